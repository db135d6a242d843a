/*
 * Renders notification messages as a centered text label. The text comes from
 * SessionHelper.buildText, and bindLabel decides how it is shown. A notification attachment of
 * type FlutterScreen gets a fixed direction-dependent text with an icon on the right; every other
 * message goes through the emoji span helper with LinkMovementMethod, so links in it can be
 * tapped.
 */
package com.teldadex.sdk.uikit.session.item;

import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.session.helper.SessionHelper;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.NotificationType;

public class NotificationViewHolder extends MessageItemBase {

    protected TextView labelView;

    private void bindLabel(String text) {
        // Only notification-type messages that carry an attachment are checked for the special
        // FlutterScreen case.
        if (message.getAttachment() != null && message.getMsgType() == MsgTypeEnum.notification) {
            //定制消息
            NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
            if (attachment.getType() == NotificationType.FlutterScreen) {
                // Outgoing messages get the sender-side wording; all others get the receiver-side
                // wording.
                String content = message.getDirect() == MsgDirectionEnum.Out ? "你发送了一个窗口抖动" : "对方发送了一个窗口抖动给你";
                labelView.setText(content);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_flutter);
                // The icon goes to the right of the text with 8 px of padding between them.
                labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                labelView.setCompoundDrawablePadding(8);
            } else {
                RichTextHelper.setEmojiTextSpannable(context, labelView, text, 0);
                labelView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            RichTextHelper.setEmojiTextSpannable(context, labelView, text, 0);
            labelView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    protected void bindContent() {
        bindLabel(getNotificationText());
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected boolean isCenterContent() {
        return true;
    }

    @Override
    protected void findViews() {
        labelView = rootView.findViewById(R.id.message_item_notification_label);
    }

    /**
     * Subclasses can override this to change the label text while keeping the rendering in
     * bindLabel.
     */
    protected String getNotificationText() {
        return SessionHelper.buildText(message, message.getSessionId());
    }

}
