/*
 * Shows one picture full screen, taken from the "path" intent extra, and lets the user save or
 * share it. A path containing "storage" is treated as a local file: it is shown in a plain
 * ImageView and the save/share/cancel sheet opens at once. Any other path is downloaded through
 * Glide on a worker thread, decoded, and shown in the zoomable view, where a long press offers
 * saving. Both branches record the file they end up with in localFilePath. Saving, the long-press
 * menu and sharing all read that field, so they do nothing useful until it is set.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.MenuAlertDialog;
import com.teldadex.sdk.uikit.common.ui.imageview.BaseZoomableImageView;
import com.teldadex.sdk.uikit.common.ui.imageview.ImageGestureListener;
import com.teldadex.sdk.uikit.util.text.image.BitmapDecoder;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.tencent.liteav.GlobalToastUtils;

import java.io.File;

public class WatchHeadPictureBig extends UI {

    private BaseZoomableImageView zoomableImage;
    private ImageView localImage;
    private String imagePath;

    protected MenuAlertDialog menuDialog;
    protected Dialog bottomDialog;

    /**
     * Holds the file that is actually on disk: either the given local path or the file Glide
     * downloaded. While it is null or empty, savePicture returns at once and the long-press menu
     * is not shown.
     */
    private String localFilePath;

    private void initView() {
        menuDialog = new MenuAlertDialog(this);
        zoomableImage = findViewById(R.id.watch_image_view);
        localImage = findViewById(R.id.local_image);
        // This may be null if the starter put no extra; loadImage then falls back to the default
        // image.
        imagePath = getIntent().getStringExtra("path");

        loadImage(imagePath);

        bindGestureListener(zoomableImage);

        // Only the plain ImageView gets a long-click listener here; the zoomable view reports long
        // presses through bindGestureListener instead.
        localImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                return true;
            }
        });
    }

    private void loadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            zoomableImage.setImageBitmap(ImageUtils.decodeResource(getDefaultImageRes()));
            return;
        }

        if (path.contains("storage")) {
            localFilePath = path;
            zoomableImage.setVisibility(View.GONE);
            localImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(new File(path)).into(localImage);
            // The sheet opens as soon as a local image is shown and cannot be cancelled by back or
            // by an outside touch. Every button in it ends the activity.
            showSaveDialog();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context applicationContext = getApplicationContext();
                        // Glide requires clearDiskCache to run off the main thread, which is why
                        // it sits inside the worker. Clearing the cache first means the download
                        // below is not served from Glide's disk cache.
                        Glide.get(WatchHeadPictureBig.this).clearDiskCache();
                        // download the remote image to a local file
                        File file = Glide.with(applicationContext).downloadOnly().load(path).submit().get();
                        // submit().get() blocks only this worker thread until the file exists. Any
                        // failure it throws goes to the catch below. The view and field updates
                        // are posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The path is recorded before decoding, so the downloaded file can
                                // still be saved even when the bitmap fails to decode.
                                localFilePath = file.getPath();
                                Bitmap bitmap = BitmapDecoder.decodeFile(file.getPath(), false);
                                Bitmap newBitmap = ImageUtils.processBitmap(file.getPath(), bitmap);
                                // A null result from processBitmap is treated as a decode failure:
                                // the user gets a toast and a placeholder, but no exception.
                                if (newBitmap == null) {
                                    GlobalToastUtils.showNormalShort(R.string.picker_image_error);
                                    zoomableImage.setImageBitmap(ImageUtils.decodeResource(getDownloadFailedImageRes()));
                                } else {
                                    zoomableImage.setImageBitmap(newBitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failed download leaves localFilePath unset, so the long-press menu
                        // will not open for this image.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zoomableImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.nim_default_img_failed));
                            }
                        });
                    }
                }
            }) .start();
        }

    }

    private int getDownloadFailedImageRes() {
        return R.drawable.nim_image_download_failed;
    }

    private int getDefaultImageRes() {
        return R.drawable.nim_image_default;
    }

    private void showSaveDialog() {
        bottomDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(view);
        bottomDialog.setCancelable(false);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is not dismissed here. onDestroy dismisses it when finish() tears the
                // activity down.
                savePicture();
                finish();
            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                finish();
            }
        });
        bottomDialog.findViewById(R.id.send_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local file path is handed to the share route under the "editAddress" key.
                ARouter.getInstance().build("/app/SystemShareAcivity")
                        .withString("editAddress", localFilePath).navigation(WatchHeadPictureBig.this, 123);
                bottomDialog.dismiss();
                finish();
            }
        });
    }

    protected void finishActivity() {
        finish();
    }

    /**
     * **************************** 保存图片 ***************************************
     */
    public void savePicture() {
        String path = localFilePath;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The current millisecond count becomes the file name, so a count of 1234 yields
        // "1234.jpg". Saves made in different milliseconds do not collide.
        String name = System.currentTimeMillis() + "";
        String fileName = name + ".jpg";

        String newPath = com.teldadex.sdk.uikit.common.util.storage.StorageUtil.getSaveDirectory() + fileName;
        long copy = com.teldadex.sdk.uikit.common.util.file.FileUtil.copyFile(path, newPath);

        // copyFile signals failure with -1. Any other value counts as success and leads to the
        // gallery insert.
        if (copy != -1) {
            try {
                // 最后通知图库更新
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The DATA column carries the absolute path of the copy, so the media provider
                // records the new file rather than the source.
                values.put(MediaStore.Images.Media.DATA, newPath);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                GlobalToastUtils.showNormalShort(getString(R.string.picture_save_to));
            } catch (Exception e) {
                GlobalToastUtils.showNormalShort(getString(R.string.picture_save_fail));
            }
        } else {
            GlobalToastUtils.showNormalShort(getString(R.string.picture_save_fail));
        }
    }

    protected void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new MenuAlertDialog(this);
        }

        // A second trigger while the menu is open closes it, so the menu works as a toggle.
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            // The items are cleared on every open so repeated long presses do not pile up
            // duplicate "save" entries.
            menuDialog.clearItems();

            // With no local file yet (download still running or failed), the method returns after
            // clearing, and no menu appears.
            if (TextUtils.isEmpty(localFilePath)) {
                return;
            }

            String path = localFilePath;
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (!TextUtils.isEmpty(path)) {
                String saveTo = getString(R.string.save_to_device);
                menuDialog.addItem(saveTo, () -> {
                    savePicture();
                });
            }


            menuDialog.show();
        }
    }

    /**
     * **************************** lifecycle ***************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.big_head_picture);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initView must run after setContentView, because it looks up views in the inflated
        // layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and released so that no dialog window outlives the activity.
        // Each one is checked for null first, because bottomDialog exists only on the local-file
        // branch.
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog.cancel();
            menuDialog = null;
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog.cancel();
            bottomDialog = null;
        }
    }

    /**
     * The path goes in under the same "path" key that initView reads back.
     */
    public static void start2(Context context, String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setClass(context, WatchHeadPictureBig.class);
        context.startActivity(intent);
    }

    /**
     * On the zoomable view, a tap and an exit gesture both close the screen, and a long press
     * opens the same menu the local ImageView uses.
     */
    protected void bindGestureListener(BaseZoomableImageView imageView) {
        imageView.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onTap() {
                finishActivity();
            }

            @Override
            public void onLongPress() {
                showMenuDialog();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
    }
}
