package com.ixtero.android.sdk.uinfo;

import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * 用户资料
 * <p/>
 */
public interface UserService {

    /**
     * 获取所有用户信息
     *
     * @return 用户信息
     */
    List<IxteRoUserInfo> getAllUserInfo();

    /**
     * 获取用户信息
     *
     * @param account 帐号
     * @return 用户信息
     */
    IxteRoUserInfo getUserInfo(String account);

    /**
     * 批量获取用户信息列表
     *
     * @param accounts 帐号列表
     * @return 用户信息
     */
    List<IxteRoUserInfo> getUserInfoList(List<String> accounts);

    /**
     * 根据用户ID获取部门路径
     *
     * @param orgId 用户ID
     * @return 部门路径
     */
    String getDepartPathByUserId(String orgId);

    /**
     * Saves the path for a single user; the outcome arrives through the returned future.
     */
    InvocationFuture<Void> saveUserPath(String userId, String path);

    /**
     * Batch form. It returns nothing, so callers get no completion signal.
     */
    void saveUsersPath(List<IxteRoUserInfo> user4Pathes);

    /**
     * 在线获取用户信息
     *
     * @param accounts 帐号列表
     * @return IxteRoUserInfo 用户信息
     */
    InvocationFuture<List<IxteRoUserInfo>> fetchUserInfo(List<String> accounts);

    /**
     * 在线获取用户信息(同步调用)
     *
     * @param accounts 帐号列表
     * @return IxteRoUserInfo 用户信息
     */
    List<IxteRoUserInfo> fetchUserInfoSyncNoSave(List<String> accounts);

    /**
     * 在线获取用户信息(同步调用)
     *
     * @param accounts 帐号列表
     * @return IxteRoUserInfo 用户信息
     */
    List<IxteRoUserInfo> fetchUserInfoSync(List<String> accounts);

    /**
     * 设置用户资料
     *
     * @param fields 资料字段
     * @return void
     */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /**
     * 设置用户状态
     *
     * @param state 主用户状态
     * @return void
     */
    InvocationFuture<Void> setUserState(int state);

    /**
     * 根据关键字查找联系人
     *
     * @param keyword 过滤关键字
     * @param pageNo
     * @param limit
     * @return 符合条件的联系人列表
     */
    List<IxteRoUserInfo> searchContract(String keyword, int pageNo, int limit);

    /**
     * 根据关键字查找服务号的联系人
     *
     * @param keyword 过滤关键字
     * @param id
     * @param pageNo
     * @param limit
     * @return 符合条件的联系人列表
     */
    List<IxteRoUserInfo> searchServiceContract(String keyword, String id, int pageNo, int limit);

    /**
     * Unlike fetchUserInfoSyncNoSave, this returns at once. The raw Retrofit response reaches the
     * callback instead of a list of IxteRoUserInfo.
     */
    void fetchUserInfoASyncNoSave(List<String> accounts, Callback<FetchUserInfoResProto.FetchUserInfoRes> callback);

}
