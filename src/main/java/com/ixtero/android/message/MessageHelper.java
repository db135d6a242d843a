package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.friend.model.AddFriendNotify;
import com.ixtero.android.sdk.friend.model.TeamInviteNotify;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.NotificationType;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.msg.model.IxteRoAntiSpamOption;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.model.IMMessageFilter;
import com.ixtero.android.sdk.team.model.UpdateTeamAttachment;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamSyncUtils;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoDao;
import com.ixtero.android.user.UserInfoHelper;
import com.ixtero.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关辅助类
 */
public class MessageHelper {
    private static final String TAG = "h";

    private static IMMessageFilter messageFilter;

    public static RecentContactImpl toFailedRecentContact(IMMessageImpl msg) {
        return buildRecentContactWithStatus(msg, MsgStatusEnum.fail, 0);
    }

    public static RecentContactImpl toRecentContactUnread(IMMessageImpl msg) {
        int unreadCount = (msg.getConfig() == null || msg.getConfig().enableUnreadCount) ? 1 : 0;
        return buildRecentContact(msg, unreadCount);
    }

    public static RecentContactImpl toRecentContactWithUnread(IMMessageImpl msg) {
        int unreadCount = (msg.getConfig() == null || msg.getConfig().enableUnreadCount) ? 1 : 0;
        return buildRecentContactWithCount(msg, unreadCount);
    }

    public static RecentContactImpl buildRecentContactWithCount(IMMessageImpl msg, int unreadCount) {
        return toRecentContactWithStatus(msg, msg.getStatus(), unreadCount);
    }

    public static RecentContactImpl buildRecentContact(IMMessageImpl msg, int unreadCount) {
        return buildRecentContactWithStatus(msg, msg.getStatus(), unreadCount);
    }

    public static RecentContactImpl toRecentContact(IMMessageImpl msg) {
        return buildRecentContactWithStatus(msg, msg.getStatus(), 0);
    }

    private static RecentContactImpl buildRecentContactWithStatus(IMMessageImpl msg, MsgStatusEnum status, int unreadCount) {
        if (msg.getStatus() == MsgStatusEnum.success) {
            AuthSession.recordMessageTime(msg.getTime());
        }

        String uid = msg.getSessionId();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        SessionTypeEnum type = msg.getSessionType();

        RecentContactImpl recentContact = null;
        RecentContactImpl oldRecent = MessageDao.findRecentContact(uid, type);
        // An incoming message older than the stored recent contact keeps the stored recent contact.
        if (msg.getDirect() == MsgDirectionEnum.In && oldRecent != null && msg.getTime() < oldRecent.getTime()) {
            recentContact = oldRecent;
        } else {
            recentContact = createRecentContact(msg);
        }
        recentContact.setMsgStatus(status);

        if (oldRecent != null) {
            recentContact.setUnreadCount(unreadCount + oldRecent.getUnreadCount());
            // keep custom items
            recentContact.setTag(oldRecent.getTag());
            recentContact.setExtensionJson(oldRecent.getExtensionJson());
        } else {
            recentContact.setUnreadCount(unreadCount);
        }

        if (msg.getSessionType() == SessionTypeEnum.ServiceOnline) {
            Map<String, Object> ext = recentContact.getExtension();
            if (ext == null) {
                ext = new HashMap<>();
            }

            if (!TextUtils.isEmpty(msg.getPayload())) {
                ext.put("showname", msg.getPayload());
            }

            if (ServiceOnlineSessionManager.isBeginSessionMessage(msg)) {
                ext.put("end", false);
                // an agent took the session: its queue notice no longer stands
                ext.remove("queue");
            }

            if (ServiceOnlineSessionManager.isEndsessionMessage(msg)) {
                ext.put("end", true);
            }

            int inviteMsgFlag = ServiceOnlineSessionManager.isInviteMessage(msg);
            if (inviteMsgFlag == 1) {
                ext.put("invite", true);
            } else if (inviteMsgFlag == 0) {
                ext.put("invite", false);
            }


            Map<String, Object> localExt = msg.getLocalExtension();
            if (localExt != null) {
                Object customer = localExt.get("customer");
                if (customer != null) {
                    ext.put("customer", customer);
                }

                Object queueId = localExt.get("queueid");
                if (queueId != null) {
                    ext.put("queueid", queueId);
                }
                Object serviceName = localExt.get("servicename");
                if (serviceName != null) {
                    ext.put("showname", serviceName);
                }
            }

            recentContact.setExtension(ext);
        }

        MessageDao.saveRecentContact(recentContact);

        return recentContact;
    }

