/*
 * Handles the result of the location permission request that WebJsBridge.location makes: a grant
 * starts the bridge's location helper, and a denial shows a toast.
 */
package com.teldadex.zhihui.webbridge;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.tencent.liteav.GlobalToastUtils;

class LocationPermissionCallback implements PermissionUtils.SimpleCallback {
    final WebJsBridge bridge;

    LocationPermissionCallback(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onGranted() {
        DebugLog.log("WebViewActivity", "onGranted");
        // location() creates locationHelper before it requests permission.
        bridge.locationHelper.startLocation();
    }

    @Override
    public void onDenied() {
        GlobalToastUtils.showNormalShort("未授予位置信息权限，无法使用本服务");
    }
}
