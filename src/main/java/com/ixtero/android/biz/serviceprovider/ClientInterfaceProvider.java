/*
 * Declares the client-interface calls on the gateway: a password change and a custom command.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.ChangePasswdReqProto;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdResProto;
import com.ixtero.android.retrofitnetwork.entity.CustomCmdReq;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public interface ClientInterfaceProvider extends ApiGatewayServiceProvider {
       /**
        * Declares the reply proto as its return type and also takes a callback typed with it.
        */
       ChangePasswdResProto.ChangePasswdRes changePasswd(ChangePasswdReqProto.ChangePasswdReq changePasswdReq, Callback<ChangePasswdResProto.ChangePasswdRes> callback);

       /**
        * The callback gets the raw response body, so the caller parses it.
        */
       void customCmd(CustomCmdReq customCmdReq, Callback<ResponseBody> callback);
}
