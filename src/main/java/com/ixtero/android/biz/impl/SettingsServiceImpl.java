/*
 * Reads and writes per-account configuration entries and fetches an app list through the configure
 * provider, completing a per-call transaction with each outcome. The configure and app-list
 * requests carry the current account as the username. fetchConfigure and fetchAppList turn
 * protocol responses into a plain map or a list of IxteRoApp inside Retrofit callbacks, while
 * fetchConfigureSync blocks on the provider and completes before it returns. setConfigures is the
 * shared write path that setSessionDnd and setSessionSticky reuse with a composite key;
 * updateMultiportPushConfig instead sends a property packet through BizDispatcher. The public
 * methods return null, so callers get results only through the transaction.
 */
package com.ixtero.android.biz.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.settings.PropertyMapPacket;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.AppProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListResProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.settings.model.IxteRoApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsServiceImpl extends TransactionHolder implements SettingsService {

    @Override
    public InvocationFuture<Map<String, String>> fetchConfigure(List<String> keys) {
        final InvocationTx rtx = getInvocationTx();
        ConfigureReqProto.ConfigureReq.Builder builder = ConfigureReqProto.ConfigureReq.newBuilder();
        builder.setUsername(SDKGlobal.currAccount());// 设置帐号
        builder.setKeys(keys);

        ServiceRegistry.getConfigureProvider().fetchConfigure(builder.build(), new Callback<ConfigureResProto.ConfigureRes>() {
            @Override
            public void onResponse(Call<ConfigureResProto.ConfigureRes> call, Response<ConfigureResProto.ConfigureRes> response) {
                // A response counts as successful when it is non-null and has no error body; any
                // other response gives result code -1.
                if (response != null && response.errorBody() == null) {
                    ConfigureResProto.ConfigureRes res = response.body();
                    Map<String, String> data = new HashMap<>();
                    for (int i = 0; i < res.getConfiguresCount(); i++) {
                        ConfigureProto.Configure config = res.getConfigures(i);
                        if (config != null) {
                            // Entries are keyed by configure key, so with duplicate keys the later
                            // entry wins: entries ("a","1") then ("a","2") give a map holding a=2.
                            data.put(config.getKey(), config.getValue());
                        }
                    }
                    // An empty result also completes the transaction with an empty map, as
                    // fetchConfigureSync does.
                    rtx.setSuccessResult(data).processResult();
                } else {
                    rtx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<ConfigureResProto.ConfigureRes> call, Throwable t) {
                // Transport failures map to the same -1 code as an error response.
                rtx.setResultCode(-1).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Map<String, String>> fetchConfigureSync(List<String> keys) {
        final InvocationTx rtx = getInvocationTx();
        final Map<String, String> data = new HashMap<>();
        ConfigureReqProto.ConfigureReq.Builder builder = ConfigureReqProto.ConfigureReq.newBuilder();
        builder.setUsername(SDKGlobal.currAccount());// 设置帐号
        builder.setKeys(keys);
        ConfigureResProto.ConfigureRes res = ServiceRegistry.getConfigureProvider().fetchConfigureSync(builder.build());
        // A null response or one with no entries is reported as success with an empty map, not as
        // an error.
        if (res == null || res.getConfiguresCount() == 0) {
            rtx.setSuccessResult(data).processResult();
            return null;
        }

        for (int i = 0; i < res.getConfiguresCount(); i++) {
            ConfigureProto.Configure config = res.getConfigures(i);
            if (config != null) {
                data.put(config.getKey(), config.getValue());
            }
        }
        rtx.setSuccessResult(data).processResult();
        return null;
    }

    @Override
    public boolean isMultiportPushOpen() {
        return AuthSession.isMultiportPushOpen();
    }

    @Override
    public InvocationFuture<Void> setConfigures(String key, String item, String value, boolean disableSyncOtherClient) {
        final InvocationTx rtx = getInvocationTx();
        // An empty key or item is rejected with -1 before any request is built or sent.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(item)) {
            rtx.setResultCode(-1).processResult();
            return null;
        }
        ConfigureProto.Configure configureBuilder = ConfigureProto.Configure.newBuilder().setKey(key)
                .setItem(item);
        ConfigureProto.Configure configure = configureBuilder.build();
        // A null value leaves the value field unset rather than sending an empty string.
        if (value != null) {
            configure.setValue(value);
        }

        ConfigureSetReqProto.ConfigureSetReq builder = ConfigureSetReqProto.ConfigureSetReq.newBuilder()
                .addConfigures(configure).setUsername(SDKGlobal.currAccount());// 设置帐号
        ConfigureSetReqProto.ConfigureSetReq setReq = builder.build();
        setReq.setDisableSyncOtherClient(disableSyncOtherClient);

        ServiceRegistry.getConfigureProvider().setConfigure(setReq, new Callback<ConfigureSetResProto.ConfigureSetRes>() {
            @Override
            public void onResponse(Call<ConfigureSetResProto.ConfigureSetRes> call, Response<ConfigureSetResProto.ConfigureSetRes> response) {
                if (response != null && response.errorBody() == null) {
                    // A server result of 0 is reported as code 200, and any other server result is
                    // passed through: res 0 gives 200, res 5 gives 5.
                    int res = response.body().getRes();
                    if (res != 0) {
                        rtx.setResultCode(res).processResult();
                    } else {
                        rtx.setResultCode(200).processResult();
                    }
                } else {
                    rtx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<ConfigureSetResProto.ConfigureSetRes> call, Throwable t) {
                rtx.setResultCode(-1).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> setSessionDnd(String account, SessionTypeEnum sessionTypeEnum, boolean open) {
        String value = open ? "1" : "0";
        // The key joins the account and the session type value with "_": for account "u1" and a
        // type value of 0 the key is "u1_0", and open sends "1".
        String key = account + "_" + sessionTypeEnum.getValue();
        String item = "ixtero.session.dnd";
        return setConfigures(key,item,value,false);
    }

    @Override
    public InvocationFuture<Void> setSessionSticky(String account, SessionTypeEnum sessionTypeEnum, boolean open) {
        String value = open ? "1" : "0";
        String key = account + "_" + sessionTypeEnum.getValue();
        // Uses the same key format as setSessionDnd, and only the item string tells the two
        // settings apart, so both can be stored for one session.
        String item = "ixtero.session.sticky";
        return setConfigures(key,item,value,false);
    }

    @Override
    public InvocationFuture<Void> updateMultiportPushConfig(boolean open) {
        SparsePropertyData propertyData = new SparsePropertyData();
        // key 1: multiport push, value 1 = open, 2 = closed
        propertyData.setInt(1,open?1:2);
        // The transaction is attached to the dispatched packet rather than completed here, so
        // completion depends on how the packet's response is handled.
        BaseRequest request = new PropertyMapPacket(propertyData);
        request.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<List<IxteRoApp>> fetchAppList() {
        final InvocationTx tx = getInvocationTx();
        // The request is built with an empty group id and the current account.
        FetchAppListReqProto.FetchAppListReq apiRequest = FetchAppListReqProto.FetchAppListReq.newBuilder().setGroupid("").setUsername(SDKGlobal.currAccount()).build();
        ServiceRegistry.getConfigureProvider().fetchAppList(apiRequest, new Callback<FetchAppListResProto.FetchAppListRes>() {
            @Override
            public void onResponse(Call<FetchAppListResProto.FetchAppListRes> call, Response<FetchAppListResProto.FetchAppListRes> response) {
                if (response != null && response.errorBody() == null) {
                    FetchAppListResProto.FetchAppListRes res = response.body();
                    // Each App is copied field by field into an IxteRoApp; a null list still
                    // completes with an empty result list.
                    List<AppProto.App> Apps = res.getAppsList();
                    final List<IxteRoApp> result = new ArrayList<>();
                    if (Apps != null) {
                        for (AppProto.App app : Apps) {
                            IxteRoApp appobj = new IxteRoApp();
                            appobj.setId(app.getId());
                            appobj.setName(app.getName());
                            appobj.setIcon(app.getIcon());
                            appobj.setCreator(app.getCreator());
                            appobj.setAppdesc(app.getAppdesc());
                            appobj.setTags(app.getTags());
                            appobj.setCreationdate(app.getCreationdate());
                            appobj.setPcurl(app.getPcurl());
                            appobj.setIosurl(app.getIosurl());
                            appobj.setAndroidurl(app.getAndroidurl());
                            appobj.setGroupid(app.getGroupid());
                            appobj.setBrowser(app.getBrowser());
                            result.add(appobj);
                        }
                    }
                    tx.setSuccessResult(result).processResult();
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }
            @Override
            public void onFailure(Call<FetchAppListResProto.FetchAppListRes> call, Throwable t) {
                // A network failure completes the transaction with -1, the same code as an error
                // response.
                tx.setResultCode(-1).processResult();
            }
        });
        return null;
    }
}
