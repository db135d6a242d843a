/*
 * Configures a WebView subclass for in-app pages and reports page events to a single
 * WebViewListener. Each constructor runs initWebSettings, which stores the context, sets
 * JavaScript, storage, zoom and window options, tags the user agent and installs the ChromeClient
 * and PageClient inner classes. ChromeClient forwards progress and titles, grants geolocation,
 * cancels JS confirm and prompt dialogs, and opens a file picker whose result must come back
 * through onChooserResult from the hosting activity. PageClient hands tel, sms, mailto and one
 * messaging scheme to system apps and leaves other URLs to the listener. New windows are caught
 * and opened outside this view.
 */
package com.teldadex.zhihui.common.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.zhihui.webview.WebDownloadListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @description 通用WebView，支持选择文件，定位等能力
 */
public class CommonWebView extends WebView {
    private static final String TAG = CommonWebView.class.getName();
    private WebViewListener webViewListener;
    /**
     * Cast to Activity when starting the file chooser and when building the download listener of
     * new windows, so the view must be created with an Activity context.
     */
    private Context context;

    public CommonWebView(Context context) {
        super(context);
        initWebSettings(context);
    }


    /**
     * 对 WebView 进行初始化设置
     */
    public void initWebSettings(Context context) {
        this.context = context;
        WebSettings settings = this.getSettings();
        //认识 优化渲染的一种模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //将图片调整到适合 WebView 的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Together with setJavaScriptCanOpenWindowsAutomatically below, this routes window.open
        // and target=_blank links to ChromeClient.onCreateWindow instead of the current view.
        settings.setSupportMultipleWindows(true);
        //开启缓存 API
        settings.setAppCacheEnabled(true);
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //支持定位
        settings.setGeolocationEnabled(true);
        //缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        //默认不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //UA 末尾追加 /Android
        String userAgent = settings.getUserAgentString() + "/Android";
        settings.setUserAgentString(userAgent);
        //设置缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        //支持文件读取
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Both clients read webViewListener at callback time, so a listener set after construction
        // still receives every later event.
        setWebChromeClient(new ChromeClient());
        setWebViewClient(new PageClient());
    }

    public void setOnWebViewListener(WebViewListener listener) {
        // A later call replaces the listener; null silences all forwarding, because each client
        // callback checks for it.
        this.webViewListener = listener;
    }

    public void setOnJsCallListener(JsCallListener listener) {
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebSettings(context);
    }

    /**
     * 处理上传文件回调
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Callback for the array-based chooser; each callback is cleared right after it receives a
     * value, so a later picker result with nothing pending is ignored.
     */
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Request code the hosting activity must pass to onChooserResult; CommonWebActivity passes
     * every result through.
     */
    private static final int REQUEST_FILE_PICKER = 300;

    /**
     * 选择文件
     */
    private void openImageChooser() {
        // Accepts any openable file type; the answer arrives in the Activity's onActivityResult,
        // not in this view directly.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_FILE_PICKER);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleChooserResult(int requestCode, final int resultCode, Intent intent) {
        // Reached only from onChooserResult; on cancel or a null intent, results stays null and
        // the page is still answered with null.
        if (requestCode == REQUEST_FILE_PICKER && fileUploadCallbackArray != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select fills one URI per ClipData item, e.g. two picked files give a
                    // two-element array; a non-null data string then replaces that array with its
                    // single URI.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileUploadCallbackArray.onReceiveValue(results);
            fileUploadCallbackArray = null;
        }
    }