    private static RecentContactImpl toRecentContactWithStatus(IMMessageImpl msg, MsgStatusEnum status, int unreadCount) {
        if (msg.getStatus() == MsgStatusEnum.success) {
            AuthSession.recordMessageTime(msg.getTime());
        }

        String uid = msg.getSessionId();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        SessionTypeEnum type = msg.getSessionType();
        RecentContactImpl recentContact = createRecentContact(msg);

        recentContact.setMsgStatus(status);
        recentContact.setUnreadCount(unreadCount);

        // set extension
        recentContact.setExtension(msg.getRemoteExtension());

        return recentContact;
    }

    private static RecentContactImpl createRecentContact(IMMessageImpl msg) {
        RecentContactImpl recentContact = new RecentContactImpl();
        recentContact.setUid(msg.getSessionId());
        recentContact.setFromuid(msg.getFromAccount());
        recentContact.setMessageId(msg.getUuid());

        String msgTip = msg.getMsgType().getSendMessageTip();
        recentContact.setContent(msgTip.length() > 0 ? "[" + msgTip + "]" : (msg.getContent() == null ? "" : msg.getContent()));

        recentContact.setSessionType(msg.getSessionType());
        recentContact.setTime(msg.getTime());

        recentContact.setMsgStatus(msg.getStatus());

        recentContact.setMsgtype(msg.getMsgtype());

        recentContact.setAttachmentJson(msg.getAttachJson(false));

        return recentContact;
    }

    public static void markMessageTimes(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (IMMessage msg : messages) {
            AuthSession.recordMessageTime(msg.getTime());
        }
    }

    public static MsgTypeEnum toMsgType(int msgType) {
        switch (msgType) {
            case 0:
                return MsgTypeEnum.text;
            case 1:
                return MsgTypeEnum.image;
            case 2:
                return MsgTypeEnum.audio;
            case 3:
                return MsgTypeEnum.video;
            case 4:
                return MsgTypeEnum.location;
            case 5:
                return MsgTypeEnum.notification;
            case 6:
                return MsgTypeEnum.file;
            case 7:
                return MsgTypeEnum.avchat;
            case 10:
                return MsgTypeEnum.tip;
            case 11:
                return MsgTypeEnum.broadcast;

            case 100:
                return MsgTypeEnum.custom;
            default:
                return MsgTypeEnum.undef;
        }
    }

    public static boolean isAllIgnored(List<IMMessage> messages) {
        Set<String> ignoredUuids = filterIgnoredMessages(messages);

        return ignoredUuids != null && !ignoredUuids.isEmpty() && ignoredUuids.size() == messages.size();
    }

    public static Set<String> filterIgnoredMessages(List<IMMessage> messages) {
        Set<String> ignoredUuids = null;
        IMMessageFilter filter = MessageHelper.messageFilter;
        if (filter != null && messages != null && !messages.isEmpty()) {
            ignoredUuids = new HashSet<>();

            for (Iterator<IMMessage> iter = messages.iterator(); iter.hasNext(); ) {
                final IMMessage msg = iter.next();

                if (filter.shouldIgnore(msg)) {
                    ignoredUuids.add(msg.getUuid());
                    LogWrapper.infoUI("IMMessageFilter ignore received message, uuid=" + msg.getUuid());
                }

                if (msg.getMsgType() == MsgTypeEnum.notification || (msg.getMsgType() == MsgTypeEnum.avchat)) {

                }
            }
        }

        return ignoredUuids;
    }

    public static void logMessageAck(IMMessageImpl msg) {
        LogWrapper.infoUI("send message ack: ["
                + msg.getSessionType()
                + " " + msg.getSessionId()
                + " " + msg.getUuid()
                + "]");

    }

    public static void parseSystemMessages(List<SystemMessage> messages) {
        for (SystemMessage message : messages) {
            parseTeamInviteAttachment(message);
        }
    }

    public static void parseAddFriendAttachments(List<SystemMessage> messages) {
        for (SystemMessage message : messages) {
            parseAddFriendNotify(message);
        }
    }

