/*
 * Shows the app's name from resources and its installed version name, read from the package
 * manager under this app's own package name.
 */
package com.teldadex.zhihui.main.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends UI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + versionName);
    }
}
