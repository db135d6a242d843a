/*
 * Holds one message as plain fields and converts between typed values and the strings stored for
 * it. Extensions and push payload exist only as JSON strings, which the map getters and setters
 * parse or write through MessageHelper on every call. Config, member push option and anti-spam
 * option are typed objects with string getters and setters that convert both ways. The attachment
 * keeps both forms: setAttachment(String) parses by msgtype, so the type must come first, and
 * getAttachJson prefers the live object's JSON. Read state and sender nick are not stored here but
 * looked up from caches on each call.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.IxteRoAntiSpamOption;
import com.ixtero.android.sdk.msg.model.MemberPushOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message record. The fields follow the msghistory columns; extensions, payload, config, push
 * option and anti-spam option are kept as the JSON strings stored there, the attachment both
 * parsed and as the JSON it came from.
 */
public class IMMessageImpl implements IMMessage {

    /**
     * msgId, uuid and serverid are independent of each other: only uuid decides isTheSame, and
     * none is derived from another here.
     */
    private long msgId;
    private String uuid;
    private long serverid;
    private long time;
    private String content;
    private int msgtype;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String sessionId;
    /**
     * These defaults describe a message composed on this device, outgoing and still sending;
     * MessageFactory sets direct and status itself for messages built from server properties.
     */
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private MsgAttachment attachment;
    /**
     * The JSON the attachment was parsed from; only setAttachment(String) sets it and the other
     * setter clears it.
     */
    private String attachJson;
    private String remoteext;
    private String localext;
    private String pushContent;
    private String payload;
    private CustomMessageConfig config;
    private MemberPushOption memberPushOption;
    private IxteRoAntiSpamOption antiSpamOption;
    private int fromClientType;

    // keys of the stored config and push option JSON, the same as the message JSON keys
    private static final String KEY_HISTORY = "100";
    private static final String KEY_ROAMING = "101";
    private static final String KEY_SELF_SYNC = "102";
    private static final String KEY_ROUTE = "105";
    private static final String KEY_PUSH = "107";
    private static final String KEY_UNREAD_COUNT = "109";
    private static final String KEY_PUSH_NICK = "110";
    private static final String KEY_RECEIPT = "111";
    private static final String KEY_DING = "112";
    /**
     * Keys 18 to 20 appear only in the push option JSON and the others only in the config JSON, so
     * both maps share this one set of constants.
     */
    private static final String KEY_FORCE_PUSH_LIST = "18";
    private static final String KEY_FORCE_PUSH_CONTENT = "19";
    private static final String KEY_FORCE_PUSH = "20";

    public IMMessageImpl() {
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        // Compares uuid alone, so the same message loaded twice as different objects, even with
        // different status, counts as the same. Two messages that both have a null uuid also
        // match, since TextUtils.equals treats two nulls as equal.
        return message != null && TextUtils.equals(uuid, message.getUuid());
    }

    public long getServerid() {
        return serverid;
    }

