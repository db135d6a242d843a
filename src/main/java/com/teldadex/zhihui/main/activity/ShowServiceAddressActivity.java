/*
 * Reads the server host and address from AppConfig once, when the view is built, and shows them as
 * text. The title bar's back button closes the screen; nothing is loaded or edited.
 */
package com.teldadex.zhihui.main.activity;

import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityShowServiceAddressBinding;

/**
 * Read-only screen showing the configured server host and server address, each passed through
 * null2Length0 before display.
 */
public class ShowServiceAddressActivity extends BaseUIActivity<ActivityShowServiceAddressBinding> {

    @Override
    protected void initView() {
        getBinding().titleBar.titleText.setText("服务器设置");
        // A null setting shows as an empty string instead of reaching setText as null.
        getBinding().tvServerHost.setText(StringUtils.null2Length0(AppConfig.getServerHost()));
        getBinding().tvServerAddress.setText(StringUtils.null2Length0(AppConfig.getServerAddress()));
    }

    @Override
    protected void initListener() {
        getBinding().titleBar.backButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_service_address;
    }
}
