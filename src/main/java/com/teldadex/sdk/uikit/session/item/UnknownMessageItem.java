/*
 * Item for unrecognised message types: it shows a fixed layout, binds nothing, and shows the
 * nickname except in chat rooms.
 */
package com.teldadex.sdk.uikit.session.item;

import com.teldadex.sdk.uikit.R;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * 未知类型消息项
 */
public class UnknownMessageItem extends MessageItemBase {

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected void bindContent() {
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected boolean shouldShowNickname() {
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }
}
