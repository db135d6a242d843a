/*
 * Turns the result of a media picker into files for sending and reports each one through
 * MediaCallback. saveSelectedImages reads parallel lists of scaled and original paths from the
 * Intent. processPickedMedia reads PhotoInfo entries, reports videos at once with their size and
 * duration, and queues one ImageCompressTask per image. Original images are copied into app
 * storage under their MD5 plus extension, so the same picture picked twice maps to one file;
 * otherwise a scaled copy is made or used.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoResults;
import com.teldadex.sdk.uikit.common.util.file.FileUtil;
import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.ixtero.android.util.Md5Util;
import com.teldadex.sdk.uikit.util.file.image.ImageUtil;
import com.tencent.liteav.GlobalToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickedMediaHandler {

    /**
     * The two lists are read by the same index, so orig_image_list must be at least as long as
     * scaled_image_list. The callback runs on the calling thread for each entry.
     */
    public static void saveSelectedImages(Intent data, final MediaCallback callback) {
        ArrayList<String> scaledImageList = data.getStringArrayListExtra("scaled_image_list");
        ArrayList<String> origImageList = data.getStringArrayListExtra("orig_image_list");
        boolean isOrig = data.getBooleanExtra("is_original", false);

        for (int i = 0; i < scaledImageList.size(); i++) {
            String scaledFile = scaledImageList.get(i);
            File file = new File(scaledFile);
            String origFilePath = origImageList.get(i);
            if (isOrig) {
                final String srcFile = origFilePath;
                //pick原图
                String md5 = Md5Util.getFileMd5(srcFile);
                String ext = FileUtil.getExtensionName(srcFile);
                // If the original's MD5 is h and its extension png, both the copy and the moved
                // thumbnail are named h.png, one in image storage and one in thumbnail storage.
                final String origName = md5 + "." + ext;
                final String dstFile = StorageUtil.getWritePath(origName, StorageType.TYPE_IMAGE);
                FileUtil.copyFile(srcFile, dstFile);
                // 缩略图改用原图文件名保存
                String thumbPath = StorageUtil.getReadPath(FileUtil.getFileNameFromPath(scaledFile),
                        StorageType.TYPE_THUMB_IMAGE);
                FileUtil.move(thumbPath, StorageUtil.getWritePath(origName, StorageType.TYPE_THUMB_IMAGE));

                if (callback != null) {
                    callback.onImageReady(new File(dstFile), isOrig);
                }
            } else {
                if (callback != null) {
                    callback.onImageReady(file, isOrig);
                }
            }
        }
    }

    /**
     * Returns null when MediaPlayer cannot open the file, which the caller turns into zero
     * duration and size.
     */
    private static MediaPlayer createPlayer(File file, Context context) {
        try {
            Uri uri = Uri.fromFile(file);
            return MediaPlayer.create(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void processPickedMedia(final Context context, Intent data, final MediaCallback callback) {
        // The original flag applies to every photo unless a gif overrides it for that photo.
        boolean isOrigPic = data.getBooleanExtra("is_original", false);
        List<PhotoInfo> result = PhotoResults.getPhotoListFromExtras(data);
        if (result == null) {
            GlobalToastUtils.showNormalShort(com.teldadex.sdk.uikit.R.string.picker_image_error);
            return;
        }
        for (final PhotoInfo photo : result) {
            boolean photoOrig = isOrigPic;
            try {
                //判断是否是gif动画,如果是不要进行大图渲染
                if (photo.getAbsolutePath() != null) {
                    // The suffix is everything after the last dot, compared case-sensitively, so
                    // a.gif matches but a.GIF does not.
                    String suffix = photo.getAbsolutePath().substring(photo.getAbsolutePath().lastIndexOf(".") + 1);
                    if ("gif".equals(suffix)) {
                        // Only this gif is sent as original; later photos keep the picked setting.
                        photoOrig = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Video metadata is read on the calling thread, and the player is released before the
            // callback. The callback must be non-null here, since it is not checked.
            if (photo.isVideo()) {
                //视频
                File file = new File(photo.getAbsolutePath());
                MediaPlayer mp = createPlayer(file, context);
                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                if (mp != null) {
                    mp.release();
                }
                callback.onVideoReady(file, duration, width, height);
            } else {
                ImageCompressTask task = new ImageCompressTask(context, photoOrig, photo, new MediaCallback() {
                    @Override
                    public void onImageReady(File image, boolean isOrig) {
                        if (callback != null) {
                            callback.onImageReady(image, isOrig);
                        }
                    }

                    @Override
                    public void onVideoReady(File video, long duration, int width, int height) {
                        callback.onVideoReady(video, duration, width, height);
                    }
                });
                // execute runs tasks one at a time on AsyncTask's serial executor, so images are
                // delivered in pick order.
                task.execute();
            }
        }
    }

    public interface MediaCallback {
        void onVideoReady(File video, long duration, int width, int height);

        void onImageReady(File image, boolean isOrig);
    }

    /**
     * Copies or scales one picked image off the main thread, then hands the resulting file to the
     * callback on the main thread; a null result reports nothing.
     */
    public static class ImageCompressTask extends AsyncTask<Void, Void, File> {

        /**
         * True sends the picture at full size instead of a scaled copy.
         */
        private boolean original;
        private PhotoInfo photo;
        private MediaCallback callback;
        private Context context;


        public ImageCompressTask(Context context, boolean original, PhotoInfo photo, MediaCallback callback) {
            this.context = context;
            this.original = original;
            this.photo = photo;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            String path = photo.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            if (original) {
                //pick原图
                String md5 = Md5Util.getFileMd5(path);
                String ext = FileUtil.getExtensionName(path);
                final String dstFile = StorageUtil.getWritePath(md5 + "." + ext, StorageType.TYPE_IMAGE);
                long fileSize = FileUtil.copyFile(path, dstFile);

                // copyFile returns -1 on failure, and the picked file is then sent from its own
                // location. The gallery is refreshed only after a successful copy.
                if (fileSize == -1) {
                    return new File(path);
                } else {
                    File file = new File(dstFile);
                    ImageUtil.refreshGallery(context, file);
                    return new File(dstFile);
                }

            } else {
                File result = ImageUtil.getScaledImageFile(new File(path), FileUtil.getExtensionName(path));
                if (result == null) {
                    // doInBackground runs on a worker thread, so the error toast is posted to the
                    // main looper.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            GlobalToastUtils.showNormalShort(com.teldadex.sdk.uikit.R.string.picker_image_error);
                        }
                    });
                    return null;
                } else {

                    ImageUtil.refreshGallery(context, result);
                    return result;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Null means the source path was empty or scaling failed, so the callback is skipped.
            if (file == null || callback == null) {
                return;
            }
            final String origPath = file.getAbsolutePath();
            FileUtil.getFileNameNoExtension(FileUtil.getFileNameFromPath(origPath));
            if (callback != null) {
                callback.onImageReady(file, original);
            }
        }
    }
}
