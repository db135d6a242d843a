package com.teldadex.sdk.uikit.session.item;

import android.text.format.Formatter;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;

/**
 * A file message in the chat: the file's name and size; a tap opens the file as a quoted file
 * opens (TextMessageItem.openFileAttachment: preview, folder page or download screen).
 */
public class FileMessageItem extends MessageItemBase {

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void bindContent() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        ((TextView) findView(R.id.message_item_file_name)).setText(attachment.getDisplayName());
        ((TextView) findView(R.id.message_item_file_size)).setText(Formatter.formatShortFileSize(context, attachment.getSize()));
    }

    @Override
    protected void onContentClick() {
        TextMessageItem.openFileAttachment(context, message);
    }
}
