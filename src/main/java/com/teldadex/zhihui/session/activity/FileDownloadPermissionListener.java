/*
 * Handles a permission result for its FileDownloadActivity. When permission is granted, it calls
 * openFile if hasLocalFile reports a local copy for the activity's message, and startDownload
 * otherwise. When permission is denied, it shows authorizeDialog.
 */
package com.teldadex.zhihui.session.activity;

import com.blankj.utilcode.util.PermissionUtils;

class FileDownloadPermissionListener implements PermissionUtils.SimpleCallback {

    final FileDownloadActivity activity;

    FileDownloadPermissionListener(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (activity.hasLocalFile(activity.message)) {
            activity.openFile();
        } else {
            activity.startDownload();
        }
    }

    @Override
    public void onDenied() {
        activity.authorizeDialog();
    }
}
