/*
 * Gets one video for sending. startSelection offers record or pick and launches the matching
 * activity for a result. The host must route each request code's result to onRecordResult or
 * onAlbumResult. Both copy the returned content into the cache directory and then pass the copy to
 * the listener.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.tencent.liteav.GlobalToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a video for a video message: recorded with the camera app or picked from the gallery, then
 * copied into the app's cache and handed to the listener.
 */
public class VideoMessageHelper {

    public interface OnVideoReadyListener {
        void onVideoReady(File file, String displayName);
    }

    private final Activity activity;
    private final OnVideoReadyListener listener;

    public VideoMessageHelper(Activity activity, OnVideoReadyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Asks whether to record or to pick, and starts that with its request code.
     */
    public void startSelection(int albumRequestCode, int recordRequestCode) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.video_record), activity.getString(R.string.video_from_album)},
                        (dialog, which) -> {
                            // Item 0 records with the camera app; any other choice opens a picker
                            // limited to video types.
                            if (which == 0) {
                                activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), recordRequestCode);
                            } else {
                                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), albumRequestCode);
                            }
                        })
                .show();
    }

    public void onRecordResult(Intent data) {
        onVideoPicked(data);
    }

    public void onAlbumResult(Intent data) {
        onVideoPicked(data);
    }

    private void onVideoPicked(Intent data) {
        Uri uri = data == null ? null : data.getData();
        // A null intent or a missing URI, such as when the user backs out, ends here with no
        // callback and no toast.
        if (uri == null) {
            return;
        }
        String name = StringUtils.generateFileName();
        // The copy is named with a freshly generated name plus ".mp4"; the listener receives that
        // name without the extension as displayName.
        File file = new File(activity.getCacheDir(), name + ".mp4");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop; each pass writes
            // only the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening, reading or writing deletes the partial copy, shows a
            // toast and returns without calling the listener.
            file.delete();
            GlobalToastUtils.showNormalShort("视频加载失败");
            return;
        }
        // Reached only after try-with-resources has closed both streams, so the file is complete
        // when the listener gets it.
        listener.onVideoReady(file, name);
    }
}
