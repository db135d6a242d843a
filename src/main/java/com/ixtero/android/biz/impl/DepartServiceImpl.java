/*
 * Connects the organization service to the local store and to the server. Read and delete calls go
 * straight to the department and user DAOs. The two fetch methods ask the organization provider
 * for a department's children, turn the proto records into model objects and store them. They also
 * post an observeDepartAndUserInfoUpdate event with the combined wrapper. The asynchronous fetch
 * reports through the InvocationTx taken from TransactionHolder, while the synchronous one returns
 * the wrapper directly.
 */
package com.ixtero.android.biz.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.departimpl.DepartBatchOps;
import com.ixtero.android.departimpl.DepartInfoDao;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.retrofitnetwork.entity.DepartProto.Depart;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartReqProto.FetchDepartReq;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartResProto.FetchDepartRes;
import com.ixtero.android.retrofitnetwork.entity.UserProto.User;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoDao;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 机构服务
 */
public class DepartServiceImpl extends TransactionHolder implements DepartService {

    @Override
    public void deleteAllDeparts() {
        DepartInfoDao.deleteAll();
    }

    @Override
    public void deleteAllUsers() {
        UserInfoDao.clearDuser();
    }

    @Override
    public void deleteDepartsByDepartId(String departId) {
        // Removes the departments stored under this parent id; users under the same id are cleared
        // separately by deleteUsersByDepartId.
        DepartInfoDao.deleteByPid(departId);
    }

    @Override
    public void deleteUsersByDepartId(String departId) {
        UserInfoDao.deleteByPid(departId);
    }

