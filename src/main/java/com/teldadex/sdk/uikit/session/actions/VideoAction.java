/*
 * Input-panel action that records or picks a video and sends it as a video message once camera and
 * microphone access are granted. A click requests both permissions, and a grant starts selection
 * on a lazily built VideoMessageHelper. Activity results with code 1 go to the helper's record
 * handler and code 2 to its album handler. When the helper reports a ready file, a temporary
 * MediaPlayer supplies the duration and frame size, and the message is sent with the display name
 * plus the file's extension.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.helper.VideoMessageHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

public class VideoAction extends BaseAction {

    /**
     * This stays null until getVideoMessageHelper first needs it. The same instance then handles
     * both selection and results.
     */
    protected VideoMessageHelper videoMessageHelper;

    public VideoAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_video);
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(),  new VideoMessageHelper.OnVideoReadyListener() {

            @Override
            public void onVideoReady(File file, String displayName) {
                // A null player leaves duration, width and height at 0, and the message is still
                // sent.
                MediaPlayer mediaPlayer = createMediaPlayer(file);
                long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
                // The player is only needed for the metadata, so it is released before the message
                // is built.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // For example, displayName "clip" with file "a.mp4" gives "clip.mp4". A file
                // "a.tar-gz" gives "clip.", because the extension check returns "".
                IMMessage videoMessage = MessageBuilder.createVideoMessage(getAccount(), getSessionType(),
                        file, duration, width, height, displayName + "." + getFileExtension(file.getName()));
                sendMessage(videoMessage);
            }
        });
    }

    private VideoMessageHelper getVideoMessageHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }
        return videoMessageHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, so foreign results never create the helper's
        // handlers.
        if (requestCode == 1) {
            getVideoMessageHelper().onRecordResult(data);
        } else if (requestCode == 2) {
            getVideoMessageHelper().onAlbumResult(data);
        }
    }

    @Override
    public void onClick() {
        final PermissionUtils utils = PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        utils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // Only the first denied permission is shown in the authorization dialog.
                authorizeDialog(denied.get(0));
            }

            @Override
            public void onGranted(List<String> granted) {
                getVideoMessageHelper().startSelection(makeRequestCode(2),makeRequestCode(1));
            }
        });
        utils.request();
    }

    // Returns the extension after the last dot, or "" if it contains anything but letters and digits
    private String getFileExtension(String fileName) {
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex == -1) {
            return "";
        }
        // Every character after the last dot is checked. A trailing dot, as in "a.", skips the
        // loop and yields "" through the substring.
        for (int i = lastDotIndex + 1; i < fileName.length(); i++) {
            char c = fileName.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')) {
                return "";
            }
        }
        return fileName.substring(lastDotIndex + 1, fileName.length());
    }

    /**
     * This returns null when MediaPlayer.create fails or throws, so each caller checks for null
     * before reading metadata.
     */
    private MediaPlayer createMediaPlayer(File file) {
        try {
            return MediaPlayer.create(getActivity(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