    public static void parseAddFriendNotify(SystemMessage message) {
        String attach = message.getAttach();
        if (message.getType() == SystemMessageType.AddFriend && !TextUtils.isEmpty(attach)) {
            try {
                JSONObject object = new JSONObject(attach);
                int event = object.getInt("vt");
                AddFriendNotify notify = new AddFriendNotify(message.getFromAccount(),
                        AddFriendNotify.Event.eventOfValue((byte) event), message.getContent());
                message.setAttachObject(notify);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void parseTeamInviteAttachment(SystemMessage message) {
        String attach = message.getAttach();
        if (message.getType() == SystemMessageType.TeamInvite && !TextUtils.isEmpty(attach)) {
            try {
                JSONObject object = new JSONObject(attach);
                TeamImpl t = TeamSyncUtils.parseTeam(attach);
                String ext = object.has("attach") ? object.getString("attach") : null;
                message.setAttachObject(new TeamInviteNotify(t, parseExtensionMap(ext)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateUserInfoFromNotification(IMMessageImpl notify) {
        ArrayList<IMMessage> notifications = new ArrayList<>(1);
        notifications.add(notify);
        saveTeamNotificationUsers(notifications);
    }

    public static String listToJsonString(List<String> list) {
        if (list != null && !list.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String ext : list) {
                jsonArray.put(ext);
            }
            return jsonArray.toString();
        }
        return "";
    }

    public static List<String> jsonStringToList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            LogWrapper.err(TAG, "getListFromJsonString exception =" + e.getMessage());
        }
        return result;
    }

    public static void saveTeamNotificationUsers(List<IMMessage> messages) {
        ArrayList<IxteRoUserInfoImpl> users = new ArrayList<>();
        HashSet<String> accounts = new HashSet<>();
        for (IMMessageImpl message : (List<IMMessageImpl>) (List) messages) {
            if (message.getSessionType() == SessionTypeEnum.Team && message.getMsgType() == MsgTypeEnum.notification) {
                String attach = message.getAttachJson(false);
                if (!TextUtils.isEmpty(attach)) {
                    try {
                        JSONObject object = new JSONObject(attach).getJSONObject("data");
                        if (object.has("uinfos")) {
                            JSONArray uinfos = JsonUtil.getJsonArray(object, "uinfos");
                            for (int i = 0; i < uinfos.length(); i++) {
                                String uinfo = JsonUtil.getStringAt(uinfos, i);
                                JSONObject userInfo = new JSONObject(uinfo);
                                IxteRoUserInfoImpl info = IxteRoUserInfoImpl.fromJson(userInfo);
                                if (!info.getAccount().equals(SDKGlobal.currAccount()) && !accounts.contains(info.getAccount())
                                        && info.getUpdatetime() > UserInfoDao.getUpdatetime(info.getAccount())) {
                                    accounts.add(info.getAccount());
                                    users.add(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (!users.isEmpty()) {
            UserInfoHelper.saveUserInfos(users);
        }
    }

    public static void saveUserInfoFromMessage(SparsePropertyData message) {
        if (SDKGlobal.isUserInfoSaved() && message.containsKey(14)) {
            long updatetime = message.getLong(14);
            String account = message.getString(2);
            if (updatetime > UserInfoDao.getUpdatetime(account) && !TextUtils.isEmpty(account)) {
                ArrayList<String> users = new ArrayList<>(1);
                users.add(account);
                UserInfoHelper.fetchUserInfo(users);
            }
        }
    }

    public static void saveUserInfoFromMessages(List<SparsePropertyData> messages) {

        if (SDKGlobal.isUserInfoSaved()) {
            ArrayList<String> users = new ArrayList<>(messages.size());
            for (SparsePropertyData message : messages) {
                if (message.containsKey(14)) {
                    long updatetime = message.getLong(14);
                    String account = message.getString(2);
                    if (updatetime > UserInfoDao.getUpdatetime(account)) {
                        users.add(account);
                    }
                }
            }
            if (!users.isEmpty()) {
                UserInfoHelper.fetchUserInfo(users);
            }
        }
    }

    public static IxteRoAntiSpamOption parseAntiSpamOption(String antiSpamOptionJson) {
        if (TextUtils.isEmpty(antiSpamOptionJson)) {
            return null;
        }

        IxteRoAntiSpamOption antiSpamOption = new IxteRoAntiSpamOption();
        Map<String, Object> data = parseExtensionMap(antiSpamOptionJson);
        if (data != null && !data.isEmpty()) {
            if (data.containsKey("k_ye")) {
                antiSpamOption.enable = (Boolean) data.get("k_ye");
            }
            if (data.containsKey("k_asc")) {
                antiSpamOption.content = (String) data.get("k_asc");
            }
        }

        return antiSpamOption;
    }

    public static String antiSpamOptionToJson(IxteRoAntiSpamOption antiSpamOption) {
        String msgJson = null;
        if (antiSpamOption != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("k_ye", antiSpamOption.enable);
            params.put("k_asc", antiSpamOption.content);
            msgJson = mapToJsonString(params);
        }

        return msgJson;
    }

    public static Map<String, Object> parseExtensionMap(String remoteExtension) {
        Map<String, Object> map = null;
        if (TextUtils.isEmpty(remoteExtension)) {
            return map;
        }

        try {
            JSONObject jsonObject = JsonUtil.parseJsonObject(remoteExtension);
            map = jsonToMap(jsonObject);
        } catch (JSONException e) {
            LogWrapper.err(TAG, "getMapFromJsonString exception =" + e.getMessage());
        }

        if (map == null) {
            // 无法解析为 JSON 时保留原始字符串
            map = new HashMap<>(1);
            map.put("ext", remoteExtension);
        }

        return map;
    }

    public static String mapToJsonString(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            try {
                JSONObject jsonObject = mapToJson(map);
                return jsonObject.toString();
            } catch (Exception e) {
                LogWrapper.err(TAG, "getJsonStringFromMap exception =" + e.getMessage());
            }
        }

        return null;
    }

    private static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>(jsonObject.length());
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }

            map.put(key, value);
        }
        return map;
    }

    private static List<Object> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);

            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }

            list.add(value);
        }
        return list;
    }

    private static JSONArray toJsonArray(List list) throws JSONException {
        if (list == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        for (Object value : list) {
            if (value instanceof List) {
                value = toJsonArray((List) value);
            } else if (value instanceof Map) {
                value = mapToJson((Map<String, Object>) value);
            }

            jsonArray.put(value);
        }

        return jsonArray;
    }

    private static JSONObject mapToJson(Map<String, Object> map) throws JSONException {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            Map.Entry pair = (Map.Entry) stringObjectEntry;
            String key = String.valueOf(pair.getKey());
            Object value = pair.getValue();
            if (value instanceof List) {
                jsonObject.put(key, toJsonArray((List) value));
            } else if (value instanceof Map) {
                jsonObject.put(key, mapToJson((Map<String, Object>) value));
            } else if (value instanceof JSONObject) {
                Map<String, Object> mapValue = jsonToMap((JSONObject) value);
                jsonObject.put(key, mapToJson(mapValue));
            } else if (value instanceof JSONArray) {
                List<Object> listValue = jsonArrayToList((JSONArray) value);
                jsonObject.put(key, toJsonArray(listValue));
            } else {
                jsonObject.put(key, value);
            }
        }
        return jsonObject;
    }

    public static void updateRecentContactForMessage(IMMessage message) {
        final String sessionId = message.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        final SessionTypeEnum sessionType = message.getSessionType();

        RecentContactImpl oldRecent = MessageDao.findRecentContact(sessionId, sessionType);

        if (oldRecent == null || !TextUtils.equals(oldRecent.getRecentMessageId(), message.getUuid())) {
            return;
        }

        RecentContactImpl recentContact;
        IMMessage latestMessage = MessageDao.findMsg(sessionId, sessionType.getValue());

        if (latestMessage == null) {
            recentContact = createEmptySessionContact(sessionId, sessionType, oldRecent);
        } else {
            recentContact = createRecentContact((IMMessageImpl) latestMessage);

            recentContact.setUnreadCount(oldRecent.getUnreadCount());
            recentContact.setTag(oldRecent.getTag());
            recentContact.setExtensionJson(oldRecent.getExtensionJson());

            MessageDao.saveRecentContact(recentContact);
            resetFailedToSending(recentContact);
        }

        ObserverNotifier.notifyRecentContact(recentContact);
    }

    public static void resetFailedToSending(RecentContact recent) {
        if (recent.getMsgStatus() == MsgStatusEnum.fail &&
                MessageStateManager.getInstance().isPending(recent.getRecentMessageId())) {
            recent.setMsgStatus(MsgStatusEnum.sending);
        }
    }

    public static RecentContactImpl createEmptySessionContact(String sessionId, SessionTypeEnum sessionType, RecentContactImpl oldRecent) {
        RecentContactImpl recentContact = new RecentContactImpl();
        recentContact.setUid(sessionId);
        recentContact.setMessageId("");
        recentContact.setContent("");

        recentContact.setSessionType(sessionType);
        recentContact.setMsgStatus(MsgStatusEnum.success);
        recentContact.setAttachmentJson("");
        recentContact.setUnreadCount(0);
        recentContact.setTime(oldRecent.getTime());
        recentContact.setTag(oldRecent.getTag());
        recentContact.setExtensionJson(oldRecent.getExtensionJson());

        MessageDao.saveRecentContact(recentContact);

        return recentContact;
    }

    public static synchronized void registerMessageFilter(IMMessageFilter imMessageFilter) {
        MessageHelper.messageFilter = imMessageFilter;

        if (imMessageFilter != null) {
            LogWrapper.infoUI("register IMMessageFilter");
        } else {
            LogWrapper.infoUI("unregister IMMessageFilter");
        }
    }

    public static MessageSplitResult splitMessagesByFilter(List<IMMessage> messages, Set<String> filteredUuids) {
        if (filteredUuids == null || filteredUuids.isEmpty()) {
            return new MessageSplitResult(messages);
        }

        MessageSplitResult splitResult = new MessageSplitResult(new ArrayList<IMMessage>(), new ArrayList<IMMessage>());

        for (IMMessage msg : messages) {
            if (filteredUuids.contains(msg.getUuid())) {
                splitResult.matchedMessages.add(msg);
            } else {
                splitResult.unmatchedMessages.add(msg);
            }
        }

        return splitResult;
    }

    public static List<IMMessage> getNonIgnoredMessages(List<IMMessage> messages, Set<String> filteredUuids) {
        MessageSplitResult splitResult = splitMessagesByFilter(messages, filteredUuids);
        return splitResult.unmatchedMessages;
    }

    /**
     * Synced messages the message filter ignored: not stored and not counted, only logged.
     */
    public static void handleFilteredMessages(List<IMMessage> messages) {
        for (IMMessage msg : messages) {
            LogWrapper.infoUI("IMMessageFilter ignore synced message, uuid=" + msg.getUuid());
        }
    }

    public static String makeKey(String sessionId, int sessionType) {
        return sessionType + "_" + sessionId;
    }

    public static boolean isUnreadCounted(IMMessage message, boolean checkSessionReadTime) {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            return false;
        }

        boolean counted = message.getConfig() == null ? true : message.getConfig().enableUnreadCount;
        MsgTypeEnum msgType = message.getMsgType();

        // 普通消息的未读数
        if (counted && msgType != MsgTypeEnum.notification) {
            counted = true;
        } else {
            counted = false;
        }

        // 群公告更新的通知也增加未读数
        if (message.getSessionType() == SessionTypeEnum.Team
                && message.getAttachment() != null
                && message.getAttachment() instanceof NotificationAttachment) {
            NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
            if (attachment.getType() == NotificationType.UpdateTeam) {
                Map<?, ?> fieldMap = ((UpdateTeamAttachment) attachment).getUpdatedFields();
                for (Map.Entry<?, ?> entry : fieldMap.entrySet()) {
                    if (entry.getKey() == TeamFieldEnum.Announcement) {
                        counted = true;
                    }
                }
            }
        }

        // 单聊抖动消息
        if (message.getSessionType() == SessionTypeEnum.P2P
                && message.getAttachment() != null
                && message.getAttachment() instanceof NotificationAttachment) {
            NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
            if (attachment.getType() == NotificationType.FlutterScreen) {
                counted = true;
            }
        }

        // 会话已读时间之前的消息不计未读
        if (counted && checkSessionReadTime
                && SDKGlobal.getSDKOption().sessionReadAck) {

            String sessionId = message.getSessionId();
            SessionTypeEnum sessionType = message.getSessionType();
            counted = message.getTime() > MessageDao.querySessionReadTime(sessionId, sessionType);
        }

        return counted;
    }

    public static class MessageSplitResult {
        public List<IMMessage> unmatchedMessages; // 没有命中过滤器的消息
        public List<IMMessage> matchedMessages; // 命中过滤器的消息

        public MessageSplitResult(List<IMMessage> unmatchedMessages) {
            this(unmatchedMessages, null);
        }

        public final boolean hasMatchedMessages() {
            return matchedMessages != null
                    && !matchedMessages.isEmpty();
        }

        public final boolean hasUnmatchedMessages() {
            return unmatchedMessages != null
                    && !unmatchedMessages.isEmpty();
        }

        public MessageSplitResult(List<IMMessage> unmatchedMessages, List<IMMessage> matchedMessages) {
            this.unmatchedMessages = unmatchedMessages;
            this.matchedMessages = matchedMessages;
        }
    }
}