    public void setServerid(long serverid) {
        this.serverid = serverid;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Raw numeric type, as opposed to the enum from getMsgType.
     */
    public int getMsgtype() {
        return msgtype;
    }

    /**
     * Attachment parsing uses this type, so it must be set before setAttachment(String).
     */
    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        // Converted from the raw int on every call, so a later setMsgtype shows here at once.
        return MessageHelper.toMsgType(msgtype);
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessiontype(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    /**
     * Looked up from the nickname cache at call time, like RecentContactImpl.getFromNick.
     */
    @Override
    public String getFromNick() {
        return SenderNickCache.get().getNick(fromAccount);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        // Dropping the old JSON keeps getAttachJson from returning the previous attachment's JSON
        // when the new one's toJson gives null.
        this.attachJson = null;
    }

    /**
     * Keeps the JSON and parses it by the current msgtype. A null or empty string clears the
     * attachment; a failed parse leaves it null while the JSON is kept.
     */
    public void setAttachment(String json) {
        this.attachJson = json;
        this.attachment = TextUtils.isEmpty(json) ? null
                : MessageStateManager.getInstance().getAttachmentFactory().parseAttachment(msgtype, json);
        // the JSON names an uploaded file by its stream id; its address is on the file host
        if (attachment instanceof FileAttachment && !TextUtils.isEmpty(((FileAttachment) attachment).getStreamId())) {
            ((FileAttachment) attachment).setUrl(MessageFactory.fileUrl(((FileAttachment) attachment).getStreamId()));
        }
    }

    /**
     * The attachment's own JSON, so later changes such as a downloaded path are included. When the
     * attachment writes nothing (notifications) or is missing, the JSON it was set from is returned.
     */
    public String getAttachJson(boolean send) {
        if (attachment != null) {
            // The send flag is passed through to the attachment, which alone decides how the sent
            // form differs from the stored one.
            String json = attachment.toJson(send);
            if (json != null) {
                return json;
            }
        }
        // After setAttachment(MsgAttachment) this is null, so an attachment that writes nothing
        // then yields null.
        return attachJson;
    }

    public String getRemoteext() {
        return remoteext;
    }

    public void setRemoteext(String remoteext) {
        this.remoteext = remoteext;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // Parsed from the stored string on each call; editing the returned map changes nothing
        // here until it is passed to setRemoteExtension.
        return MessageHelper.parseExtensionMap(remoteext);
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteext = MessageHelper.mapToJsonString(remoteExtension);
    }

    public String getLocalext() {
        return localext;
    }

    public void setLocalext(String localext) {
        this.localext = localext;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        // Works like the remote extension: a fresh parse of localext each time, written back only
        // through setLocalExtension.
        return MessageHelper.parseExtensionMap(localext);
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localext = MessageHelper.mapToJsonString(localExtension);
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        // The map is kept only as its JSON string; getPayload returns that string and there is no
        // map getter.
        this.payload = MessageHelper.mapToJsonString(pushPayload);
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /**
     * Every flag is written as 1 or 0; null when the message has no config.
     */
    public String getConfigJson() {
        if (config == null) {
            return null;
        }
        // Because all nine keys are written, feeding this output back to setConfigJson restores
        // every flag exactly, without relying on CustomMessageConfig's defaults.
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_HISTORY, config.enableHistory ? 1 : 0);
        map.put(KEY_ROAMING, config.enableRoaming ? 1 : 0);
        map.put(KEY_SELF_SYNC, config.enableSelfSync ? 1 : 0);
        map.put(KEY_ROUTE, config.enableRoute ? 1 : 0);
        map.put(KEY_PUSH, config.enablePush ? 1 : 0);
        map.put(KEY_UNREAD_COUNT, config.enableUnreadCount ? 1 : 0);
        map.put(KEY_PUSH_NICK, config.enablePushNick ? 1 : 0);
        map.put(KEY_RECEIPT, config.enableReceipt ? 1 : 0);
        map.put(KEY_DING, config.enableDing ? 1 : 0);
        return MessageHelper.mapToJsonString(map);
    }

    /**
     * A null or empty string leaves the message without config; a missing key keeps that flag's
     * default.
     */
    public void setConfigJson(String json) {
        // A map with none of the nine keys still yields a config with every flag at the default of
        // a new CustomMessageConfig; only a null map leaves config null.
        Map<String, Object> map = MessageHelper.parseExtensionMap(json);
        if (map == null) {
            this.config = null;
            return;
        }
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = flag(map, KEY_HISTORY, config.enableHistory);
        config.enableRoaming = flag(map, KEY_ROAMING, config.enableRoaming);
        config.enableSelfSync = flag(map, KEY_SELF_SYNC, config.enableSelfSync);
        config.enableRoute = flag(map, KEY_ROUTE, config.enableRoute);
        config.enablePush = flag(map, KEY_PUSH, config.enablePush);
        config.enableUnreadCount = flag(map, KEY_UNREAD_COUNT, config.enableUnreadCount);
        config.enablePushNick = flag(map, KEY_PUSH_NICK, config.enablePushNick);
        config.enableReceipt = flag(map, KEY_RECEIPT, config.enableReceipt);
        config.enableDing = flag(map, KEY_DING, config.enableDing);
        this.config = config;
    }

    private static boolean flag(Map<String, Object> map, String key, boolean def) {
        Object value = map.get(key);
        // Only a number equal to 1 gives true. {"100":1} sets enableHistory, {"100":0} or
        // {"100":2} clears it, and {"100":"1"} (a string) or a missing key keeps def.
        return value instanceof Number ? ((Number) value).intValue() == 1 : def;
    }

    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {
        this.memberPushOption = memberPushOption;
    }

    /**
     * Null when the message has no member push option.
     */
    public String getPushoption() {
        if (memberPushOption == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_FORCE_PUSH, memberPushOption.isForcePush() ? 1 : 0);
        map.put(KEY_FORCE_PUSH_CONTENT, memberPushOption.getForcePushContent());
        map.put(KEY_FORCE_PUSH_LIST, memberPushOption.getForcePushList());
        return MessageHelper.mapToJsonString(map);
    }

    @SuppressWarnings("unchecked")
    public void setPushoption(String json) {
        // Same null rule as setConfigJson: a null map clears the option, and any map creates one.
        Map<String, Object> map = MessageHelper.parseExtensionMap(json);
        if (map == null) {
            this.memberPushOption = null;
            return;
        }
        MemberPushOption option = new MemberPushOption();
        // Force push uses the same 1-or-0 rule as the config flags.
        option.setForcePush(flag(map, KEY_FORCE_PUSH, option.isForcePush()));
        // Content and list are taken only when the JSON holds a string and a list; any other
        // value, JSON null included, leaves the new option's own default.
        if (map.get(KEY_FORCE_PUSH_CONTENT) instanceof String) {
            option.setForcePushContent((String) map.get(KEY_FORCE_PUSH_CONTENT));
        }
        if (map.get(KEY_FORCE_PUSH_LIST) instanceof List) {
            option.setForcePushList((List<String>) map.get(KEY_FORCE_PUSH_LIST));
        }
        this.memberPushOption = option;
    }

    public IxteRoAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    public void setNIMAntiSpamOption(IxteRoAntiSpamOption antiSpamOption) {
        this.antiSpamOption = antiSpamOption;
    }

    public String getAntispamoption() {
        // Both directions go through MessageHelper, so this string and setAntispamoption use one
        // format.
        return MessageHelper.antiSpamOptionToJson(antiSpamOption);
    }

    public void setAntispamoption(String json) {
        // Whatever parseAntiSpamOption returns replaces the field, null included.
        this.antiSpamOption = MessageHelper.parseAntiSpamOption(json);
    }

    public int getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(int fromClientType) {
        this.fromClientType = fromClientType;
    }

    /**
     * An outgoing P2P message no later than the peer's latest read receipt.
     */
    @Override
    public boolean isRemoteRead() {
        // Example: with a stored receipt time of 1000, an outgoing P2P message at time 1000 is
        // read and one at 1001 is not. With no receipt the time is 0, so no message with a
        // positive time counts as read. Incoming and non-P2P messages always give false.
        return direct == MsgDirectionEnum.Out && sessionType == SessionTypeEnum.P2P
                && time <= MessageReceiptCache.get().getReceiptTime(sessionId);
    }
}
