package com.teldadex.zhihui.main.activity;

import com.blankj.utilcode.util.p;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityShowServiceAddressBinding;

/**
 * Read-only screen showing the configured server host and server address, each passed through p.a
 * before display.
 */
public class ShowServiceAddressActivity extends BaseUIActivity<ActivityShowServiceAddressBinding> {

    @Override
    protected void initView() {
        getBinding().titleBar.title.setText("服务器设置");
        getBinding().tvServerHost.setText(p.a(AppConfig.getServerHost()));
        getBinding().tvServerAddress.setText(p.a(AppConfig.getServerAddress()));
    }

    @Override
    protected void initListener() {
        getBinding().titleBar.flBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_service_address;
    }
}
