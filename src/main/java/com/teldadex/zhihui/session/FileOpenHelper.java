package com.teldadex.zhihui.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.tencent.liteav.GlobalToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in an app of the device that views its type (through the app's file
 * provider); says so when the device has none.
 */
public class FileOpenHelper {

    public static void openFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            GlobalToastUtils.showNormalShort("文件不存在");
            return;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            GlobalToastUtils.showNormalShort("没有可打开此文件的应用");
        }
    }
}
