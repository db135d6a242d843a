/*
 * Implements the authentication service: password change, custom commands, kicking another client,
 * several login paths, logout and opening the local cache. Each asynchronous call takes the
 * current InvocationTx from TransactionHolder before the network call starts. The Retrofit
 * callback then reports into that transaction by setting a result code or result and calling
 * processResult. login2, login3 and login4 post to an auth server and share createLoginCallback.
 * That callback turns the token response into a LoginInfo, stores the server address and tokens,
 * and hands the same transaction to BizDispatcher.login to finish. logout, reLogin and the abort
 * of every returned login future go through BizDispatcher.logout.
 */
package com.ixtero.android.biz.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.query.AccountListPacket;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cluster.IxteRoClusterAgent;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.AbstractObserveFuture;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdReqProto;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdResProto;
import com.ixtero.android.retrofitnetwork.entity.CustomCmdReq;
import com.ixtero.android.retrofitnetwork.interfaceservice.AuthRetroftService;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.auth.OnlineClient;
import com.ixtero.android.util.JWTUtil;
import com.ixtero.android.util.Md5Util;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 认证服务
 */
public class AuthServiceImpl extends TransactionHolder implements AuthService {


    /**
     * 修改密码
     *
     * @param appKey      用户帐号
     * @param oldpassword 旧密码
     * @param newpassword 新密码
     */
    @Override
    public AbortableFuture<Integer> changePassword(String appKey, String oldpassword, String newpassword) {
        // The account is sent in the username field next to the old and new password.
        ChangePasswdReqProto.ChangePasswdReq changePasswdReq = new ChangePasswdReqProto.ChangePasswdReq();
        changePasswdReq.setOldpassword_(oldpassword);
        changePasswdReq.setPassword_(newpassword);
        changePasswdReq.setUsername_(appKey);
        // Captured on the caller's thread before the call, so the asynchronous callback reports
        // into the caller's transaction.
        final InvocationTx tx = TransactionHolder.getInvocationTx();
        ServiceRegistry.getClientInterfaceProvider().changePasswd(changePasswdReq, new Callback<ChangePasswdResProto.ChangePasswdRes>() {
            @Override
            public void onResponse(Call<ChangePasswdResProto.ChangePasswdRes> call, Response<ChangePasswdResProto.ChangePasswdRes> response) {
                if (null != response && null != response.body()) {
                    int code = response.body().getCode_();
                    // A nonzero server code becomes the result code with no result; a zero code is
                    // mapped to result code 200 with result 0.
                    if (code != 0) {
                        tx.setResultCode(code).processResult();
                    } else {
                        tx.setResultCode(200).setResult(code).processResult();
                    }
                } else {
                    // A missing response or body is reported as result code 0, distinct from both
                    // server codes and 200.
                    tx.setResultCode(0).processResult();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswdResProto.ChangePasswdRes> call, Throwable t) {
                // Network or conversion failures attach the throwable instead of a code.
                tx.withExc(t).processResult();
            }
        });
        // The outcome reaches callers only through the transaction captured above.
        return null;
    }

    @Override
    public InvocationFuture<String> customCmd(String action, String body) {
        final InvocationTx tx = TransactionHolder.getInvocationTx();
        CustomCmdReq req=new CustomCmdReq();
        req.setAction(action);
        req.setBody(body);
        ServiceRegistry.getClientInterfaceProvider().customCmd(req, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body text becomes the success result; reading it can throw IOException,
                // which is reported as code -1.
                if (null != response.body()) {
                    try {
                        tx.setSuccessResult(response.body().string()).processResult();
                    } catch (IOException e) {
                        tx.setResultCode(-1).processResult();
                        e.printStackTrace();

                    }
                } else {
                    // With no body, the HTTP status becomes the result code, so a 500 response is
                    // reported as 500.
                    tx.setResultCode(response.code()).processResult();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println( t.getMessage());
                tx.withExc(t).processResult();
            }
        });
        return null;
    }

    /**
     * 获取被踢的设备类型
     *
     * @return 被踢设备类型
     */
    @Override
    public int getKickedClientType() {
        return UIBindInfo.getKickedClientType();
    }

