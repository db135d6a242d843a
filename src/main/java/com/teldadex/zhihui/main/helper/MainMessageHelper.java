package com.teldadex.zhihui.main.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;

/**
 * Version check of the settings screen. The app has no source of newer versions, so no new version
 * is ever shown; a check the user asks for reports the installed version.
 */
public class MainMessageHelper {

    private final Activity activity;

    public MainMessageHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param newVersionTip the "new version" mark, or null
     * @param manual        true when the user asked for the check
     */
    public void checkUpdate(View newVersionTip, boolean manual) {
        if (newVersionTip != null) {
            newVersionTip.setVisibility(View.GONE);
        }
        if (manual) {
            String versionName;
            try {
                versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = null;
            }
            GlobalToastUtils.showNormalShort(activity.getString(R.string.me_installed_version, versionName));
        }
    }
}
