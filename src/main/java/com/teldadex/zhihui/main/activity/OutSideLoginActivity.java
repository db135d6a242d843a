/*
 * Hosts a web page where the user confirms a QR-code login, identified by the sid passed to start.
 * initData configures the WebView and attaches both clients first, then loads the confirmation
 * page with the sid and the stored access token. Pull-to-refresh clears the cache and reloads
 * after 500 ms. Any URL containing "closeH5" finishes the screen; it is caught both on navigation
 * and on progress updates. Pop-up windows the page opens are never shown: their first URL is
 * loaded in the main WebView instead, or closes the screen.
 */
package com.teldadex.zhihui.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityOutSideLoginBinding;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class OutSideLoginActivity extends BaseUIActivity<ActivityOutSideLoginBinding> {

    /**
     * Read from the "sid" extra; stays null when the extra is absent, and then no page is loaded.
     */
    private String sid;

    /**
     * Only the "sid" extra is passed, so this is the way callers supply the value that loadHomeUrl
     * puts in the query.
     */
    public static void start(Context context, String sid) {
        Intent intent = new Intent(context, OutSideLoginActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Runs before loadHomeUrl in initData, so these settings and the clients are in place for
        // the first load.
        WebSettings settings = getBinding().webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置内容自适应屏幕大小 [可选]
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 是否支持多窗口，若为true，要处理多窗口
        settings.setSupportMultipleWindows(true);
        // 是否使用缓存
        settings.setAppCacheEnabled(true);
        // 是否支持js
        settings.setJavaScriptEnabled(true);
        // 是否支持定位
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setDomStorageEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置用户代理
        String agent = settings.getUserAgentString();
        LogUtils.a("agent : " + agent);
        // Appends a suffix to the engine's own agent, e.g. "Mozilla/5.0 (Linux; Android 12) ...
        // Mobile Safari/537.36" becomes "... Mobile Safari/537.36/Android".
        String newAgent = agent + "/Android";
        settings.setUserAgentString(newAgent);
        //支持缩放 [可选]
        settings.setSupportZoom(true);
        // 使用内置缩放机制
        settings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件 [可选]
        settings.setDisplayZoomControls(false);
        //支持文件访问
        settings.setAllowFileAccess(true);
        // Together with setSupportMultipleWindows(true), lets window.open from the page reach
        // onCreateWindow in OutSideChromeClient.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        //编码格式
        settings.setDefaultTextEncodingName("utf-8");


        // Both clients are shared with the pop-up path: onCreateWindow builds a further
        // OutSideWebClient for each new window.
        getBinding().webView.setWebChromeClient(new OutSideChromeClient());
        getBinding().webView.setWebViewClient(new OutSideWebClient());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_side_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Must precede loadHomeUrl; otherwise the first page would load with default settings and
        // no closeH5 handling.
        initWebView();
        sid = getIntent().getStringExtra("sid");
        if (sid != null) {
            loadHomeUrl();
        }
    }

    @Override
    protected void initListener() {
        // 下拉刷新：延迟500毫秒后清除缓存并重新加载
        getBinding().refreshLayout.setOnRefreshListener(refreshLayout -> {
            // delay emits on a background scheduler, so observeOn moves the WebView and
            // refresh-layout calls back to the main thread. The subscription is registered through
            // addDisposable.
            addDisposable(Observable.just("")
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        getBinding().webView.clearCache(true);
                        getBinding().webView.reload();
                        // Without finishRefresh the pull indicator would keep spinning after the
                        // reload starts.
                        getBinding().refreshLayout.finishRefresh();
                    }));
        });
    }

    public void loadHomeUrl() {
        String host = AppConfig.getServerHost();
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        AppConfig.getAccount();
        String url = "http://" + host + ":7080/#/qrcodeLoginConfirm?sid=" + sid + "&token=" + token;
        // The logged URL leaves out the token part.
        LogUtils.a("url : http://" + host + ":7080/#/qrcodeLoginConfirm?sid=" + sid);
        getBinding().webView.loadUrl(url);
    }


    private class OutSideWebClient extends WebViewClient {
        /**
         * 链接中含有closeH5时关闭页面
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            // Otherwise the base client's answer decides whether the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class OutSideChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // This WebView is never attached to the layout; it exists only to capture the pop-up's
            // first navigation.
            WebView newWebView = new WebView(OutSideLoginActivity.this);
            newWebView.setWebViewClient(new OutSideWebClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                    // the page's own client decides first: a closeH5 url closes the screen
                    if (!super.shouldOverrideUrlLoading(popup, url)) {
                        getBinding().webView.loadUrl(url);
                    }
                    // The destroy is posted so it runs after this callback has returned, not while
                    // the pop-up is still dispatching it.
                    getBinding().webView.post(popup::destroy);
                    return true;
                }
            });
            // resultMsg.obj carries the transport. Setting the new WebView and sending the message
            // completes the window creation, and returning true reports that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // Second closeH5 check, for pages that do not pass through shouldOverrideUrlLoading,
            // such as those loaded with loadUrl.
            if (view.getUrl() != null && view.getUrl().contains("closeH5")) {
                finish();
                return;
            }
            // Progress runs 0–100. At 100 the bar is hidden and reset to 0, so the next load
            // starts from an empty bar rather than full.
            if (newProgress == 100) {
                getBinding().progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                getBinding().progressBar.setProgress(0);
            } else {
                getBinding().progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                getBinding().progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
