/*
 * Displays a file preview page in a com.tencent.smtt WebView, loading the url passed in the intent
 * and titling the toolbar with the given title. Whether seen in the main page's navigation, a
 * window.open popup or a progress update, a URL containing "closeH5" ends the activity. Pages
 * opened with window.open are redirected into the main WebView through a throwaway popup. Page
 * scripts reach native code through a JsBridge named "fileword", which posts download requests to
 * the main thread and returns the current account. Back and the search button call the page's
 * scanResult() function instead of leaving.
 */
package com.teldadex.zhihui.session.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityFileOnlinePreviewBinding;
import com.teldadex.zhihui.webview.WebViewFileDownloadHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件在线预览界面
 */
@Route(path = "/app/FileOnlinePreviewActivity")
public class FileOnlinePreviewActivity extends BaseUIActivity<ActivityFileOnlinePreviewBinding> {

    @Autowired(name = "url")
    String url;
    @Autowired(name = "title")
    String title;

    /**
     * Created with the activity on the main thread, so it posts to the main looper; JsBridge uses
     * it to get off the JavaScript thread.
     */
    private Handler uiHandler = new Handler();

    private class PreviewChromeClient extends WebChromeClient {
        /**
         * Checks for the close marker on every progress step, so a page that lands on a closeH5
         * URL closes the screen even without a navigation callback. At 100 the bar is hidden and
         * reset to 0 and any refresh spinner stops; below 100 the bar shows the current percent.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            String url = view.getUrl();
            if (url != null && url.contains("closeH5")) {
                finish();
                return;
            }
            if (newProgress == 100) {
                getBinding().srlRefresh.setRefreshing(false);
                getBinding().pb.setVisibility(View.GONE);
                getBinding().pb.setProgress(0);
            } else {
                getBinding().pb.setVisibility(View.VISIBLE);
                getBinding().pb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Answers window.open with an invisible popup WebView whose first navigation is
         * redirected: a closeH5 URL finishes the activity, anything else loads in the main
         * WebView. The popup is destroyed via post so it is not torn down inside its own callback.
         * Handing it over through WebViewTransport and sendToTarget, then returning true, lets the
         * engine go on with the new window.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            //创建WebView对象直接加载url实现在本webView中响应window.open打开的新页面
            WebView tmpWebView = new WebView(FileOnlinePreviewActivity.this);
            //给WebView设置WebViewClient对象这样跳转新页面的操作继续在本webView中执行
            tmpWebView.setWebViewClient(new PreviewWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                    if (url.contains("closeH5")) {
                        finish();
                    } else {
                        getBinding().wvWebView.loadUrl(url);
                    }
                    getBinding().wvWebView.post(popup::destroy);
                    return true;
                }
            });
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            //发送响应到目标(tmpWebView)
            webViewTransport.setWebView(tmpWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    private class PreviewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // The title comes from the page being left, since the new URL has not loaded yet.
            getBinding().toolbar.title.setText(view.getTitle());
            // Returning true cancels loading the closeH5 URL while the activity finishes.
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void downLoad(final String json) {
            // js 回调不在主线程执行，切回主线程处理
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    String fileName = "";
                    int type = 0;
                    // Missing keys fall back to 0 and "", and malformed JSON is logged and leaves
                    // the defaults, so type stays 0 and nothing downloads. For
                    // {"type":2,"url":"u","fileName":"a.pdf"} downloadFile gets u and a.pdf; types
                    // 1, 2 and 3 all take the same path and any other type is ignored.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            type = jsonObject.optInt("type");
                            url = jsonObject.optString("url");
                            fileName = jsonObject.optString("fileName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (type == 2) {
                        downloadFile(url, fileName);
                    } else if (type == 1) {
                        downloadFile(url, fileName);
                    } else if (type == 3) {
                        downloadFile(url, fileName);
                    }
                }
            });
        }

        @JavascriptInterface
        public void canRefresh(final String json) {
            // js 回调不在主线程执行，切回主线程处理
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public String getUserAccount() {
            // Returns directly on the bridge thread rather than through uiHandler, because the
            // page receives the value as the call's result.
            return SDKGlobal.currAccount();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = getBinding().wvWebView.getSettings(); // 获取WebView对象的WebSettings对象
        webSettings.setJavaScriptEnabled(true); // 启用javaScript
        // Allows window.open from scripts, which is what routes popups to onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 되도록 JavaScript가 Window를 자동적으로 여는것을 허용한다.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        final JsBridge jsMethod = new JsBridge();
        getBinding().wvWebView.addJavascriptInterface(jsMethod, "fileword");
        getBinding().wvWebView.setWebChromeClient(new PreviewChromeClient());
        getBinding().wvWebView.setWebViewClient(new PreviewWebViewClient());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_online_preview;
    }

    @Override
    protected void initView() {
        // Reads the same extras the ARouter injector fills, so the fields are also set when the
        // activity is launched through start.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        getBinding().toolbar.title.setText(title);
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.search.setOnClickListener(v -> {
            // Calls the page-defined scanResult() function; the page decides what happens next.
            getBinding().wvWebView.loadUrl("javascript: scanResult()");
        });
        getBinding().toolbar.menu.setVisibility(View.VISIBLE);
        getBinding().toolbar.menu.setOnClickListener(v -> finish());
        // Pull-to-refresh starts disabled; the listener below reloads the original url once it is
        // enabled.
        getBinding().srlRefresh.setEnabled(false);
        getBinding().srlRefresh.setOnRefreshListener(() -> {
            getBinding().wvWebView.loadUrl(url);
            getBinding().wvWebView.reload();
        });
        getBinding().wvWebView.setViewGroup(getBinding().srlRefresh);
        // A swipe only counts as refresh at the top of the page: any scrollY above 0 reports that
        // the child can still scroll up.
        getBinding().srlRefresh.setOnChildScrollUpCallback((parent, child) -> getBinding().wvWebView.getScrollY() > 0);
    }

    @Override
    protected void initData() {
        // Settings, clients and the bridge are installed before loadUrl so the first page's
        // callbacks and script calls are handled.
        configureWebView();
        LogUtils.a("webUrl : " + url);
        getBinding().wvWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getBinding().wvWebView != null) {
            getBinding().wvWebView.clearHistory();
            getBinding().wvWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly; the key is consumed and the page's scanResult()
        // runs, leaving finishing to the toolbar menu or a closeH5 URL.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            getBinding().wvWebView.loadUrl("javascript: scanResult()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动activity
     */
    public static void start(Context context, String url, String title) {
        // Extras use the keys that initView and the injector read.
        Intent intent = new Intent(context, FileOnlinePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, String fileName) {
        // Hands url, file name and this activity to WebViewFileDownloadHelper.
        WebViewFileDownloadHelper.download(url, fileName, FileOnlinePreviewActivity.this);
    }
}
