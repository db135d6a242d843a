/*
 * Handles the result of the location permission request that WebViewBridge.location() makes. A
 * grant starts the bridge's location provider, and a denial shows a short toast instead.
 */
package com.teldadex.zhihui.common.webview;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.tencent.liteav.GlobalToastUtils;

class LocationPermissionListener implements PermissionUtils.SimpleCallback {
    final WebViewBridge bridge;

    LocationPermissionListener(WebViewBridge jsBridge) {
        bridge = jsBridge;
    }

    // Permission granted
    @Override
    public void onGranted() {
        DebugLog.log("CommonWebActivity", "onGranted");
        // location() sets locationProvider before it requests permission, so the provider is not
        // null when this runs.
        bridge.locationProvider.startLocation();
    }

    // Permission denied
    @Override
    public void onDenied() {
        GlobalToastUtils.showNormalShort("未授予位置信息权限，无法使用本服务");
    }
}
