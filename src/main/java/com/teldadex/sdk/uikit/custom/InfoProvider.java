/*
 * Supplies user and team data to the messaging SDK for notifications. It returns avatar bitmaps,
 * display names, a default icon and user info from the local caches. Avatar URLs take the avatar
 * server base and append "?imgfile=<id>.jpeg", so account "abc" loads "<server>?imgfile=abc.jpeg".
 * A cache miss in getUserInfo starts a background remote fetch and returns null for now. The
 * avatar lookup therefore yields nothing until a later call finds the user cached.
 */
package com.teldadex.sdk.uikit.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.BitmapLoader;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

public class InfoProvider implements UserInfoProvider {

    /**
     * Used only to load the fallback group avatar drawable.
     */
    private Context context;

    public InfoProvider(Context context) {
        this.context = context;
    }

    /**
     * 通知栏显示时所需的用户头像
     */
    @Override
    public Bitmap getAvatarForMessageNotifier(String account) {
        // An uncached user gives null here, and no bitmap is loaded.
        UserInfo user = getUserInfo(account);
        String url = null;
        if (user != null) {
            url = UikitCache.getInstance().getAvatarServerUrl() + "?imgfile=" + account + ".jpeg";
        }
        return (user != null) ? BitmapLoader.loadBitmap(url) : null;
    }

    /**
     * 返回自己定义的图标
     */
    @Override
    public int getDefaultIconResId() {
        return R.drawable.nim_avatar_default;
    }

    /**
     * 通知栏显示时所需的用户名
     */
    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        if (sessionType == SessionTypeEnum.P2P) {
            nick = SenderNickCache.get().getNick(account);
            // A nick that is empty or equal to the raw account id counts as missing, and the user
            // cache's display name is used instead.
            if (TextUtils.isEmpty(nick) || account.equals(nick)) {
                nick = UcUserInfoCache.getInstance().getUserDisplayName(account);
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            // For teams the member's in-team name comes first, then the plain user name. Session
            // types other than P2P and Team leave nick null.
            nick = TeamDataCache.getInstance().getTeamMemberDisplayName(sessionId, account);
            if (TextUtils.isEmpty(nick)) {
                nick = UcUserInfoCache.getInstance().getUserName(account);
            }
        }

        // 返回null，交给sdk处理
        if (TextUtils.isEmpty(nick)) {
            return null;
        }

        return nick;
    }

    /**
     * 获取群头像
     */
    @Override
    public Bitmap getTeamIcon(String teamId) {
        Bitmap bitmap = null;
        // The server avatar is tried only for teams present in the team cache. A missing team or a
        // failed load falls back to the default group drawable.
        if (TeamDataCache.getInstance().getTeamById(teamId) != null) {
            String url = UikitCache.getInstance().getAvatarServerUrl() + "?imgfile=" + teamId + ".jpeg";
            bitmap = BitmapLoader.loadBitmap(url);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.nim_avatar_group);
        // If the resource is not a BitmapDrawable, the method returns null.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        IxteRoUserInfo user = UcUserInfoCache.getInstance().getUserInfo(account);
        if (user == null) {
            // The fetch is started with a null callback, and this call still returns the null from
            // the cache.
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }
        return user;
    }
}
