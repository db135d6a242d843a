/*
 * Backs a WebView's file input by launching the camera or a content picker and handing the chosen
 * Uri back to the page. The host sets either a single-Uri callback or an array callback, calls
 * openFileChooser or onShowFileChooser, and must forward its onActivityResult here; every launch
 * uses request code 10011. A camera launch first stores cameraUri, which the result handlers fall
 * back to when the returned intent has no data. Each handler clears its callback once it has
 * answered.
 */
package com.teldadex.zhihui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class WebFileChooser {
    private Activity activity;
    /**
     * Target file of the last camera launch; a later result without data still falls back to it.
     */
    private Uri cameraUri;

    private ValueCallback<Uri> uploadCallback;

    private ValueCallback<Uri[]> uploadCallbackArray;

    public WebFileChooser(Activity activity) {
        this.activity = activity;
    }

    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void setUploadCallbackArray(ValueCallback<Uri[]> uploadCallbackArray) {
        this.uploadCallbackArray = uploadCallbackArray;
    }

    /**
     * A cancelled or failed result sends null, so the page's pending chooser completes; clearing
     * the callback afterwards keeps a later result from reaching the same one.
     */
    private void handleSingleResult(int resultCode, Intent intent) {
        // An OK result with no intent or no data is taken as a camera capture, written to cameraUri
        // through EXTRA_OUTPUT.
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (null != intent) {
                Uri data = intent.getData();
                if (data != null) {
                    uploadCallback.onReceiveValue(data);
                } else {
                    uploadCallback.onReceiveValue(cameraUri);
                }
            } else {
                uploadCallback.onReceiveValue(cameraUri);
            }
        } else {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 10011:
                // If both callbacks are set, the single one wins and the array one stays pending.
                if (null != uploadCallback) {
                    handleSingleResult(resultCode, intent);
                } else if (null != uploadCallbackArray) {
                    handleArrayResult(resultCode, intent);
                }
            default:
                break;
        }
    }

    public void openFileChooser(String acceptType, String capture) {
        // Only the exact capture value "camera" opens the camera; anything else, null included,
        // opens the picker filtered by acceptType.
        if (StringUtils.equals(capture, "camera")) {
            launchCamera();
        } else {
            launchChooser(acceptType);
        }
    }

    private void scanImageFile() {
        // Asks the media scanner to index cameraUri so a captured photo shows up in the gallery;
        // it runs for every OK result, picker results included.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(cameraUri);
        activity.sendBroadcast(scanIntent);
    }

    public void onShowFileChooser(String[] acceptTypes, boolean isFileSelectionMode) {
        // The flag opens the camera when true and the MIME-filtered picker when false.
        if (isFileSelectionMode) {
            launchCamera();
        } else {
            launchGallery(acceptTypes);
        }
    }

    private void handleArrayResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (null != intent) {
                Uri data = intent.getData();
                if (data != null) {
                    Uri[] uris = {data};
                    uploadCallbackArray.onReceiveValue(uris);
                } else {
                    // With an intent but no data, the camera file is sent if one was set, else
                    // null; with no intent at all, cameraUri is wrapped without that check.
                    uploadCallbackArray.onReceiveValue(cameraUri != null ? new Uri[]{cameraUri} : null);
                }
            } else {
                uploadCallbackArray.onReceiveValue(new Uri[]{cameraUri});
            }
        } else {
            uploadCallbackArray.onReceiveValue(null);
        }
        uploadCallbackArray = null;
    }

    private void launchCamera() {
        // The name comes from a Chinese-locale calendar down to the second, with "hh" as a 12-hour
        // field; the file goes under the app's private files/images folder, which is created on
        // first use.
        String filename = "IMG_" +DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
        String imgFilePath = activity.getFilesDir() + File.separator + "images" + File.separator +filename;
        File file = new File(imgFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            cameraUri = Uri.fromFile(file);
        }
        Intent takePictureIntent = new Intent();
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(takePictureIntent, 10011);
    }

    private void launchGallery(String[] acceptTypes) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        activity.startActivityForResult(galleryIntent, 10011);
    }

    private void launchChooser(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        // An empty or null accept type falls back to any type.
        if (TextUtils.isEmpty(acceptType)) {
            i.setType("*/*");
        } else {
            i.setType(acceptType);
        }

        activity.startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                10011);
    }
}
