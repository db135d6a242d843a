/*
 * Maps team mode enum values to the fixed label strings shown in the team details. Each method
 * compares against one or two values, and every other value, null included, falls to the last
 * label.
 */
package com.teldadex.sdk.uikit.ext.team;

import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;

/**
 * The words the team details show for a team's modes.
 */
public class TeamEnumFormatter {

    public static String verifyTypeText(VerifyTypeEnum type) {
        if (type == VerifyTypeEnum.Free) {
            return "允许任何人加入";
        }
        // Anything other than Free or Private, such as null, gets the verification label.
        return type == VerifyTypeEnum.Private ? "不允许任何人申请加入" : "需要身份验证";
    }

    public static String inviteModeText(TeamInviteModeEnum mode) {
        return mode == TeamInviteModeEnum.All ? "所有人" : "管理员";
    }

    public static String updateModeText(TeamUpdateModeEnum mode) {
        return mode == TeamUpdateModeEnum.All ? "所有人" : "管理员";
    }

    public static String beInviteModeText(TeamBeInviteModeEnum mode) {
        return mode == TeamBeInviteModeEnum.NoAuth ? "不需要同意" : "需要同意";
    }
}
