/*
 * Adapts an IM message carrying an audio attachment to the MediaItem contract, so media code can
 * read its duration and file path and compare items.
 */
package com.teldadex.sdk.uikit.session.audio;

import com.teldadex.sdk.uikit.common.media.model.MediaItem;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

public class AudioMessageItem implements MediaItem {

    private IMMessage message;

    public AudioMessageItem(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    @Override
    public long getDuration() {
        // The attachment is cast on every call, here and in getPath, so a message whose attachment
        // is not an AudioAttachment throws ClassCastException.
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    @Override
    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    @Override
    public boolean isSameFile(MediaItem other) {
        // Items match only when both are AudioMessageItems whose messages agree by isTheSame; any
        // other MediaItem gives false.
        if (AudioMessageItem.class.isInstance(other)) {
            return message.isTheSame(((AudioMessageItem) other).getMessage());
        } else {
            return false;
        }
    }
}
