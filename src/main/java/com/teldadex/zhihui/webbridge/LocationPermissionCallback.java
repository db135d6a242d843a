package com.teldadex.zhihui.webbridge;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.tencent.liteav.GlobalToastUtils;

class LocationPermissionCallback implements PermissionUtils.d_2 {
    final WebJsBridge bridge;

    LocationPermissionCallback(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void a() {
        DebugLog.debug("WebViewActivity", "onGranted");
        bridge.locationHelper.start();
    }

    @Override
    public void b() {
        GlobalToastUtils.showNormalShort("未授予位置信息权限，无法使用本服务");
    }
}
