/*
 * Shows the password-reset web page in an embedded WebView and decides, from markers in the page
 * URL, when to close the screen and whether to sign the user out as well. initData picks the start
 * URL, either from the intent or a default built from the server host, then configures the WebView
 * and loads it. The chrome client's progress callback records each loaded page in the static
 * currentUrl. The title back button, the hardware back key and the URL-loading client all read
 * that value: "lzsuccess" leads to logoutAndFinish, while "lzfailure" or "closeH5" just finish.
 * Pop-up windows are reopened as new instances of this activity through start.
 */
package com.teldadex.zhihui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityForgetPasswordBinding;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.mixpush.MixPushHelper;
import com.tencent.smtt.sdk.WebSettings;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.util.RoleManagerUtil;

public class ForgetPasswordActivity extends BaseUIActivity<ActivityForgetPasswordBinding> {

    /**
     * The first page this instance loads, taken from the "url" extra or, without one, the default
     * reset page.
     */
    private String initialUrl;
    // 当前打开的网页url
    public static String currentUrl = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        // start always supplies this extra; a plain launch without it falls back to the default
        // page below.
        initialUrl = getIntent().getStringExtra("url");
        if (initialUrl == null) {
            initialUrl = buildPasswordResetUrl();
        }
        // Seeded here so back handling has a URL to inspect before the first progress callback
        // arrives.
        currentUrl = initialUrl;

        LogUtils.a("url : " + initialUrl);

        configureWebView();

        getBinding().webView.loadUrl(initialUrl);
    }

    public static String buildPasswordResetUrl() {
        String ip = AppConfig.getServerHost();
        SDKSharedPreferences.getInstance().getAccessToken();
        AppConfig.getCompanyId();
        //忘记密码的

        return "http://" + ip +":7080/#/retrievePassword/account";
    }

    @Override
    protected void initView() {
        getBinding().titleBar.titleText.setText(getString(R.string.forget_psw));
    }

    @Override
    protected void initListener() {
        getBinding().titleBar.backButton.setOnClickListener(view -> {
            // On a result page, back leaves the screen instead of walking history; only the
            // success marker also signs out.
            if (currentUrl.contains("lzfailure") || currentUrl.contains("lzsuccess") || currentUrl.contains("closeH5")) {
                //修改失败主动退出 退出到首页
                //成功的话 退出登录
                if (currentUrl.contains("lzsuccess")) {
                    logoutAndFinish();
                } else {
                    finish();
                }
            } else if (getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
            } else {
                finish();
            }
        });
    }

    private void configureWebView() {

        WebSettings webSettings = getBinding().webView.getSettings();


        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        String ua = webSettings.getUserAgentString();
        LogUtils.a("agent : " + ua);
        // The served page sees "/Android" appended to the default User-Agent value.
        webSettings.setUserAgentString(ua + "/Android");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");


        // These two clients carry the exit detection and the pop-up handling.
        getBinding().webView.setWebViewClient(new CustomWebViewClient());
        getBinding().webView.setWebChromeClient(new CustomWebChromeClient());
    }

    private class CustomWebViewClient extends com.tencent.smtt.sdk.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // Returning true stops the WebView from loading the requested URL, because the screen
            // is closing.
            if (url.contains("closeH5") || webView.getUrl().contains("lzsuccess")) {
                if (currentUrl.contains("lzsuccess")) {
                    logoutAndFinish();
                } else {
                    finish();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    private class CustomWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public boolean onCreateWindow(com.tencent.smtt.sdk.WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Each new-window request gets a throwaway WebView. Its only job is to catch the first
            // URL it is asked to load and hand it to a new activity instance, so it never renders
            // that page itself.
            com.tencent.smtt.sdk.WebView wvHandleMsg = new com.tencent.smtt.sdk.WebView(ForgetPasswordActivity.this);
            wvHandleMsg.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                    LogUtils.a("shouldOverrideUrlLoading  url : " + url);
                    if (ForgetPasswordActivity.this != null) {
                        ForgetPasswordActivity.start(ForgetPasswordActivity.this, url);
                    }
                    return true;
                }
            });
            ((com.tencent.smtt.sdk.WebView.WebViewTransport) resultMsg.obj).setWebView(wvHandleMsg);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + webView.getUrl());
            // The URL can still be null early in a load; the contains checks below need a value.
            if (webView.getUrl() == null) {
                return;
            }
            // Here currentUrl is not updated, so it still holds the last recorded page; a close
            // page reached after a recorded success page therefore signs out.
            if (webView.getUrl().contains("lzfailure") || webView.getUrl().contains("closeH5")) {
                //修改失败主动退出 退出到首页
                //成功的话 退出登录
                if (currentUrl.contains("lzsuccess")) {
                    logoutAndFinish();
                } else {
                    finish();
                }

            } else {
                currentUrl = webView.getUrl();
                // At 100 the bar is hidden and reset to 0, so the next load starts from an empty
                // bar.
                if (newProgress == 100) {
                    getBinding().progressBar.setVisibility(View.GONE);
                    getBinding().progressBar.setProgress(0);
                } else {
                    getBinding().progressBar.setVisibility(View.VISIBLE);
                    getBinding().progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same marker rules as the title back button.
            if (currentUrl.contains("lzfailure") || currentUrl.contains("lzsuccess") || currentUrl.contains("closeH5")) {
                //修改失败主动退出 退出到首页
                //成功的话 退出登录
                if (currentUrl.contains("lzsuccess")) {
                    logoutAndFinish();
                } else {
                    finish();
                }
            } else if (getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
                // Returning true consumes the key so the activity stays open after stepping back
                // in history.
                return true;
            } else {
                // No history is left, so the screen closes; a success page also signs out.
                if (currentUrl.contains("lzsuccess")) {
                    logoutAndFinish();
                } else {
                    finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters push, runs the main app logout, finishes this screen, then logs out of the SDK
     * auth service and the role manager.
     */
    private void logoutAndFinish() {
        MixPushHelper.onLogout(this);
        MainActivity.logout(this, false);
        finish();

        // 注销UcSTARSDK
        UcSTARSDKClient.getService(AuthService.class).logout();
        // 退出角色管理者
        RoleManagerUtil.getInstance().logOut();
    }

    /**
     * Opens a new instance on the given URL; pop-up windows are routed through here.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
