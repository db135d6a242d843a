package com.teldadex.zhihui.session.activity;

import com.blankj.utilcode.util.PermissionUtils;

class FileDownloadPermissionListener implements PermissionUtils.d_2 {

    final FileDownloadActivity activity;

    FileDownloadPermissionListener(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (activity.hasLocalFile(activity.message)) {
            activity.openFile();
        } else {
            activity.startDownload();
        }
    }

    @Override
    public void b() {
        activity.authorizeDialog();
    }
}
