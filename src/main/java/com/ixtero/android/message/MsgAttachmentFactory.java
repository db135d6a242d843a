/*
 * Turns attachment JSON into MsgAttachment objects by choosing a parser from the integer message
 * type. The constructor registers a DefaultAttachmentParser for each built-in media, broadcast and
 * control type, and a NotificationAttachmentParser for the notification type. registerParser can
 * add or replace entries later. parseAttachment looks up the parser under a lock on the
 * SparseArray and calls it. If no parser exists or the parser returns null, it asks PluginLoader
 * for a plugin-provided attachment, and any exception leaves the result null instead of reaching
 * the caller.
 */
package com.ixtero.android.message;

import android.util.SparseArray;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.plugin.PluginLoader;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.ControlAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.FlutterAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.NotificationType;
import com.ixtero.android.sdk.team.model.DismissAttachment;
import com.ixtero.android.sdk.team.model.LeaveTeamAttachment;
import com.ixtero.android.sdk.team.model.MemberChangeAttachment;
import com.ixtero.android.sdk.team.model.ModifyMemberNickAttachment;
import com.ixtero.android.sdk.team.model.MuteMemberAttachment;
import com.ixtero.android.sdk.team.model.UpdateTeamAttachment;
import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

public final class MsgAttachmentFactory {
    /**
     * Parsers keyed by message type; every read and write synchronizes on this array because
     * SparseArray is not thread-safe.
     */
    private final SparseArray<MsgAttachmentParser> parsers = new SparseArray();

    /**
     * Picks the attachment class from the type fixed at construction and hands it the raw JSON
     * string, e.g. type 6 yields new FileAttachment(json); any type without a case yields null.
     */
    private static class DefaultAttachmentParser implements MsgAttachmentParser {
        private int msgType;

        DefaultAttachmentParser(int msgType) {
            this.msgType = msgType;
        }

        @Override
        public final MsgAttachment parse(String json) {
            switch (this.msgType) {
                case 1:
                    return new ImageAttachment(json);
                case 2:
                    return new AudioAttachment(json);
                case 3:
                    return new VideoAttachment(json);
                case 4:
                    return new LocationAttachment(json);
                case 6:
                    return new FileAttachment(json);
                case 11:
                    return new BroadcastAttachment(json);
                case 12:
                    return new ControlAttachment(json);
                default:
                    return null;
            }
        }
    }

    /**
     * Reads the int "id" field as a NotificationType, creates the matching attachment subclass,
     * sets its type and lets it parse the nested "data" object.
     */
    private static class NotificationAttachmentParser implements MsgAttachmentParser {
        private NotificationAttachmentParser() {
        }

        @Override
        public final MsgAttachment parse(String json) {
            NotificationAttachment notificationAttachment = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                NotificationType notificationType = NotificationType.typeOfValue(JsonUtil.getInt(jsonObject, "id"));
                switch (notificationType) {
                    // These seven member-change notifications all share MemberChangeAttachment and
                    // are told apart only by the type set afterwards.
                    case AcceptInvite:
                    case AddTeamManager:
                    case RemoveTeamManager:
                    case TransferOwner:
                    case InviteMember:
                    case KickMember:
                    case PassTeamApply:
                        notificationAttachment = new MemberChangeAttachment();
                        break;
                    case DismissTeam:
                        notificationAttachment = new DismissAttachment();
                        break;
                    case MuteTeamMember:
                        notificationAttachment = new MuteMemberAttachment();
                        break;
                    case UpdateTeam:
                        notificationAttachment = new UpdateTeamAttachment();
                        break;
                    case LeaveTeam:
                        notificationAttachment = new LeaveTeamAttachment();
                        break;
                    case FlutterScreen:
                        notificationAttachment = new FlutterAttachment();
                        break;
                    case ModifyTeamMemberNick:
                        notificationAttachment = new ModifyMemberNickAttachment();
                        break;
                    // Other notification types leave the result null, so parseAttachment falls
                    // through to the plugin lookup.
                    default:
                        break;
                }
                if (notificationAttachment != null) {
                    notificationAttachment.setType(notificationType);
                    notificationAttachment.parse(jsonObject.getJSONObject("data"));
                }
            } catch (Exception e) {
                LogWrapper.info("Attach", "parse attachment error: " + e);
            }
            return notificationAttachment;
        }

        /**
         * Takes a byte that is never read and only delegates to the private no-argument
         * constructor.
         */
        NotificationAttachmentParser(byte b) {
            this();
        }
    }

    /**
     * Registration order does not matter because each type gets its own key; the notification type
     * alone uses the dedicated parser.
     */
    public MsgAttachmentFactory() {
        registerDefaultParser(MsgTypeEnum.image.getValue());
        registerDefaultParser(MsgTypeEnum.audio.getValue());
        registerDefaultParser(MsgTypeEnum.video.getValue());
        registerDefaultParser(MsgTypeEnum.location.getValue());
        registerDefaultParser(MsgTypeEnum.file.getValue());
        registerParser(MsgTypeEnum.notification.getValue(), new NotificationAttachmentParser());
        registerDefaultParser(MsgTypeEnum.broadcast.getValue());
        registerDefaultParser(MsgTypeEnum.control.getValue());
    }

    /**
     * Returns null when nothing is registered for the type.
     */
    private MsgAttachmentParser getParser(int msgType) {
        MsgAttachmentParser parser;
        synchronized (this.parsers) {
            parser = this.parsers.get(msgType);
        }
        return parser;
    }

    /**
     * A later call for the same type replaces the earlier parser, including the built-in ones from
     * the constructor.
     */
    public final void registerParser(int msgType, MsgAttachmentParser parser) {
        synchronized (this.parsers) {
            this.parsers.put(msgType, parser);
        }
    }

    /**
     * Tries the registered parser first; the plugin loader is consulted only when that produced
     * nothing, so a registered parser that returns non-null always wins.
     */
    public final MsgAttachment parseAttachment(int msgType, String json) {
        MsgAttachmentParser parser = getParser(msgType);
        MsgAttachment msgAttachment = null;
        try {
            if (parser != null) {
                msgAttachment = parser.parse(json);
            }
            // Fall back to attachment types provided by plugins
            if (msgAttachment == null) {
                msgAttachment = PluginLoader.get().findAttachment(msgType, json);
            }
        } catch (Exception e) {
            // Exceptions from either the parser or the plugin lookup are printed and swallowed,
            // leaving the attachment null.
            e.printStackTrace();
        }
        return msgAttachment;
    }

    private void registerDefaultParser(int msgType) {
        registerParser(msgType, new DefaultAttachmentParser(msgType));
    }
}
