package com.ixtero.android.retrofitnetwork.interfaceservice;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls on the auth server itself (the serverUrl given to login2/login3/login4), not on the API
 * gateway. The paths have no leading slash, so they resolve under the auth server URL, the same
 * way the "lbs" lookup is built from it. Every reply is the raw JSON text (the Retrofit in use has
 * the scalars converter); a grant reply carries access_token, refresh_token and access_url.
 */
public interface AuthRetroftService {

    //用户名密码换取令牌
    @FormUrlEncoded
    @POST("token")
    Call<String> getAcessToken(@Field("grant_type") String grantType, @Field("username") String username,
                               @Field("password") String password, @Field("clienttype") String clientType,
                               @Field("code") String code, @Field("ticket") String ticket);

    //刷新令牌
    @FormUrlEncoded
    @POST("token")
    Call<String> refreshAcessToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
                                   @Field("clienttype") String clientType, @Field("ticket") String ticket);

    //校验第三方令牌, body: {"type":"verify","token":...,"clienttype":...}
    @POST("token")
    Call<String> verifyToken(@Body RequestBody body);
}
