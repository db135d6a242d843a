/*
 * A settings screen with two buttons that lead the user to system pages that let the app keep
 * running in the background, with all work handed to the KeepLiveUtil singleton and no state kept
 * here. The power button first asks KeepLiveUtil whether battery optimizations are already ignored
 * for this app. If they are not, it starts KeepLiveUtil's request. Otherwise it only shows a
 * dialog saying the permission is already on. The background button checks manufacturers one after
 * another and opens the first matching vendor page, or shows a dialog with manual steps when none
 * match.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.view.View;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.keeplive.KeepLiveUtil;

public class KeepLiveSettingActivity extends UI {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.keep_live_set_activity);
        // The toolbar options stay at their defaults, so no title is set here.
        ToolBarOptions toolBarOptions = new ToolBarOptions();

        setToolBar(R.id.toolbar, toolBarOptions);
        findViewById(R.id.power_set).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request only runs while the exemption is missing, so a second tap
                        // after granting it shows the dialog instead of asking again.
                        if (!KeepLiveUtil.getInstance().isIgnoringBatteryOptimizations(
                                KeepLiveSettingActivity.this)) {
                            KeepLiveUtil.getInstance().requestIgnoreBatteryOptimizations(
                                    KeepLiveSettingActivity.this);
                        } else {
                            DialogHelper.showMessageDialog(
                                    KeepLiveSettingActivity.this, null,
                                    "您已经开启该项权限", null, true, null);
                        }
                    }
                });
        findViewById(R.id.background_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and the first one that is true wins, so a device
                // that passed two checks would open only the earlier vendor's page.
                if (KeepLiveUtil.getInstance().isHuawei()) {
                    KeepLiveUtil.getInstance().goHuaweiSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isOPPO()) {
                    KeepLiveUtil.getInstance().goOPPOSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isVIVO()) {
                    KeepLiveUtil.getInstance().goVIVOSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isXiaomi()) {
                    KeepLiveUtil.getInstance().goXiaomiSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isMeizu()) {
                    KeepLiveUtil.getInstance().goMeizuSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isSamsung()) {
                    KeepLiveUtil.getInstance().goSamsungSetting(
                            KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isLeTV()) {
                    KeepLiveUtil.getInstance().goLetvSetting(
                            KeepLiveSettingActivity.this);
                } else {
                    // This is the fallback for any other manufacturer: a dialog telling the user
                    // to go to Settings, then Apps, then Permission management and turn the
                    // permission on there.
                    DialogHelper.showMessageDialog(
                            KeepLiveSettingActivity.this, null,
                            "请您到设置--应用---权限管理,去开启相应权限", null, true, null);
                }
            }
        });
    }
}
