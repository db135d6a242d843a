package com.teldadex.sdk.uikit.display;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;

/**
 * The name a session shows: a team's name (its id while unknown), else the user's display name.
 */
public class SessionDisplayUtils {

    public static String getDisplayName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(sessionId);
            return team == null || TextUtils.isEmpty(team.getName()) ? sessionId : team.getName();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(sessionId);
    }
}
