package com.ixtero.android.friend;

import android.content.ContentValues;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.friend.constant.FriendRelationship;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.AddFriendNotify;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.sdk.msg.model.SystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Changes to the friends of the logged-in account (FriendManager's records), from this client's
 * calls and from the server's notices, each told to the friend observers; and the friend notices
 * received, kept as system messages of type AddFriend whose attachment is {"vt": event}.
 */
public final class FriendCache {

    /** The account becomes a friend; a request of its still waiting counts as agreed. */
    public static void addFriend(String account) {
        FriendImpl friend = (FriendImpl) FriendManager.getFriend(account);
        if (friend == null) {
            friend = FriendImpl.newInstance(account);
        } else {
            friend.setFlag(FriendRelationship.NORMAL_FRIEND.getValue());
        }
        save(friend);
        setNoticeStatus(account, SystemMessageStatus.passed);
    }

    /** The account is no friend any more: its record stays, with flag 0. */
    public static void removeFriend(String account) {
        FriendImpl friend = (FriendImpl) FriendManager.getFriend(account);
        if (friend != null) {
            friend.setFlag(FriendRelationship.NOT_FRIEND.getValue());
            FriendManager.saveFriends(Collections.singletonList(friend));
        }
        ObserverNotifier.notifyFriendChanged(new FriendChangedNotify((Friend) null, account));
    }

    /** Fields of FriendImpl.createFrom's tags for the friend of tag 4: the alias (8) and extension (10) given replace the stored ones. */
    public static void updateFriend(SparsePropertyData props) {
        FriendImpl friend = (FriendImpl) FriendManager.getFriend(props.getString(4));
        if (friend == null) {
            return;
        }
        if (props.containsKey(8)) {
            friend.setAlias(props.getString(8));
        }
        if (props.containsKey(10)) {
            friend.setExtension(props.getString(10));
        }
        save(friend);
    }

    /** A whole friend record the server sent. */
    public static void addFriendItem(SparsePropertyData item) {
        save(FriendImpl.createFrom(item));
    }

    private static void save(FriendImpl friend) {
        FriendManager.saveFriends(Collections.singletonList(friend));
        ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(friend, null));
    }

    /** The extension of an add-friend request: its verify type and message, as the server reads them. */
    public static String requestExtension(AddFriendData data) {
        try {
            return new JSONObject().put("vt", data.getVerifyType().getValue()).put("msg", data.getMsg()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A friend notice of the server (an AddFriendNotify.Event value) from the account, with the
     * request's message: stored unread; a request waits for an answer, the others are settled.
     */
    public static void saveNotice(String account, byte event, String msg) {
        ContentValues values = new ContentValues(7);
        values.put("id", SDKGlobal.currAccount());
        values.put("fromid", account);
        values.put("type", SystemMessageType.AddFriend.getValue());
        values.put("time", SDKTimeManager.getInstance().getCurrentTime());
        SystemMessageStatus status = event == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST.getValue() ? SystemMessageStatus.init
                : event == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND.getValue() ? SystemMessageStatus.declined : SystemMessageStatus.passed;
        values.put("status", status.getValue());
        values.put("content", msg);
        values.put("attach", "{\"vt\":" + event + "}");
        DatabaseManager.getInstance().getDatabase().insert("system_msg", null, values);
        ObserverNotifier.notifyUnreadCountChange(MessageDao.getUnreadMsgCount());
    }

    /** The account's requests still waiting get the status. */
    public static void setNoticeStatus(String account, SystemMessageStatus status) {
        DatabaseManager.getInstance().getDatabase().execSQL("UPDATE system_msg SET status=? where type=? and fromid=? and status=?",
                status.getValue(), SystemMessageType.AddFriend.getValue(), account, SystemMessageStatus.init.getValue());
    }

    /** The friend notices received, newest first, each with its AddFriendNotify. */
    public static List<SystemMessage> getNotices() {
        List<SystemMessage> list = MessageDao.querySystemMessageByType(Collections.singletonList(SystemMessageType.AddFriend), 0, Integer.MAX_VALUE);
        MessageHelper.parseAddFriendAttachments(list);
        return list;
    }
}
