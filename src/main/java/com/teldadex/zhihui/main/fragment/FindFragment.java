/*
 * Hosts a WebView page whose address comes from the cached find URL, with pull-to-refresh around
 * it. initData configures the WebView once: settings, two clients, and a JsBridge exposed to page
 * scripts under "fileword". Each onResume loads the URL after one second, and each pull-to-refresh
 * loads it again after 500 ms. Pop-up windows opened by the page are caught in a detached WebView,
 * and their first navigation is sent elsewhere: an external viewer, WebViewActivity with the
 * bridge when the host matches the loaded page, or WebViewActivity without it. The scroll position
 * decides whether pulling down can start a refresh.
 */
package com.teldadex.zhihui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.FragmentFindBinding;
import com.teldadex.zhihui.webview.JsBridge;
import com.teldadex.zhihui.webview.JsFunction;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class FindFragment extends BaseUIFragment<FragmentFindBinding> {
    /**
     * Passed unchanged to every JsBridge this fragment builds; nothing here reassigns it or
     * extraParam.
     */
    private String sessionTag = "";
    private String extraParam = "";
    /**
     * Needs the view binding to exist. Each JsBridge receives webUrl, refreshTimer and refreshTask
     * as they stand when it is constructed: webUrl is only set by loadWebUrl, and this class never
     * assigns the two timer fields.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings mWebSettings = getBinding().webView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置自适应屏幕，分比例
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // 是否支持多窗口，重点，支持就可以弹出新窗口
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAppCacheEnabled(true);
        // js可用
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        // 设置缓存的大小
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        mWebSettings.setDomStorageEnabled(true);
        // 不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        String ua = mWebSettings.getUserAgentString();

        LogUtils.a("agent : " + ua);
        // Appends "/Android" to the default agent string rather than replacing it, so servers see
        // the stock agent followed by that suffix.
        mWebSettings.setUserAgentString(ua + "/Android");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);

        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");

        getBinding().webView.setWebChromeClient(new BrowserChromeClient());
        getBinding().webView.setWebViewClient(new BrowserViewClient());

        JsBridge jsBridge = new JsBridge(sessionTag, webUrl, extraParam, refreshTimer, refreshTask, getResources());
        jsBridge.init(getActivity());
        jsBridge.setActivity(getActivity());
        // Page scripts call the bridge through this name. The same name is reused when the bridge
        // is handed to WebViewActivity.
        getBinding().webView.addJavascriptInterface(jsBridge, "fileword");
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(getActivity());
            JsBridge jsBridge = new JsBridge(sessionTag, webUrl, extraParam, refreshTimer, refreshTask, getResources());
            jsBridge.setActivity(getActivity());
            newWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.a("shouldOverrideUrlLoading  url : " + url);
                    if (getActivity() != null) {
                        // Checked in order: URLs containing "browsertype=2" go to whatever app
                        // handles ACTION_VIEW; same-host URLs open in WebViewActivity with a new
                        // bridge; all others open there with no JS functions.
                        if (!TextUtils.isEmpty(url) && url.contains("browsertype=2")) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        } else if (isSameHost(url)) {
                            WebViewActivity.start(getActivity(), "", url, Arrays.asList(new JsFunction(jsBridge, "fileword")));
                        } else {
                            WebViewActivity.start(getActivity(), "", url, Collections.emptyList());
                        }
                    }
                    // Destroy is posted rather than called directly so the view is not torn down
                    // inside its own callback. Returning true stops it loading the URL itself.
                    newWebView.post(newWebView::destroy);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            // Delivers the transport back so the engine binds the new window to newWebView; if it
            // is not sent, the pop-up request gets no window.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // At 100 the bar is hidden and reset to 0, so the next load starts from an empty bar.
            if (newProgress == 100) {
                getBinding().progressBar.setVisibility(View.GONE);
                getBinding().progressBar.setProgress(0);
            } else {
                getBinding().progressBar.setVisibility(View.VISIBLE);
                getBinding().progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Only logs and defers to the default handling, so links in the main page stay inside this
     * WebView.
     */
    private class BrowserViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading : " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            LogUtils.a("shouldOverrideUrlLoading : " + request);
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    private String webUrl;

    /**
     * Compares only hosts, ignoring case. A host that differs only in letter case matches, while
     * another subdomain does not. A null or empty URL, a missing webUrl, or a URL without a host
     * gives false.
     */
    private boolean isSameHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(webUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(webUrl).getHost());
    }

    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;

    private void loadWebUrl() {
         // Read fresh on every load, so a changed find URL in the cache is picked up.
         // clearCache(true) also removes cached disk files.
         webUrl = UikitCache.getInstance().getFindUrl();
        LogUtils.a("webUrl : " + webUrl);
        getBinding().webView.clearCache(true);
        getBinding().webView.loadUrl(webUrl);
    }

    @Override
    protected void onFirstRefresh() {
        getBinding().smartRefreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void initListener() {
        // The scroll listener needs API 23. Below that, the refresh layout stays enabled whatever
        // the scroll position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getBinding().webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // At the very top, pulling down refreshes. Anywhere else the layout is disabled,
                // so pulling scrolls the page instead.
                if (scrollY == 0) {
                    getBinding().smartRefreshLayout.setEnabled(true);
                } else {
                    getBinding().smartRefreshLayout.setEnabled(false);
                }
            });
        }
        // Waits 500 ms in RxJava, then on the main thread loads the URL, reloads it, and ends the
        // refresh animation. The subscription is registered through addDisposable.
        getBinding().smartRefreshLayout.setOnRefreshListener(refreshLayout -> addDisposable(Observable.just("")
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    loadWebUrl();
                    getBinding().webView.reload();
                    getBinding().smartRefreshLayout.finishRefresh();
                })));
    }

    @Override
    protected void initData() {
        initWebSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History is cleared before destroy because the view cannot be used after it.
        getBinding().webView.clearHistory();
        getBinding().webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler uses the looper of the thread running onResume, the main thread. Every
        // resume, including a return from WebViewActivity, loads the page again one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWebUrl();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }
}
