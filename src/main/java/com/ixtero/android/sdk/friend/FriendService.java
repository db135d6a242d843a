package com.ixtero.android.sdk.friend;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.msg.model.SystemMessage;

import java.util.List;
import java.util.Map;

/**
 * 好友服务
 */
public interface FriendService {

    /**
     * 获取本地缓存的所有好友
     */
    List<Friend> getFriends();

    /**
     * 获取本地缓存的好友
     *
     * @param account 好友帐号
     */
    Friend getFriendByAccount(String account);

    /**
     * 获取本地缓存的所有好友帐号
     */
    List<String> getFriendAccounts();

    /**
     * 从服务器拉取好友列表，结果经好友变化通知送达
     */
    InvocationFuture<List<Friend>> fetchFriends();

    /**
     * 删除好友
     *
     * @param account 好友帐号
     */
    InvocationFuture<Void> deleteFriend(String account);

    /**
     * 添加好友（直接添加或申请）
     *
     * @param data 添加好友的请求
     */
    InvocationFuture<Void> addFriend(AddFriendData data);

    /**
     * 通过或拒绝好友申请
     *
     * @param account 申请者帐号
     * @param agree   是否通过
     */
    InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree);

    /**
     * 更新好友资料（如备注名）
     *
     * @param account 好友帐号
     * @param fields  要更新的字段及其新值
     */
    InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);

    /**
     * 加入黑名单
     *
     * @param account 帐号
     */
    InvocationFuture<Void> addToBlackList(String account);

    /**
     * 移出黑名单
     *
     * @param account 帐号
     */
    InvocationFuture<Void> removeFromBlackList(String account);

    /**
     * 获取黑名单
     */
    List<String> getBlackList();

    /**
     * 设置是否接收该帐号的消息提醒
     *
     * @param account 帐号
     * @param notify  是否提醒
     */
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);

    /**
     * 是否接收该帐号的消息提醒
     *
     * @param account 帐号
     */
    boolean isNeedMessageNotify(String account);

    /**
     * 是否在黑名单中
     *
     * @param account 帐号
     */
    boolean isInBlackList(String account);

    /**
     * 是否为我的好友
     *
     * @param account 帐号
     */
    boolean isMyFriend(String account);

    /**
     * 获取静音（不提醒）列表
     */
    List<String> getMuteList();

    /**
     * 收到的加好友通知（好友申请及其附言、直接添加、通过申请），新的在前；附件为 {@link com.ixtero.android.sdk.friend.model.AddFriendNotify}
     */
    List<SystemMessage> queryAddFriendNotices();
}
