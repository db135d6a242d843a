/*
 * Static text helpers for system-message rows: display names from the team and user caches, a
 * content line built from the message type and its own text, whether the message awaits a
 * decision, and its handled status.
 */
package com.teldadex.zhihui.main.helper;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;

/**
 * Texts of the notification rows: who a notice is from, what a system message says and how it
 * was handled.
 */
public class MessageHelper {

    /**
     * For a team the cached team name is used, or the raw id when the team is not cached or has no
     * name. Any other session type uses the user cache's display name.
     */
    public static String getDisplayName(String account, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(account);
            return team == null || TextUtils.isEmpty(team.getName()) ? account : team.getName();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(account);
    }

    public static String getContentText(SystemMessage message) {
        // targetId is always looked up as a team, even for AddFriend, whose text does not use it.
        String team = getDisplayName(message.getTargetId(), SessionTypeEnum.Team);
        String text;
        switch (message.getType()) {
            case ApplyJoinTeam:
                text = "申请加入群 " + team;
                break;
            case RejectTeamApply:
                text = "拒绝了你加入群 " + team + " 的申请";
                break;
            case TeamInvite:
                text = "邀请你加入群 " + team;
                break;
            case DeclineTeamInvite:
                text = "拒绝了你加入群 " + team + " 的邀请";
                break;
            case AddFriend:
                text = "请求添加你为好友";
                break;
            default:
                text = "";
                break;
        }
        String content = message.getContent();
        // Example: type text "邀请你加入群 T" with content "hi" gives "邀请你加入群 T：hi". Empty content gives
        // the type text alone, and an unlisted type gives the content alone.
        return TextUtils.isEmpty(content) ? text : text.isEmpty() ? content : text + "：" + content;
    }

    /**
     * Applications and invitations wait for the user to agree or reject.
     */
    public static boolean needsOperation(SystemMessage message) {
        // Only these three types await a decision. RejectTeamApply and DeclineTeamInvite are
        // notices only.
        SystemMessageType type = message.getType();
        return type == SystemMessageType.ApplyJoinTeam || type == SystemMessageType.TeamInvite
                || type == SystemMessageType.AddFriend;
    }

    /**
     * Only passed and declined have a label; every other status gives an empty string.
     */
    public static String getStatusText(SystemMessage message) {
        SystemMessageStatus status = message.getStatus();
        if (status == SystemMessageStatus.passed) {
            return "已同意";
        } else if (status == SystemMessageStatus.declined) {
            return "已拒绝";
        }
        return "";
    }
}
