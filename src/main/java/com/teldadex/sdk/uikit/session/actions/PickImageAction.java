/*
 * Handles the picture picker's result for an entry of the chat's "more" panel. onActivityResult
 * passes each picked picture to onPicked and each video to onPickedVideo, reading the video's
 * length and size with MediaMetadataRetriever. A subclass supplies both callbacks and can use
 * tempFile as the place to write a taken picture.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoResults;
import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * An action that picks or takes pictures (request code 4) and hands each picked file on.
 */
public abstract class PickImageAction extends BaseAction {

    /**
     * When false, only the first picked item is passed on, even if the picker returned more.
     */
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    protected abstract void onPickedVideo(File file, long duration, int width, int height);

    /**
     * Where a taken or cropped picture is written.
     */
    protected String tempFile() {
        return StorageUtil.getWritePath(StringUtils.generateFileName() + ".jpg", StorageType.TYPE_TEMP);
    }

    /**
     * The picker's result (request code 4): each picked picture goes to onPicked, each video to
     * onPickedVideo with its length and size; the camera's single picture comes as "file_path".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, cancelled picks and results with no data are
        // ignored.
        if (requestCode != 4 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<PhotoInfo> photos = PhotoResults.getPhotoList(data);
        // With no photo list, the result can carry at most one path; if that extra is missing too,
        // nothing is passed on.
        if (photos == null) {
            String path = data.getStringExtra("file_path");
            if (path != null) {
                onPicked(new File(path));
            }
            return;
        }
        // The min keeps the single-pick case from failing on an empty list, since subList(0, 0) is
        // empty; with three photos and multiSelect false, only the first is used.
        for (PhotoInfo photo : multiSelect ? photos : photos.subList(0, Math.min(1, photos.size()))) {
            File file = new File(photo.getAbsolutePath());
            if (photo.isVideo()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    onPickedVideo(file, number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION),
                            (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                            (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (RuntimeException e) {
                    // If the retriever cannot open the file or a value is not a number, the video
                    // is still passed on, with zero length and size.
                    onPickedVideo(file, 0, 0, 0);
                } finally {
                    // release runs whether or not reading succeeded; its IOException is dropped
                    // because nothing more is done with the retriever.
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                onPicked(file);
            }
        }
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        // A key the file lacks reads as null, which becomes 0; a missing height, for example,
        // gives 0.
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