    @Override
    public InvocationFuture<DepartAndUserWraper> fetchDepartAndUserList(final String departId) {
        // Taken before any branch so the offline, error, failure and success paths all finish the
        // same transaction.
        final InvocationTx tx = getInvocationTx();
        long updateTime;
        // The root id "0" keeps its last sync time in the session; any other id uses the
        // updatetime of its cached record, and an id with no cached record (for example "42")
        // sends updatetime 0.
        if ("0".equals(departId)) {
            updateTime = AuthSession.getDepartUpdateTime();
        } else {
            IxteRoDepartInfo departInfo = getDepartInfo(departId);
            updateTime = departInfo != null ? departInfo.getUpdatetime() : 0L;
        }
        final String account = SDKGlobal.currAccount();
        // With no current account no request is built; the transaction ends at once with code 1.
        if (TextUtils.isEmpty(account)) {
            // offline
            tx.setResult((short) 1).processResult();
            LogWrapper.err("fetchDepartAndUserList ", "return RES_OFFLINE " + account);
            // The returned future ignores any callback given to setCallback; the outcome is set on
            // tx instead.
            return new InvocationFuture<DepartAndUserWraper>() {

                @Override
                public void setCallback(RequestCallback<DepartAndUserWraper> callback) {
                }
            };
        }
        // The account captured here is compared again when the response arrives, to detect a
        // switch made meanwhile.
        FetchDepartReq request = FetchDepartReq.newBuilder()
                .setUsrename(account)
                .setPid(departId)
                .setUpdatetime(updateTime)
                .build();
        // Results are set on tx inside these callbacks, not through the value this method returns.
        ServiceRegistry.getOrganizationProvider().fetchDepartList(request, new Callback<FetchDepartRes>() {
            @Override
            public void onResponse(Call<FetchDepartRes> call, Response<FetchDepartRes> response) {
                // A null response returns here without setting any result on tx. An error body or
                // a null body ends with the HTTP status code.
                if (response == null) return;
                // A non-null error body marks an unsuccessful HTTP response, and its status code
                // becomes the result.
                if (response.errorBody() == null) {
                    FetchDepartRes fetchDepartRes = response.body();
                    if (fetchDepartRes == null) {
                        tx.setResult((short) response.code()).processResult();
                        return;
                    }
                    List<Depart> departs = fetchDepartRes.getDepartsList();
                    List<User> users = fetchDepartRes.getUsersList();
                    // Both lists are assigned empty just below, so on this path the wrapper
                    // reaches the event and tx with non-null lists even when the response is
                    // empty.
                    DepartAndUserWraper wraper = new DepartAndUserWraper(departId);
                    List<IxteRoDepartInfoImpl> tmpList = new ArrayList<>();

                    List<IxteRoDepartInfoImpl> departList = new ArrayList<>();
                    for (int i = 0; i < departs.size(); i++) {
                        tmpList.add(IxteRoDepartInfoImpl.fromProto(departs.get(i)));
                    }
                    wraper.departs = new ArrayList<>();
                    wraper.users = new ArrayList<>();
                    // Departments reach departList, and so the wrapper and the save below, only
                    // while login info is present; otherwise departList stays empty and no
                    // departments are stored.
                    if (tmpList.size() > 0 && SDKGlobal.getLoginInfo() != null) {
                        for (int i = 0; i < tmpList.size(); i++) {
                            departList.add(tmpList.get(i));
                        }
                        wraper.departs.addAll(departList);
                    }

                    List<IxteRoUserInfoImpl> userList = new ArrayList<>();
                    for (int i = 0; i < users.size(); i++) {
                        userList.add(IxteRoUserInfoImpl.fromProto(users.get(i)));
                    }
                    // Users follow the same login rule for the wrapper only; userList itself still
                    // drives the update-time check and the persistence below.
                    if (userList.size() > 0 && SDKGlobal.getLoginInfo() != null) {
                        wraper.users.addAll(userList);
                    }
                    // Neither departs nor users are saved at this point. A changed
                    // account ends with code 509 and no event.
                    if (!TextUtils.equals(account, SDKGlobal.currAccount())) {
                        // account changed while the request was running
                        tx.setResult((short) 509).processResult();
                        LogWrapper.err("fetchDepartAndUserList ", "return RES_INVALID " + account);
                        return;
                    }
                    // Departments are stored before the event is posted and the success result is
                    // set.
                    if (departList.size() > 0) {
                        DepartBatchOps.saveAll(departList);
                    }
                    // The session-wide update time advances whenever anything came back for the
                    // root id "0", after the account check.
                    if ("0".equals(departId) && (departList.size() > 0 || userList.size() > 0)) AuthSession.saveDepartUpdateTime(SDKTimeManager.getInstance().getCurrentTime());
                    // Listeners register under the observer's simple class name plus
                    // "/observeDepartAndUserInfoUpdate"; the same key is used by the synchronous
                    // fetch.
                    EventDispatcher.postEvent(DepartServiceObserver.class.getSimpleName() + "/observeDepartAndUserInfoUpdate", wraper);
                    tx.setSuccessResult(wraper).processResult();

                    // Users are persisted only after the event and the success result, so code
                    // reacting inside postEvent or processResult will not yet find this batch in
                    // the store.
                    if (userList.size() > 0) {
                        UserInfoHelper.persistUserInfos(departId, userList);
                    }
                } else {
                    tx.setResult((short) response.code()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FetchDepartRes> call, Throwable t) {
                // A network or conversion failure ends the transaction with the throwable rather
                // than a status code.
                tx.withExc(t).processResult();
            }
        });

        return new InvocationFuture<DepartAndUserWraper>() {

            @Override
            public void setCallback(RequestCallback<DepartAndUserWraper> callback) {

            }
        };
    }

    @Override
    public DepartAndUserWraper getDepartAndUserList(String departId) {
        return DepartBatchOps.loadDepartAndUsers(departId);
    }

    @Override
    public List<String> getDepartIdByUser(String account) {
        return UserInfoDao.getPidsByAccount(account);
    }

    @Override
    public IxteRoDepartInfo getDepartInfo(String pid) {
        return DepartInfoDao.getById(pid);
    }

    @Override
    public List<IxteRoDepartInfo> getDepartList(String selectedCode) {
        // selectedCode is handed to the DAO's name search as is.
        return DepartInfoDao.searchByName(selectedCode);
    }

    @Override
    public List<IxteRoUserInfo> getUserList(String pid) {
        return DepartBatchOps.getUsersByIds(pid, null);
    }

    @Override
    public List<IxteRoUserInfo> getUserListLimit(String whereStr, int limitNum) {
        return DepartBatchOps.getUsersByType(whereStr, limitNum);
    }

    @Override
	public DepartAndUserWraper syncFetchDepartAndUserList(final String departId) {
		DepartAndUserWraper wraper = new DepartAndUserWraper(departId);
    	FetchDepartReq request = FetchDepartReq.newBuilder()
                .setUsrename(SDKGlobal.getLoginInfo().getAccount())
                .setPid(departId).build();
    	// The response returned here is processed directly, with no error-code handling as in the
    	// asynchronous path.
    	FetchDepartRes fetchDepartRes = ServiceRegistry.getOrganizationProvider().fetchDepartListSync(request);
        List<Depart> departs = fetchDepartRes.getDepartsList();
        List<User> users = fetchDepartRes.getUsersList();
        List<IxteRoDepartInfoImpl> departList = new ArrayList<>();
        for (int i = 0; i < departs.size(); i++) {
            departList.add(IxteRoDepartInfoImpl.fromProto(departs.get(i)));
        }
        // wraper.departs and wraper.users are assigned only when the response has entries;
        // otherwise they keep whatever the DepartAndUserWraper constructor set.
        if (departList.size() > 0) {
            wraper.departs = new ArrayList<>();
            wraper.departs.addAll(departList);
            DepartBatchOps.saveAll(departList);
        }
        List<IxteRoUserInfoImpl> userList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            userList.add(IxteRoUserInfoImpl.fromProto(users.get(i)));
        }
        if (userList.size() > 0) {
            wraper.users = new ArrayList<>();
            wraper.users.addAll(userList);
            UserInfoHelper.persistUserInfos(departId, userList);
        }
        EventDispatcher.postEvent(DepartServiceObserver.class.getSimpleName() + "/observeDepartAndUserInfoUpdate", wraper);
        return wraper;
	}
}
