/*
 * Maps authentication requests to POST endpoints. Retrofit generates the implementation, and each
 * method returns an unsent Call that runs on execute() or enqueue() and can run only once.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.ChangePasswdReqProto;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdResProto;
import com.ixtero.android.retrofitnetwork.entity.CustomCmdReq;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthReqProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthResProto;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * customCmd yields the raw ResponseBody with no conversion, so the caller must read and close it.
 */
public interface ClientRetrofitService {

    //修改密码
    @POST("/v1/auth/changepasswd")
    Call<ChangePasswdResProto.ChangePasswdRes> changePasswd(@Body ChangePasswdReqProto.ChangePasswdReq changePasswdReq);

    //登录鉴权
    @POST("/v1/auth/loginauth")
    Call<LoginAuthResProto.LoginAuthRes> loginAuth(@Body LoginAuthReqProto.LoginAuthReq loginAuthReq);

    //发送自定义指令
    @POST("/v1/auth/customcmd")
    Call<ResponseBody> customCmd(@Body CustomCmdReq customCmdReq);
}
