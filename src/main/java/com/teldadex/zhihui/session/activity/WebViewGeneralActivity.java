/*
 * Shows the page named by the url extra in a Tencent X5 WebView, under a toolbar with a title, a
 * back button and an optional close button. initView reads the extras, initData asks for location
 * permission, configures the WebView and loads url, and initListener wires up the toolbar and the
 * refresh layout. The chrome client stores file-chooser callbacks that onActivityResult later
 * answers under request code 9999, and face-check results come back under 6200. Any URL containing
 * closeH5 that reaches the page client or the progress callback finishes the screen.
 */
package com.teldadex.zhihui.session.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.webview.WebAppInterface;
import com.teldadex.zhihui.databinding.ActivityWebViewGeneralBinding;
import com.teldadex.zhihui.face.FaceManager;
import com.teldadex.zhihui.webbridge.WebJsBridge;
import com.teldadex.zhihui.webview.FaceJsInterface;
import com.teldadex.zhihui.webview.JsFunction;
import com.teldadex.zhihui.webview.WebDownloadListener;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@Route(path = "/app/WebViewGeneralActivity")
public class WebViewGeneralActivity extends BaseUIActivity<ActivityWebViewGeneralBinding> {
    /**
     * Filled from the intent extras of the same names; url is the page that is loaded at start and
     * on every refresh.
     */
    @Autowired(name = "url")
    String url;
    @Autowired(name = "title")
    String title;
    /**
     * Decides whether the toolbar close button is shown; it defaults to false when the extra is
     * absent.
     */
    @Autowired(name = "forced_closure")
    Boolean forcedClosure = false;
    /**
     * At most one pending chooser callback is answered: onActivityResult prefers
     * fileCallbackArray, and each field is set back to null once its value is delivered.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = getBinding().webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 可以自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 使用LayoutAlgorithm.NARROW_COLUMNS布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 禁用缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen.
        webSettings.setUseWideViewPort(true);
        // 开启Application Cache功能
        webSettings.setAppCacheEnabled(true);
        // 设置支持DomStorage
        webSettings.setDomStorageEnabled(true);
        // 设置支持数据库
        webSettings.setDatabaseEnabled(true);
        // 设置支持地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置Application Cache的最大容量
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置WebView支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置WebView的渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置图片是否缩放到合适比例显示
        webSettings.setLoadWithOverviewMode(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);

        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appending to the engine's own agent keeps its identifiers, so a page can recognise this
        // screen by the trailing /Android.
        String agent = webSettings.getUserAgentString();
        LogUtils.a("agent : " + agent);
        // 新增自定义的UA标识
        webSettings.setUserAgentString(agent + "/Android");

        // The main view and every popup created in onCreateWindow share the same download listener
        // type.
        getBinding().webView.setWebChromeClient(new ChromeClient());
        getBinding().webView.setWebViewClient(new PageClient());
        getBinding().webView.setDownloadListener(new WebDownloadListener(this));
        // Pages reach these objects as window.fileword, window.obj and window.face, so renaming
        // any of them breaks the pages that call it.
        getBinding().webView.addJavascriptInterface(new WebAppInterface(this), "fileword");
        getBinding().webView.addJavascriptInterface(new WebJsBridge(getBinding().webView, this), "obj");

        JsFunction jsFunction = new JsFunction(new FaceJsInterface(this), "face");
        getBinding().webView.addJavascriptInterface(jsFunction.getJsObject(), jsFunction.getJsName());
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            //接受地理位置权限
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserInitiated, Message message) {
            // The title comes from the opener page, because the popup has not loaded anything yet.
            getBinding().toolbar.titleView.setText(StringUtils.null2Length0(webView.getTitle()));
            LogUtils.a("WebView.getUrl : " + webView.getUrl());
            // The popup is never shown: its first navigation is sent to the main view, and the
            // popup is then destroyed.
            WebView newWebView = new WebView(WebViewGeneralActivity.this);
            newWebView.setWebViewClient(new PageClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                    // the page's own client decides first: a closeH5 url closes the screen
                    if (!super.shouldOverrideUrlLoading(popup, url)) {
                        getBinding().webView.loadUrl(url);
                    }
                    // Posting the destroy call runs it after this callback returns, rather than
                    // while the popup is still inside its own callback.
                    getBinding().webView.post(popup::destroy);
                    return true;
                }
            });
            newWebView.setDownloadListener(new WebDownloadListener(WebViewGeneralActivity.this));
            // The engine's message carries a transport. Putting the new view into it and sending
            // the message hands the popup back, and returning true confirms that a window was
            // created.
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) message.obj;
            webViewTransport.setWebView(newWebView);
            message.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + webView.getUrl());
            // This check also catches a closeH5 URL that never passed through
            // shouldOverrideUrlLoading, such as the one loaded in initData.
            if (webView.getUrl() != null && webView.getUrl().contains("closeH5")) {
                finish();
                return;
            }
            // At 100 the spinner stops and the bar is hidden and reset, so the next load starts
            // from 0; at 40, for example, the bar stays visible at 40.
            if (newProgress == 100) {
                getBinding().refreshLayout.setRefreshing(false);
                getBinding().progressHorizontal.setVisibility(View.GONE);
                getBinding().progressHorizontal.setProgress(0);
            } else {
                getBinding().progressHorizontal.setVisibility(View.VISIBLE);
                getBinding().progressHorizontal.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Used by the older single-file chooser path. The callback stays pending until
            // onActivityResult answers it with one Uri or null.
            fileCallback = valueCallback;
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits this activity to calling filePathCallback, which
            // handleFileChooserResult does, with null when the user cancels.
            fileCallbackArray = filePathCallback;
            openImageChooser();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // A match anywhere in the URL, path or query alike, finishes the screen, and returning
            // true stops the engine from loading that URL.
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Clears the page on a load error instead of showing the engine's error content.
            webView.clearView();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }
    }

    private void openImageChooser() {
        LogUtils.a("openImageChooserActivity");
        // Despite the method name, any MIME type is accepted. Request code 9999 must match the
        // check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 9999);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initData() {
        // Both callbacks only log, so the page loads whether or not location is granted.
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        DebugLog.log("WebViewActivity","onGranted");
                    }

                    @Override
                    public void onDenied() {
                        DebugLog.log("WebViewActivity","onGranted");
                    }
                })
                .request();
        initWebSettings();
        LogUtils.a("webUrl : " + url);
        // Cached content is wiped before the first load, in line with LOAD_NO_CACHE above.
        getBinding().webView.clearCache(true);
        getBinding().webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_general;
    }

    @Override
    protected void initView() {
        // These values override anything injected earlier. An empty title leaves the toolbar text
        // unchanged until onCreateWindow sets one.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        forcedClosure = getIntent().getBooleanExtra("forced_closure", false);
        if (!StringUtils.isEmpty(title)) {
            getBinding().toolbar.titleView.setText(title);
        }
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backView.setOnClickListener(view -> {
            // Back walks the page history first and closes the screen only when there is no
            // earlier page.
            if (getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
            } else {
                finish();
            }
        });
        getBinding().toolbar.closeView.setVisibility(forcedClosure ? View.VISIBLE : View.GONE);
        getBinding().toolbar.closeView.setOnClickListener(view -> {
            finish();
        });
        // Pull-to-refresh is turned off here, but the listener stays set and onProgressChanged
        // still stops the spinner.
        getBinding().refreshLayout.setEnabled(false);
        getBinding().refreshLayout.setOnRefreshListener(() -> {
            getBinding().webView.loadUrl(url);
            getBinding().webView.reload();
        });
        getBinding().webView.setViewGroup(getBinding().refreshLayout);
        // The refresh gesture is allowed only when the page is scrolled to the top; any scrollY
        // above 0 counts as scrolling the page instead.
        getBinding().refreshLayout.setOnChildScrollUpCallback((parent, child) -> getBinding().webView.getScrollY() > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 9999) {
            // If nothing is pending there is nothing to answer. A cancelled or empty result
            // becomes a null Uri, so the legacy callback is still released.
            if (null == fileCallback && fileCallbackArray == null) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (fileCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            }
        }
        // 6200 is the face-check result. With an intent, FaceManager passes the stored bitmap to
        // the page; without one, the page gets sendImageData('') so it learns there is no image.
        if (requestCode == 6200) {
            // 打卡结果
            LogUtils.dTag("FACE", "打卡返回结果:" + intent);
            if (intent != null) {
                // 人脸检测结果接收
                FaceManager.getInstance().handleFaceResult(this, IntentUtils.getInstance().getBitmap(), getBinding().webView);
            } else {
                // 无结果时回传空的图片数据
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getBinding().webView.evaluateJavascript("javascript: sendImageData('');", null);
                } else {
                    getBinding().webView.loadUrl("javascript: sendImageData('');");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and the view's history is cleared before it is destroyed.
        if (getBinding().webView != null) {
            getBinding().webView.clearHistory();
            getBinding().webView.destroy();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 9999) {
            if (fileCallbackArray == null) return;
            Uri[] results = null;
            // A cancel or a missing intent leaves results null, which the page receives as no
            // selection.
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multi-selection; picking three files that way gives a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also has a data string, that single Uri replaces the ClipData
                // list.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileCallbackArray.onReceiveValue(results);
            // Cleared after delivery so the callback is answered once and a later result cannot
            // reach it.
            fileCallbackArray = null;
        }
    }
}
