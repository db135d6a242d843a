/*
 * Shows a web page in the com.tencent.smtt WebView, loaded from the "url" Intent extra, with the
 * "title" extra in the title bar. initView reads the extras and then calls configureWebView, which
 * enables scripting, storage and file access, registers a script bridge and starts loading.
 * setupWebClients then attaches the chrome and navigation clients. Upload requests from the page
 * go to the shared WebFileChooser, and the result comes back through onActivityResult. The back
 * key runs the page's scanResult script and does not navigate back.
 */
package com.teldadex.zhihui.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.webview.WebAppInterface;
import com.teldadex.zhihui.databinding.ActivityWebFileWordBinding;
import com.teldadex.zhihui.utils.WebFileChooser;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@Route(path = "/app/WebFileWordActivity")
public class WebFileWordActivity extends BaseUIActivity<ActivityWebFileWordBinding> {
    /**
     * Set in initView from the "url" extra; the refresh listener reloads this same value.
     */
    @Autowired(name = "url")
    String url;
    @Autowired(name = "title")
    String title;
    /**
     * Created first in initView, because the chrome client and onActivityResult both call into it.
     */
    private WebFileChooser fileChooser;
    private Handler handler = new Handler();

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_file_word;
    }

    /**
     * This runs after configureWebView, so the clients are attached after loadUrl has already been
     * issued.
     */
    private void setupWebClients() {
        // 设置 WebChromeClient
        getBinding().webView.setWebChromeClient(new WebViewChromeClient());

        // 设置 WebViewClient
        getBinding().webView.setWebViewClient(new LoggingWebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = getBinding().webView.getSettings();

        // 启用 JavaScript 支持
        webSettings.setJavaScriptEnabled(true);

        // 允许 JavaScript 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 允许访问本地文件
        webSettings.setAllowFileAccess(true);

        // 设置布局算法为 NarrowColumns
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 禁用缩放控件
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // 使用宽视图端口
        webSettings.setUseWideViewPort(true);

        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);

        // 启用 DOM 存储
        webSettings.setDomStorageEnabled(true);

        // 启用数据库存储和地理定位
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 设置应用缓存的最大大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置插件的启动策略
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 注册 JavaScript 接口
        WebAppInterface webAppInterface = new WebAppInterface(this);
        // Pages call WebAppInterface through the global JavaScript object "fileword". It is added
        // before loadUrl, so the first page load already sees it.
        getBinding().webView.addJavascriptInterface(webAppInterface, "fileword");

        // 加载 URL
        LogUtils.a("url : " + url);
        getBinding().webView.loadUrl(url);
    }


    @Override
    protected void initView() {
        fileChooser = new WebFileChooser(this);
        // Reading the Intent directly sets the fields whether or not the ARouter injector has run.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        getBinding().titleBar.titleText.setText(title);
        // Pull-to-refresh is disabled here and again in initListener, so its refresh listener only
        // fires if something else enables the layout.
        getBinding().refreshLayout.setEnabled(false);
        configureWebView();
        setupWebClients();
    }

    @Override
    protected void initListener() {
        getBinding().webView.setViewGroup(getBinding().refreshLayout);
        getBinding().titleBar.backButton.setOnClickListener(view -> finish());
        getBinding().refreshLayout.setEnabled(false);
        // This loads the starting url, not the page currently shown, and then calls reload.
        getBinding().refreshLayout.setOnRefreshListener(() -> {
            getBinding().webView.loadUrl(url);
            getBinding().webView.reload();
        });
        // 绑定 SwipeRefreshLayout 和 WebView
        getBinding().webView.setViewGroup(getBinding().refreshLayout);
        // The refresh gesture may start only at the top of the page. Any scrollY above 0 reports
        // that the WebView can still scroll up.
        getBinding().refreshLayout.setOnChildScrollUpCallback((parent, child) -> getBinding().webView.getScrollY() > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on, whatever its request code, to the chooser that holds the
        // pending upload callback set by the chrome client.
        fileChooser.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getBinding().webView != null) {
            getBinding().webView.clearHistory();
            getBinding().webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 返回键交给页面脚本处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The page's scanResult function runs and the event is consumed instead of being
            // passed on; the title bar's back button calls finish.
            getBinding().webView.loadUrl("javascript: scanResult()");
            return true;
        }
        // Other keys return false without calling super.
        return false;
    }

    /**
     * Keeps popup windows in the same view, stops the refresh spinner when loading finishes, and
     * routes upload requests to fileChooser.
     */
    public class WebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 将当前 WebView 作为新的窗口
            LogUtils.a("onCreateWindow");
            // The transport gets this same view rather than a new one, so content the page opens
            // in a new window replaces the current page. sendToTarget delivers it, and returning
            // true reports that a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onProgressChanged(WebView views, int newProgress) {
            // The refresh indicator stops only at 100 percent; partial progress values leave it as
            // it is.
            if (newProgress == 100) {
                getBinding().refreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(views, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView views, final String title) {
            super.onReceivedTitle(views, title);
            if (title != null) {
                // A null title from the page is ignored.
                setTitle(title);
            }
        }
        // Android 5.0+ 文件选择
        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> valueCallback,
                FileChooserParams fileChooserParams) {
            // The callback is stored before the version check, so below LOLLIPOP it is held but no
            // chooser opens. Returning true claims the request, so the callback has to be answered
            // later through onActivityResult.
            fileChooser.setUploadCallbackArray(valueCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileChooser.onShowFileChooser(fileChooserParams.getAcceptTypes(), fileChooserParams.isCaptureEnabled());
            }
            return true;
        }

        // 文件选择（旧接口）
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // This single-Uri callback is stored separately from the array callback used by
            // onShowFileChooser.
            fileChooser.setUploadCallback(valueCallback);
            fileChooser.openFileChooser(acceptType, capture);
        }
    }

    /**
     * Only logs each URL request; both overloads return the base class result.
     */
    public class LoggingWebViewClient extends WebViewClient {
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
}
