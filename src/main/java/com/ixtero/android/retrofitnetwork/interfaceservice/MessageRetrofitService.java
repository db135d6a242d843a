/*
 * Calls for message sync, lookup, read receipts and speech-to-text. ClientMessageSync, findmessage
 * and fetchMessageReq all return ClientMessageSyncRes, so one handler can process the reply of any
 * of them.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.AudioToTextRes;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncReqProto;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchMessageReq;
import com.ixtero.android.retrofitnetwork.entity.FindMessageReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReadStatisticReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyRes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getMsgReadStatistic returns the raw ResponseBody for the caller to parse and close. audioToText
 * sends no body: streamid and md5 go into the query string, and a null value leaves that parameter
 * out. Its path lacks a leading slash, so it resolves relative to the base URL's path instead of
 * the host root.
 */
public interface MessageRetrofitService {
    //客户端消息拉取
    @POST("/v1/auth/clientmessagesync")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> ClientMessageSync(@Body ClientMessageSyncReqProto.ClientMessageSyncReq clientMessageSyncReq);

    //查询消息
    @POST("/v1/message/findmessage")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> findmessage(@Body FindMessageReq findMessageReq);

    //拉取消息
    @POST("/v1/message/fetchmessage")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> fetchMessageReq(@Body FetchMessageReq fetchMessageReq);

    //消息已读回执
    @POST("/v1/message/msgreceiptreply")
    Call<MsgReceiptReplyRes> msgReceiptreply(@Body MsgReceiptReplyReq msgReceiptreplyReq);

    //获取消息已读未读统计
    @POST("/v1/message/msgreadstatistic")
    Call<ResponseBody> getMsgReadStatistic(@Body MsgReadStatisticReq body);

    //语音转文字
    @POST("fileservice/stt")
    Call<AudioToTextRes> audioToText(@Query("streamid") String streamid, @Query("md5") String md5);

}
