/*
 * Turns a message into the single line shown in a notification row. buildText checks for a typed
 * NotificationAttachment and names the sender through TeamDataCache for the given team. For
 * member-change notices it also names the target members. It then picks a text by notification
 * type; other messages and unlisted types show the message content.
 */
package com.teldadex.sdk.uikit.session.helper;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.MemberChangeAttachment;
import com.ixtero.android.sdk.team.model.MuteMemberAttachment;

import java.util.List;

/**
 * Texts of the chat's notification rows: what a team notification says, with members shown by
 * their names in that team; any other message shows its content.
 */
public class SessionHelper {

    public static String buildText(IMMessage message, String sessionId) {
        // A non-notification attachment and a notification with no type both fall back to the
        // plain content, so the switch below never receives a null type.
        if (!(message.getAttachment() instanceof NotificationAttachment)
                || ((NotificationAttachment) message.getAttachment()).getType() == null) {
            return message.getContent();
        }
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        String from = name(sessionId, message.getFromAccount());
        // Only member-change notices carry targets; for any other notice, targets is empty.
        String targets = attachment instanceof MemberChangeAttachment
                ? names(sessionId, ((MemberChangeAttachment) attachment).getTargets()) : "";
        switch (attachment.getType()) {
            case InviteMember:
                // For example, sender "A" inviting "B" and "C" gives "A邀请B、C加入了群聊".
                return from + "邀请" + targets + "加入了群聊";
            case KickMember:
                return from + "将" + targets + "移出了群聊";
            case AcceptInvite:
            case PassTeamApply:
                return targets + "加入了群聊";
            case LeaveTeam:
                return from + "退出了群聊";
            case DismissTeam:
                return from + "解散了群聊";
            case AddTeamManager:
                return targets + "被设为管理员";
            case RemoveTeamManager:
                return targets + "被取消管理员";
            case TransferOwner:
                return from + "将群主转让给" + targets;
            case MuteTeamMember:
                // A mute notice's attachment must be a MuteMemberAttachment; its isMute flag picks
                // the muted or unmuted text.
                return targets + (((MuteMemberAttachment) attachment).isMute() ? "被禁言" : "被解除禁言");
            case UpdateTeam:
                return from + "更新了群资料";
            case ModifyTeamMemberNick:
                return from + "修改了群昵称";
            default:
                return message.getContent();
        }
    }

    private static String name(String sessionId, String account) {
        return TeamDataCache.getInstance().getTeamMemberDisplayName(sessionId, account);
    }

    private static String names(String sessionId, List<String> accounts) {
        StringBuilder sb = new StringBuilder();
        if (accounts != null) {
            for (String account : accounts) {
                // Names are joined with "、" between them; a null list gives an empty string.
                sb.append(sb.length() == 0 ? "" : "、").append(name(sessionId, account));
            }
        }
        return sb.toString();
    }
}
