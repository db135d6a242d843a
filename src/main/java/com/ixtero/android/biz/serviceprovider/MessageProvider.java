/*
 * Declares the message calls on the gateway: speech-to-text, message sync, fetching and finding
 * messages, read statistics and receipt replies.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.AudioToTextRes;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncReqProto;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchMessageReq;
import com.ixtero.android.retrofitnetwork.entity.FindMessageReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReadStatisticReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyRes;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public interface MessageProvider extends ApiGatewayServiceProvider {
       /**
        * Takes a stream id and an MD5 string as plain arguments instead of a request object, and
        * returns nothing.
        */
       void audioToText(String streamId, String md5, Callback<AudioToTextRes> callback);

       /**
        * The only call here without a callback; the sync reply comes back as the return value.
        */
       ClientMessageSyncResProto.ClientMessageSyncRes clientMessageSync(ClientMessageSyncReqProto.ClientMessageSyncReq clientMessageSyncReq);

       /**
        * Both fetchMessage and findMessage deliver the same reply type as clientMessageSync, but
        * only through the callback.
        */
       void fetchMessage(FetchMessageReq fetchMessageReq, Callback<ClientMessageSyncResProto.ClientMessageSyncRes> callback);

       void findMessage(FindMessageReq findMessageReq, Callback<ClientMessageSyncResProto.ClientMessageSyncRes> callback);

       /**
        * The callback gets the raw response body, so the caller parses the statistics itself.
        */
       void getMsgReadStatistic(MsgReadStatisticReq msgReadStatisticReq, Callback<ResponseBody> callback);

       void msgReceiptreply(MsgReceiptReplyReq msgReceiptReplyReq, Callback<MsgReceiptReplyRes> callback);
}