    /**
     * 踢掉其他端
     *
     * @param onlineClient 在线客户端信息
     */
    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient onlineClient) {
        // Only an OnlineClientImpl supplies the device id for the packet; for any other type
        // nothing is dispatched.
        if (onlineClient instanceof OnlineClientImpl) {
            OnlineClientImpl onlineClientImpl = (OnlineClientImpl) onlineClient;
            Request kreq = new AccountListPacket(onlineClientImpl.getDid());
            // The request carries the caller's transaction so that the dispatcher's reply resolves
            // it.
            kreq.setTransaction(TransactionHolder.getInvocationTx());
            BizDispatcher.getInstance().dispatch(kreq);
        }
        return null;
    }

    /**
     * 登录
     *
     * @param userInfo 认证信息包裹体
     * @return 返回值参见{@link AbortableFuture}
     */
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo userInfo) {
        InvocationTx tx = TransactionHolder.getInvocationTx();
        // The dispatcher performs the login with the given info and reports into tx.
        BizDispatcher.getInstance().login(tx, userInfo);
        // The returned future wraps the caller's own LoginInfo; abort logs out and reports false.
        return new AbstractObserveFuture<LoginInfo, LoginInfo>(userInfo) {
            @Override
            public final boolean abort() {
                AuthServiceImpl.this.logout();
                return false;
            }
        };
    }

    /**
     * 登录
     * <p>
     *
     * @param serverUrl 认证服务器地址
     * @param username  用户名
     * @param password  密码
     * @return 返回值参见{@link AbortableFuture}
     */
    @Override
    public AbortableFuture<LoginInfo> login2(String serverUrl, String username, String password) {

        // Checked before a transaction is taken, so an empty URL throws on the caller's thread
        // with nothing sent.
        if (TextUtils.isEmpty(serverUrl))
            throw new IllegalArgumentException("serverUrl is invalid!");

        InvocationTx tx = TransactionHolder.getInvocationTx();

        String tempServerUrl = serverUrl;
        if (tempServerUrl.endsWith("/")) {
            tempServerUrl = tempServerUrl.substring(0, tempServerUrl.length() - 1);
        }
        String ticket = tempServerUrl;
        // Uses a client without a token, with a timeout argument of 10 * 1000.
        Retrofit retrofit = HttpClient.getInstance().getRetrofitNotoken(serverUrl, 10 * 1000L);
        AuthRetroftService authRetroftService = retrofit.create(AuthRetroftService.class);

        Callback callback = createLoginCallback(serverUrl, username, tx);
        // Sends grant type "password", the SDK client type as a string and an empty verification
        // code; login3 passes its code in that slot.
        authRetroftService.getAcessToken("password", username, password, SDKGlobal.getSDKOption().clientType + "", "", ticket).enqueue(callback);

        // The future holds an empty LoginInfo; the real one is built later in createLoginCallback
        // and published through SDKGlobal.
        return new AbstractObserveFuture<LoginInfo, LoginInfo>(LoginInfo.createWithToken("", "", "")) {
            @Override
            public final boolean abort() {
                AuthServiceImpl.this.logout();
                return false;
            }
        };
    }

    @Override
    public AbortableFuture<LoginInfo> login3(String serverUrl, String username, String password, String code) {

        // Same flow as login2 except that the code argument is forwarded to the token request.
        if (TextUtils.isEmpty(serverUrl))
            throw new IllegalArgumentException("serverUrl is invalid!");

        InvocationTx tx = TransactionHolder.getInvocationTx();

        String tempServerUrl = serverUrl;
        if (tempServerUrl.endsWith("/")) {
            tempServerUrl = tempServerUrl.substring(0, tempServerUrl.length() - 1);
        }
        String ticket = tempServerUrl;
        Retrofit retrofit = HttpClient.getInstance().getRetrofitNotoken(serverUrl, 10 * 1000L);
        AuthRetroftService authRetroftService = retrofit.create(AuthRetroftService.class);

        Callback callback = createLoginCallback(serverUrl, username, tx);
        authRetroftService.getAcessToken("password", username, password, SDKGlobal.getSDKOption().clientType + "", code, ticket).enqueue(callback);

        return new AbstractObserveFuture<LoginInfo, LoginInfo>(LoginInfo.createWithToken("", "", "")) {
            @Override
            public final boolean abort() {
                AuthServiceImpl.this.logout();
                return false;
            }
        };
    }

    @Override
    public AbortableFuture<LoginInfo> login4(String serverUrl, String username, String token) {

        if (TextUtils.isEmpty(serverUrl))
            throw new IllegalArgumentException("serverUrl is invalid!");

        InvocationTx tx = TransactionHolder.getInvocationTx();

        // The token is placed into the JSON text as is, and clienttype is fixed at "1" rather than
        // taken from the SDK options.
        String json = "{\"type\":\"verify\",\"token\":\"" + token + "\",\"clienttype\":\"1\"}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Retrofit retrofit = HttpClient.getInstance().getRetrofitNotoken(serverUrl, 10 * 1000L);
        AuthRetroftService authRetroftService = retrofit.create(AuthRetroftService.class);
        Callback callback = createLoginCallback(serverUrl, username, tx);
        // Uses verifyToken instead of getAcessToken, but the reply is parsed by the same callback,
        // so it must carry the same token fields.
        authRetroftService.verifyToken(requestBody).enqueue(callback);

        return new AbstractObserveFuture<LoginInfo, LoginInfo>(LoginInfo.createWithToken("", "", "")) {
            @Override
            public final boolean abort() {
                AuthServiceImpl.this.logout();
                return false;
            }
        };
    }


    /**
     * Builds the callback shared by login2, login3 and login4. serverUrl is stored and hashed into
     * the LoginInfo, and username is the fallback account id. Every path either calls
     * processResult on tx or passes tx to BizDispatcher.login, which then owns the result.
     */
    public Callback createLoginCallback(String serverUrl, String username, final InvocationTx tx) {
        Callback callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error body takes precedence: its JSON "code" field becomes the result code,
                // so 4001 stays 4001, and an unreadable or non-JSON body gives 4000.
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {

                    try {
                        String errorbody = errorBody.string();
                        JSONObject jsonObject = new JSONObject(errorbody);
                        int code = jsonObject.getInt("code");

                        if (code == 4001 || code == 4002) {
                            tx.setResultCode(code);
                        }else {
                            tx.setResultCode(code);
                        }
                    } catch (Exception e) {
                        tx.setResultCode(4000);
                    }
                    tx.processResult();
                    return;
                }
                // Only HTTP 200 is parsed; any other status without an error body is reported as
                // 4000.
                String tokenJson = response.body();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(tokenJson);
                        // A missing key throws JSONException, which ends in the catch with code
                        // 4000.
                        String access_token = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");

                        // access_url is itself JSON text; the first comma-separated entry of
                        // common.link supplies host and port.
                        String access_url = jsonObject.getString("access_url");
                        JSONObject  accessUrlJson= new JSONObject(access_url);
                        String link = accessUrlJson.getJSONObject("common").getString("link");
                        String[] split = link.split(",");
                        String accessUrl="";
                        if (split!=null&&split.length>0&&split[0].length()>=2){
                            // Drops the first two characters and the last one, or the last two
                            // when there is no comma, so ["h:1","h2:2"] and ["h:1"] both yield
                            // h:1. A first entry too short for this trim either throws, giving
                            // 4000, or leaves an empty string, giving 4005.
                            accessUrl=split[0].substring(2,split[0].length()-(split.length>1?1:2));
                        }
                        // An empty address is reported as 4005 before anything is stored.
                        if (TextUtils.isEmpty(accessUrl)){
                            tx.setResultCode(4005);//服务器上ip地址转换失败
                            tx.processResult();
                            return;
                        }
                        // The account id comes from the token; a null or empty id falls back to
                        // the username.
                        String did = JWTUtil.getId(access_token);
                        if (did != null) {
                            if (did.isEmpty()) {
                                did = username;
                            }
                        } else {
                            did = username;
                        }
                        // The third value is the MD5 of the untrimmed server URL.
                        LoginInfo info = LoginInfo.createWithToken(did, access_token,
                                Md5Util.getStringMd5(serverUrl));

                        // The address must be host:port. Without a colon strAddr[1] throws, and a
                        // non-numeric port makes Integer.valueOf throw; both end in 4000.
                        String[] strAddr = accessUrl.split(":");
                        info.setServer(strAddr[0]);
                        info.setPort(Integer.valueOf(strAddr[1]));
                        info.setVersion(SDKGlobal.getSDKOption().version);

                        // Any failure before this point leaves the stored server, port, tokens and
                        // refresh time unchanged; the refresh time recorded is the SDK's current
                        // time.
                        SDKSharedPreferences.getInstance().saveServerIp(strAddr[0]);
                        SDKSharedPreferences.getInstance().saveServerPort(strAddr[1]);
                        SDKSharedPreferences.getInstance().saveAuthServerUrl(serverUrl);
                        SDKSharedPreferences.getInstance().saveRefreshToken(refreshToken);
                        SDKSharedPreferences.getInstance().saveAccessToken(access_token);
                        SDKSharedPreferences.getInstance().saveTokenRefreshTime(SDKTimeManager.getInstance().getCurrentTime());
                        SDKGlobal.setAppKey(info.getAppKey());
                        if (!TextUtils.isEmpty(access_url)) {
                            LogWrapper.infoUI(access_url);
                            IxteRoClusterAgent.get().parseucstarcluster(access_url);
                        }

                        // The login info is published globally and the begin time reset to 0
                        // before the dispatcher login starts.
                        SDKGlobal.setLoginInfo(info);
                        SDKTimeManager.getInstance().setBeginTime(0L);
                        // From here the dispatcher completes tx, so this path calls no
                        // processResult itself.
                        BizDispatcher.getInstance().login(tx, info);
                    } catch (Exception e) {
                        tx.setResultCode(4000);
                        tx.processResult();
                    }
                } else {
                    tx.setResultCode(4000);
                    tx.processResult();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures collapse to code 4000 with no exception attached.
                tx.setResultCode(4000);
                tx.processResult();
            }
        };
        return callback;
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        BizDispatcher.getInstance().logout();
    }

    @Override
    public boolean openLocalCache(String account) {
        BizDispatcher.getInstance();
        //account为空时直接返回失败
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        //已手动登录其他帐号时,不允许打开本地缓存
        if (!TextUtils.isEmpty(SDKGlobal.currAccount())) {
            // While another account is logged in manually, the cache is refused for a different
            // account; the same account passes.
            if (!SDKGlobal.currAccount().equals(account)) {
                LogWrapper.infoUI("open local cache failed : account is different from manual login account");
                return false;
            }
        }


        // Switching from a different stored account closes that account's database and clears the
        // stored account, so the open below targets the new account.
        String lastAccount = SDKGlobal.getAccount();
        if (!TextUtils.isEmpty(lastAccount)) {
            if (!lastAccount.equals(account)) {
                // 不同用户切换数据库之前必须先将原来用户的数据库关闭
                DatabaseManager.getInstance().close();
                SDKGlobal.setAccount(null);
            }
        }

        // An already open database is kept as is rather than reopened.
        if (!DatabaseManager.getInstance().isOpened()) {
            DatabaseManager.getInstance().open(SDKGlobal.getContext(), account);
        }

        // Success is read back from the manager after the open attempt, not taken from the open
        // call.
        boolean isOpenSuc = DatabaseManager.getInstance().isOpened();
        LogWrapper.infoUI("open local cache " + (isOpenSuc ? "success" : "failed"));

        //打开成功后记录当前帐号
        if (isOpenSuc) {
            SDKGlobal.setAccount(account);
            // The LoginInfo records only the account, with no password or token.
            SDKGlobal.setLoginInfo(LoginInfo.createWithPassword(account, null, null));
        }
        return isOpenSuc;
    }

    /**
     * 重新登录
     */
    @Override
    public AbortableFuture<LoginInfo> reLogin(LoginInfo userInfo) {
        // Logout runs first so the new login starts from a logged-out dispatcher.
        logout();
        return login(userInfo);
    }


}
