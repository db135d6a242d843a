/*
 * Forwards the outcome of a permission request to its FileDownloadActivity, calling openFile when
 * permission is granted and authorizeDialog when it is denied.
 */
package com.teldadex.zhihui.session.activity;

import com.blankj.utilcode.util.PermissionUtils;

class FileDownloadGrantListener implements PermissionUtils.SimpleCallback {
    final FileDownloadActivity activity;

    FileDownloadGrantListener(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.openFile();
    }

    @Override
    public void onDenied() {
        activity.authorizeDialog();
    }
}
