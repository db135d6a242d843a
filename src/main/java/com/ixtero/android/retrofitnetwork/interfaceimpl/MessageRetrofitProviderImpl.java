/*
 * Carries message requests to the API gateway: audioToText, a blocking message sync, message fetch
 * and find, read statistics and receipt replies. Each method builds a MessageRetrofitService proxy
 * from the HttpClient singleton's Retrofit instance for the gateway URL. The callback-based
 * methods enqueue and print any setup exception. clientMessageSync instead executes on the calling
 * thread and returns the parsed body. fetchMessage, findMessage and clientMessageSync all yield
 * ClientMessageSyncRes, so they share one response shape.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.MessageKt;
import com.ixtero.android.biz.serviceprovider.MessageProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.AudioToTextRes;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncReqProto;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchMessageReq;
import com.ixtero.android.retrofitnetwork.entity.FindMessageReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReadStatisticReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyRes;
import com.ixtero.android.retrofitnetwork.interfaceservice.MessageRetrofitService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class MessageRetrofitProviderImpl implements MessageProvider {
    /**
     * streamId and md5 go to the endpoint as separate arguments, not wrapped in a request object.
     * The AudioToTextRes arrives in the callback.
     */
    @Override
    public void audioToText(String streamId, String md5, Callback<AudioToTextRes> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(MessageRetrofitService.class).audioToText(streamId, md5).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ClientMessageSyncResProto.ClientMessageSyncRes clientMessageSync(ClientMessageSyncReqProto.ClientMessageSyncReq clientMessageSyncReq) {
        // This is returned only when execute throws IOException. A non-2xx reply makes body()
        // null, and that null replaces this default.
        ClientMessageSyncResProto.ClientMessageSyncRes clientMessageSyncRes = new ClientMessageSyncResProto.ClientMessageSyncRes();
        // The call runs synchronously, so the calling thread waits for the full response. Only
        // IOException is caught, and runtime exceptions propagate.
        try {
            clientMessageSyncRes = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(MessageRetrofitService.class).ClientMessageSync(clientMessageSyncReq)
                    .execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clientMessageSyncRes;
    }

    /**
     * Catching Exception covers failures while getting the Retrofit instance or the proxy. Once
     * the call is enqueued, errors go to callback.onFailure instead. If setup fails, the callback
     * never runs.
     */
    @Override
    public void fetchMessage(FetchMessageReq req, Callback<ClientMessageSyncResProto.ClientMessageSyncRes> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(),
                    getClass().getName())
                    .create(MessageRetrofitService.class).fetchMessageReq(req)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as fetchMessage, but uses the findmessage endpoint and gets the same
     * ClientMessageSyncRes type back.
     */
    @Override
    public void findMessage(FindMessageReq req, Callback<ClientMessageSyncResProto.ClientMessageSyncRes> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(),
                    getClass().getName())
                    .create(MessageRetrofitService.class).findmessage(req)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The read statistics come back as a raw ResponseBody, so the callback must parse it and close
     * it itself.
     */
    @Override
    public void getMsgReadStatistic(MsgReadStatisticReq req, Callback<ResponseBody> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(),
                    getClass().getName())
                    .create(MessageRetrofitService.class).getMsgReadStatistic(req)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues msgReceiptreply. The typed MsgReceiptReplyRes is handed to the callback.
     */
    @Override
    public void msgReceiptreply(MsgReceiptReplyReq req, Callback<MsgReceiptReplyRes> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(),
                    getClass().getName())
                    .create(MessageRetrofitService.class).msgReceiptreply(req)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return MessageKt.getServiceType(this);
    }
}
