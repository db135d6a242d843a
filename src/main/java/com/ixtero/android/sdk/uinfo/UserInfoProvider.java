package com.ixtero.android.sdk.uinfo;

import android.graphics.Bitmap;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * 用户信息及头像提供者<br>
 * <p/>
 */
public interface UserInfoProvider {

    /**
     * Avatar for a notification from the given id, as a Bitmap rather than the URL that
     * UserInfo.getAvatar returns.
     */
    Bitmap getAvatarForMessageNotifier(String id);

    /**
     * An Android resource id, returned as an int rather than a Bitmap.
     */
    int getDefaultIconResId();

    /**
     * Team counterpart of the avatar lookup, keyed by id.
     */
    Bitmap getTeamIcon(String id);

    /**
     * 获取用户信息
     *
     * @param account
     * @return
     */
    UserInfo getUserInfo(String account);

    /**
     * 用户信息对象，此处仅提供一个基本的用户信息抽象。
     */
    interface UserInfo extends Serializable {
        /**
         * 用户ID
         *
         * @return 用户ID
         */
        String getAccount();

        /**
         * 头像URL
         *
         * @return 头像
         */
        String getAvatar();

        /**
         * 用户名
         *
         * @return 用户名
         */
        String getName();
    }

    /**
     * 获取消息通知在通知栏显示的用户名<br>
     * @param account 消息来源用户id
     * @param sessionId 所在的会话id
     * @param sessionType 见 {@link SessionTypeEnum}
     * @return 用于消息通知栏显示的用户名
     */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
