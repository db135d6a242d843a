/*
 * Input panel action that sends a chosen file. A click requests storage permission; if it is
 * granted, the routed file browser opens, and if it is denied, authorizeDialog is shown. The path
 * returned by the browser is wrapped in a file message and sent to the current session.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.Manifest;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.R;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileAction extends BaseAction {
    public FileAction() {
        super(R.drawable.message_plus_file_selector, R.string.input_panel_file);
    }

    private void openFileBrowser() {
        ARouter.getInstance().build("/app/FileBrowserActivity").navigation(getActivity(), makeRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 3 are handled; the path comes from the "EXTRA_DATA_PATH"
        // extra, and the result code is not checked.
        if (requestCode == 3) {
            String path = data.getStringExtra("EXTRA_DATA_PATH");
            File file = new File(path);
            IMMessage message = MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName());
            sendMessage(message);
        }
    }

    @Override
    public void onClick() {
        PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback is attached before request() so the result of the permission prompt reaches
        // it.
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                openFileBrowser();
            }

            @Override
            public void onDenied() {
                authorizeDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        });
        permissionUtils.request();
    }
}
