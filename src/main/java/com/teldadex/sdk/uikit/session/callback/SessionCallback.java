package com.teldadex.sdk.uikit.session.callback;

/**
 * Session相关外部接口类
 */
public interface SessionCallback {
}
