/*
 * Shows a voice message as a "[语音]" label with its length in whole seconds, rounded from the
 * attachment's millisecond duration.
 */
package com.teldadex.sdk.uikit.session.item;

import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;

/**
 * A voice message bubble: its length in seconds.
 */
public class AudioMessageItem extends MessageItemBase {

    private TextView durationView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void findViews() {
        durationView = (TextView) findView(R.id.message_item_audio_duration);
    }

    @Override
    protected void bindContent() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        // Adding 500 before dividing rounds to the nearest second: 1499 ms gives 1 and 1500 ms
        // gives 2. With no attachment it shows 0.
        long seconds = attachment == null ? 0 : (attachment.getDuration() + 500) / 1000;
        durationView.setText("[语音] " + seconds + "″");
    }
}