    public void onChooserResult(int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == REQUEST_FILE_PICKER) {
            if (fileUploadCallback == null && fileUploadCallbackArray == null)
                return;
            // Used only by the single-URI callback; cancel or a missing intent yields null.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            // The array callback takes precedence when both are pending.
            if (fileUploadCallbackArray != null) {
                this.handleChooserResult(requestCode, resultCode, intent);
            } else if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
        }
    }

    /***********************************************************************************/
    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            //处理新打开页面为新开页面 target="_blank"
            WebView newWebView = new WebView(context);
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.a("shouldOverrideUrlLoading  url : " + url + " getTitle==  " + view.getTitle());
                    if (context != null && !TextUtils.isEmpty(url)) {
                        // URLs carrying browsertype=2 go to an external app via ACTION_VIEW; any
                        // other URL opens a new CommonWebActivity titled with this view's current
                        // title.
                        if (url.contains("browsertype=2")) {
                            // 交给系统浏览器打开
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setAction(Intent.ACTION_VIEW);
                            context.startActivity(intent);
                        } else {
                            CommonWebActivity.start(context, view.getTitle(), url);
                        }
                    }
                    return true;
                }
            });

            // 新开窗口,加载新开页面
            newWebView.setDownloadListener(new WebDownloadListener((Activity) context));
            // Handing the new view back through the transport message and sending it lets the
            // engine deliver the pending window's URL to the client above.
            WebView.WebViewTransport webTransport = (WebView.WebViewTransport) resultMsg.obj;
            webTransport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            Log.d(TAG, consoleMessage.message() + "  \nlevel:  " + consoleMessage.messageLevel() + "   \nLineNumber:   " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            if (webViewListener != null) {
                webViewListener.onProgressChanged2(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            if (webViewListener != null) {
                webViewListener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

            // Grants location to every origin and asks the engine to retain the grant, so the page
            // never waits on a user prompt.
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {

            // An empty frame filling its parent serves as the video loading view.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Cancelling makes the page's confirm() return false without any dialog; returning
            // true marks the call as handled.
            result.cancel();
            return true;
        }

        /**
         * 拦截页面的 prompt 弹窗
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The page's prompt() therefore yields null without showing anything.
            result.cancel();
            return true;
        }

        /**
         * 支持选择文件功能
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stores the callback before launching the picker; returning true tells the engine an
            // answer will follow through onChooserResult.
            fileUploadCallbackArray = filePathCallback;
            CommonWebView.this.openImageChooser();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            fileUploadCallback = uploadFile;
            CommonWebView.this.openImageChooser();
        }
    }


    /***********************************************************************************/
    private class PageClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError---errorCode:" + errorCode + "description:" + description + "failingUrl:" + failingUrl);
            // The failed page content is cleared before the listener hears of the error.
            view.clearView();
            if (null != webViewListener) {
                webViewListener.onReceivedError2(view);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            if (null!=webViewListener){
                webViewListener.onPageFinished2(view,url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            super.onReceivedError(view, request, error);
            // On Lollipop and later the request's own URL is logged; on older versions the view's
            // current URL.
            String des = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? "onReceivedError---" + request.getUrl().toString() + "--error:" + error
                    : "onReceivedError--- url: " + view.getUrl() + "--error:" + error;
            Log.d(TAG, des);
            if (null != webViewListener) {
                webViewListener.onReceivedError2(view);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Intent intent;
            // Scheme checks are exact string matches; each matched scheme becomes an external
            // intent, and anything else goes to the listener or the default handling.
            if (TextUtils.equals("tel", scheme)) {
                // 拨号
                intent = new Intent(Intent.ACTION_DIAL, uri);
            } else if (TextUtils.equals("sms", scheme)) {
                // 发系短信
                intent = new Intent(Intent.ACTION_SENDTO, uri);
            } else if (TextUtils.equals("mailto", scheme)) {
                // 发送邮件
                intent = new Intent(Intent.ACTION_SENDTO, uri);
            } else if (TextUtils.equals("whatsapp", scheme)) {
                // 判断是否跳转 WhatsApp
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                // Setting the package makes the intent resolve only to that one app; if it is not
                // installed, the catch below applies.
                intent.setPackage("com.whatsapp");
            } else {
                if (webViewListener != null) {
                    // The listener's answer is final here; CommonWebActivity returns false, which
                    // lets the view load the URL itself.
                    return webViewListener.shouldOverrideUrlLoading2(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // NEW_TASK lets getContext start the activity even when it is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                // With no app to handle the intent, the failure is logged and the URL falls
                // through to the default handling.
                Log.d(TAG, "Activity 不存在 " + ex.getMessage());
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            super.onReceivedSslError(view, handler, error);
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    public interface JsCallListener {
    }

    /**
     * Page events forwarded by the inner clients; the 2 suffix keeps them apart from the client
     * methods of the same names.
     */
    public interface WebViewListener {

        void onProgressChanged2(WebView view, int newProgress);

        void onReceivedTitle2(WebView view, String title);

        /**
         * Consulted only for URLs whose scheme is not one of the four handled in PageClient; its
         * result decides whether the view loads the URL.
         */
        boolean shouldOverrideUrlLoading2(WebView view, String url);

        void onReceivedError2(WebView view);

        void onPageFinished2(WebView view, String url);

    }
}
