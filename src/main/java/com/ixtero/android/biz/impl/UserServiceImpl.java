/*
 * Serves user profile calls in three ways: reads from the local UserInfoDao, calls to the
 * organization provider from ServiceRegistry (synchronous, or with a Retrofit callback), and a
 * property packet sent through BizDispatcher. Returned UserProto users are turned into
 * IxteRoUserInfoImpl objects by toUserInfos. Each method typed to return an InvocationFuture
 * returns null and reports its outcome through the transaction from getInvocationTx().
 * saveUserPath and setUserState complete that transaction at once, while fetchUserInfo and
 * updateUserInfo hand it to UserInfoHelper or to the sent packet. Both contact searches share one
 * private search that builds the paging request.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.biz.settings.PropertyResponsePacket;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractReqProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoDao;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Callback;

/**
 * 用户资料服务: the stored user infos (uinfo, user_path), and the gateway's user infos and
 * contact search.
 */
public class UserServiceImpl extends TransactionHolder implements UserService {

    /**
     * Reads every stored user info straight from UserInfoDao, with no network call.
     */
    @Override
    public List<IxteRoUserInfo> getAllUserInfo() {
        return UserInfoDao.getAllUserInfos();
    }

    @Override
    public IxteRoUserInfo getUserInfo(String account) {
        // Looks up one account in UserInfoDao only; nothing is fetched from the server here.
        return UserInfoDao.getUserInfo(account);
    }

    @Override
    public List<IxteRoUserInfo> getUserInfoList(List<String> accounts) {
        return UserInfoDao.getUserInfosByAccounts(accounts);
    }

    @Override
    public String getDepartPathByUserId(String orgId) {
        // Hands orgId to UserInfoDao.getUserPath and returns the stored path unchanged.
        return UserInfoDao.getUserPath(orgId);
    }

    @Override
    public InvocationFuture<Void> saveUserPath(String userId, String path) {
        // The path is stored before the transaction completes, so a caller told of success can
        // already read it back through getDepartPathByUserId.
        UserInfoDao.saveUserPath(userId, path);
        // Completes the transaction with a null success right away; because the method returns
        // null, the caller learns the outcome only through that transaction.
        getInvocationTx().setSuccessResult(null).processResult();
        return null;
    }

    @Override
    public void saveUsersPath(List<IxteRoUserInfo> user4Pathes) {
        // Passes the whole list to UserInfoHelper.updateAvatarPaths; no transaction is involved,
        // so nothing is reported back.
        UserInfoHelper.updateAvatarPaths(user4Pathes);
    }

    @Override
    public InvocationFuture<List<IxteRoUserInfo>> fetchUserInfo(List<String> accounts) {
        // The transaction is handed to UserInfoHelper, which is left to complete it.
        UserInfoHelper.fetchUserInfo(accounts, getInvocationTx());
        return null;
    }

    @Override
    public List<IxteRoUserInfo> fetchUserInfoSyncNoSave(List<String> accounts) {
        // All accounts go into one FetchUserInfoReq, so n accounts make one gateway call, not n.
        FetchUserInfoReqProto.FetchUserInfoReq req = FetchUserInfoReqProto.FetchUserInfoReq.newBuilder().addAllUid(accounts).build();
        // Blocks on the organization provider, then converts the returned users with toUserInfos;
        // nothing is written to UserInfoDao here.
        return toUserInfos(ServiceRegistry.getOrganizationProvider().fetchUserInfoListSync(req).getUsersList());
    }

    @Override
    public List<IxteRoUserInfo> fetchUserInfoSync(List<String> accounts) {
        return UserInfoHelper.fetchUserInfos(accounts);
    }

    /**
     * Sent to the IM server as the current account's properties (sid 3 / cid 10); stored once it
     * answers (RequestReplyHandler).
     */
    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        SparsePropertyData properties = new SparsePropertyData();
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            // The enum's value becomes the property key, and the field's value is turned to text
            // with String.valueOf, so an Integer 1 is sent as "1" and a null value as the text
            // "null".
            properties.setString(field.getKey().getValue(), String.valueOf(field.getValue()));
        }
        PropertyResponsePacket packet = new PropertyResponsePacket();
        packet.setProperties(properties);
        // Attaching the transaction lets the server's reply complete it.
        packet.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(packet);
        return null;
    }

    /**
     * Kept for the next login, which sends it.
     */
    @Override
    public InvocationFuture<Void> setUserState(int state) {
        // Stored in SDKGlobal, and success is reported at once, before any server sees the state.
        SDKGlobal.setUserState(state);
        getInvocationTx().setSuccessResult(null).processResult();
        return null;
    }

    @Override
    public List<IxteRoUserInfo> searchContract(String keyword, int pageNo, int limit) {
        // Passes no service id, so the request carries no extension JSON.
        return search(keyword, null, pageNo, limit);
    }

    @Override
    public List<IxteRoUserInfo> searchServiceContract(String keyword, String id, int pageNo, int limit) {
        return search(keyword, id, pageNo, limit);
    }

    @Override
    public void fetchUserInfoASyncNoSave(List<String> accounts, Callback<FetchUserInfoResProto.FetchUserInfoRes> callback) {
        // Same request as fetchUserInfoSyncNoSave, but the callback gets the raw FetchUserInfoRes,
        // unconverted.
        FetchUserInfoReqProto.FetchUserInfoReq req = FetchUserInfoReqProto.FetchUserInfoReq.newBuilder().addAllUid(accounts).build();
        ServiceRegistry.getOrganizationProvider().fetchUserInfoList(req, callback);
    }

    // the gateway's contact search; a service id goes in the extension JSON
    private static List<IxteRoUserInfo> search(String keyword, String serviceId, int pageNo, int limit) {
        // The offset is pageNo times limit, so pages count from zero: pageNo 2 with limit 20 sends
        // start "40" and size "20".
        SearchContractReqProto.SearchContractReq req = SearchContractReqProto.SearchContractReq.newBuilder()
                .setUsername(keyword)
                .setCurrentuser(SDKGlobal.currAccount())
                .setStart(String.valueOf(pageNo * limit))
                .setSize(String.valueOf(limit));
        if (serviceId != null) {
            // Wraps the id in a one-entry map, giving {"serviceid": id} as the extension text.
            req.setExtjson(new JSONObject(Collections.singletonMap("serviceid", serviceId)).toString());
        }
        return toUserInfos(ServiceRegistry.getOrganizationProvider().searchContractSync(req.build()).getUsersList());
    }

    private static List<IxteRoUserInfo> toUserInfos(List<UserProto.User> users) {
        // Keeps the order of the response; an empty user list gives an empty, non-null result.
        List<IxteRoUserInfo> infos = new ArrayList<>();
        for (UserProto.User user : users) {
            infos.add(IxteRoUserInfoImpl.fromProto(user));
        }
        return infos;
    }
}
