/*
 * Hosts a web page in an embedded WebView, loading the url given in the launch intent under a
 * toolbar titled from the intent, with an optional menu label. initView reads the extras,
 * initWebView enables scripting and storage and installs a script bridge plus chrome and page
 * clients, and initData then loads the page. The page can call back into the app through the
 * bridge to read the current account, open a chat session or start a file download, while the
 * toolbar menu calls a page script function. A url containing closeH5 ends the activity, whether
 * it appears during navigation or while a page loads.
 */
package com.teldadex.zhihui.session.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityDingMsgBrowserBinding;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.WebFileChooser;
import com.teldadex.zhihui.webview.WebViewFileDownloadHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/DINGMsgBrowserActivity")
public class DINGMsgBrowserActivity extends BaseUIActivity<ActivityDingMsgBrowserBinding> {

    /**
     * Filled from intent extras by the generated injector and read again directly in initView.
     */
    @Autowired(name = "title")
    String title;
    @Autowired(name = "url")
    String url;
    @Autowired(name = "menu")
    String menu = "";

    private WebFileChooser fileChooser;

    /**
     * Created with the activity on the main thread; bridge callbacks post to it to get back onto
     * that thread.
     */
    private Handler handler = new Handler();

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = getBinding().webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //自适应屏幕
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setDisplayZoomControls(false);//当支持缩放的时候，是否显示缩放图标。
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setAppCacheEnabled(true);//开启应用程序缓存
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setDatabaseEnabled(true);//是否允许数据库存储功能,数据库功能这里设置开启
        webSettings.setGeolocationEnabled(true);//设置允许访问位置
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//应用缓存大小不设上限
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        JsBridge mJsBridge = new JsBridge();
        // Page scripts reach the JsBridge methods through the global name fileword; only methods
        // marked @JavascriptInterface are exposed.
        getBinding().webView.addJavascriptInterface(mJsBridge, "fileword"); //绑定js本地参数名
        getBinding().webView.setWebChromeClient(new WebChromeClientImpl());
        getBinding().webView.setWebViewClient(new WebViewClientImpl());
    }

    private class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // A navigation to any url containing closeH5 closes the activity and returns true, so
            // the load is not followed.
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void initData() {
        // Settings and clients are installed before loadUrl so the first load already runs with
        // scripting and the custom clients.
        initWebView();
        LogUtils.a("webUrl : " + url);
        getBinding().webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        fileChooser = new WebFileChooser(this);
        // Reads the extras again directly, so the fields hold the intent values even if injection
        // did not run.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        getBinding().toolbar.titleText.setText(title);
        menu = getIntent().getStringExtra("menu");
        // The menu row stays hidden unless a non-empty label was passed.
        if (!StringUtils.isEmpty(menu)) {
            getBinding().toolbar.menuLayout.setVisibility(View.VISIBLE);
            getBinding().toolbar.menuText.setText(menu);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ding_msg_browser;
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(view -> {
            // Toolbar back steps through page history first and closes the screen only when there
            // is none.
            if (getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
            } else {
                finish();
            }
        });

        getBinding().toolbar.menuLayout.setOnClickListener(view -> {
            // Calls the page's sentDingMessage function; the menu does nothing unless the page
            // defines it.
            getBinding().webView.loadUrl("javascript: sentDingMessage()");

        });

        // 下拉刷新
        getBinding().swipeRefreshLayout.setEnabled(false);
        // Refresh goes back to the launch url, not the page currently shown.
        getBinding().swipeRefreshLayout.setOnRefreshListener(() -> {
            getBinding().webView.loadUrl(url);
            getBinding().webView.reload();
        });
        // 在 WebView 滚动到顶时，下拉允许刷新
        getBinding().webView.setViewGroup(getBinding().swipeRefreshLayout);
        // The pull gesture is blocked while the page is scrolled, e.g. scrollY 120 counts as able
        // to scroll up and only scrollY 0 lets the pull start a refresh.
        getBinding().swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> getBinding().webView.getScrollY() > 0);
    }

    private class WebChromeClientImpl extends WebChromeClient {
        /*
         * 新窗口请求在当前 WebView 中打开
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      android.os.Message resultMsg) {
            // Any new-window request is sent back into this same WebView through the transport
            // message instead of opening a second view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        // 网页给的alert 框
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            LogUtils.a("webview alert : " + message);
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // While the current url lacks closeH5, or is still null, the bar tracks progress; once
            // the url contains closeH5 the activity finishes.
            if (view != null && (view.getUrl() == null || !view.getUrl().contains("closeH5"))) {

                // At 100 the bar is hidden and reset to 0 and the refresh spinner stops; any lower
                // value shows the bar at that percentage.
                if (newProgress == 100) {
                    getBinding().swipeRefreshLayout.setRefreshing(false);
                    getBinding().progressBar.setVisibility(View.GONE);
                    getBinding().progressBar.setProgress(0);
                } else {
                    getBinding().progressBar.setVisibility(View.VISIBLE);
                    getBinding().progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            } else {
                finish();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored before the chooser opens so the later activity result can
            // deliver the picked files to the page.
            fileChooser.setUploadCallbackArray(filePathCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileChooser.onShowFileChooser(fileChooserParams.getAcceptTypes(), fileChooserParams.isCaptureEnabled());
            }
            // Returning true tells the WebView this activity owns the callback, including below
            // Lollipop, where no chooser is opened.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the chooser, which matches it to the callback stored in
        // onShowFileChooser.
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies RxBus subscribers of the ding_message_unread_notify tag that the screen is
        // closing; the payload is a single space.
        RxBus.getDefault().post(" ", "ding_message_unread_notify");
        if (getBinding().webView != null) {
            getBinding().webView.clearHistory();
            getBinding().webView.destroy();
        }
        RxBus.getDefault().unregister(this);
    }

    public class JsBridge {
        /**
         * 供 H5 获取当前登录账号
         */
        @JavascriptInterface
        public String getUserAccount() {
            // Returns the logged-in account to the page.
            return SDKGlobal.currAccount();
        }

        /**
         * 打开 H5 传入的会话
         */
        @JavascriptInterface
        public void toSessionRoom(String sessionInfo) {

            LogUtils.a("sessionInfo : " + sessionInfo);

            try {
                // Expects JSON with sessionId and sessionType. A missing sessionType reads as 0
                // and opens a one-to-one session; any other value opens a team session. Malformed
                // JSON is only logged.
                JSONObject jsonObject = new JSONObject(sessionInfo);
                String sessionId = jsonObject.optString("sessionId");
                int sessionType = jsonObject.optInt("sessionType");
                if (sessionType == 0) {
                    LoginHelper.startSession(DINGMsgBrowserActivity.this, sessionId, SessionTypeEnum.P2P, SessionHelper.getSessionCustomization(), null);
                } else {
                    LoginHelper.startSession(DINGMsgBrowserActivity.this, sessionId, SessionTypeEnum.Team, SessionHelper.getSessionCustomization(), null);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 下载 H5 传入的文件
         */
        @JavascriptInterface
        public void downLoad(final String fileInfo) {

            // Bridge methods are called on a WebView thread, not the main thread, so the work is
            // posted to the main-thread handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    String fileName = "";
                    // Empty input or unparsable JSON leaves url and fileName empty, and the
                    // download helper is still called with those values.
                    if (!TextUtils.isEmpty(fileInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(fileInfo);
                            int type = jsonObject.optInt("type");
                            url = jsonObject.optString("url");
                            fileName = jsonObject.optString("fileName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    downloadFile(url, fileName);
                }
            });
        }

    }

    /**
     * webView文件下载
     */
    public void downloadFile(String url, String fileName) {

        // Passes this activity as the context for the download helper.
        WebViewFileDownloadHelper.download(url, fileName, DINGMsgBrowserActivity.this);
    }
}
