/*
 * Input panel action that picks photos from the album after storage permission is granted. Each
 * picked file is sent as an image or video message while under the size limit from UikitCache, and
 * otherwise as a file message, so oversized media still reaches the session.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * 图片消息
 */
public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, true);
    }

    @Override
    public void onClick() {
        PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The request code from makeRequestCode(4) is the one the picker result must come
                // back with.
                int requestCode = makeRequestCode(4);
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = getTitleId();
                // Up to nine pictures may be selected in one pick; onlyPicture limits the album to
                // images.
                option.multiSelect = true;
                option.multiSelectMaxCount = 9;
                option.crop = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                option.onlyPicture = true;
                option.outputPath = tempFile();

                PickImageHelper.pickFromAlbum(getActivity(), requestCode, option);
            }

            @Override
            public void onDenied() {
                authorizeDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        });
        permissionUtils.request();
    }

    @Override
    protected void onPicked(File file) {
        // The comparison is strict: with a limit of 5,000,000 bytes, a file of exactly 5,000,000
        // bytes is sent as a file message.
        if (file.length() < UikitCache.getInstance().getImageSizeLimit()) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
        } else {
            sendMessage(MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName()));
        }
    }

    @Override
    protected void onPickedVideo(File videoFile, long duration, int width, int height) {
        // The same strict rule applies to videos, using the separate video limit; the duration and
        // dimensions are used only in the video message branch.
        if (videoFile.length() < UikitCache.getInstance().getVideoSizeLimit()) {
            sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), videoFile, duration, width, height, videoFile.getName()));
        } else {
            sendMessage(MessageBuilder.createFileMessage(getAccount(), getSessionType(), videoFile, videoFile.getName()));
        }
    }
}
