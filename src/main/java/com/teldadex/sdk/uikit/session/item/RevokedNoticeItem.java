package com.teldadex.sdk.uikit.session.item;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;

/**
 * The centred notice that stands in the chat list for a message its sender revoked.
 */
public class RevokedNoticeItem extends NotificationViewHolder {

    @Override
    protected String getNotificationText() {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            return "你撤回了一条消息";
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()) + "撤回了一条消息";
    }
}
