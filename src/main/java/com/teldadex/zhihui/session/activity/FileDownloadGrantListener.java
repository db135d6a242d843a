package com.teldadex.zhihui.session.activity;

import com.blankj.utilcode.util.PermissionUtils;

class FileDownloadGrantListener implements PermissionUtils.d_2 {
    final FileDownloadActivity activity;

    FileDownloadGrantListener(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.openFile();
    }

    @Override
    public void b() {
        activity.authorizeDialog();
    }
}
