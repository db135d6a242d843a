/*
 * Shows the board web page in a pull-to-refresh web view and decides where its links open.
 * onActivityCreated calls onCurrent, so the tab layout is inflated and initViews runs once.
 * initViews wires refresh and the web view, loads the cached board URL with the access token,
 * listens for the "refresh_homeboard" bus event and asks the server for the user's role. Refresh
 * and the bus event share currentUrl: while it is empty they retry the home URL, otherwise they
 * reload. A user with no role gets a role dialog, and a successful choice auto-refreshes the page.
 */
package com.teldadex.zhihui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.webview.X5ObserWebView;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.common.webview.WebViewBridge;
import com.teldadex.zhihui.dialog.KanbanChooseRolesDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.KanbanRole;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.webview.WebDownloadListener;
import com.teldadex.zhihui.zxing.android.CaptureActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KanbanFragment extends MainTabFragment {

    private SmartRefreshLayout refreshLayout;
    private X5ObserWebView webView;
    private ProgressBar progressBar;
    private RelativeLayout noDataLayout;
    /**
     * Empty until loadHomeUrl finds a board URL. After that, refresh and the bus event reload the
     * page instead of rebuilding the URL.
     */
    private String currentUrl;
    /**
     * Latest status handed to statusObserver. requestRoleList reads it and shows no role dialog
     * while it is FORBIDDEN.
     */
    private StatusCode statusCode;
    /**
     * initViews feeds this the current status from UIBindInfo before anything reads statusCode.
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {

            statusCode = code;
        }
    };

    /**
     * The scroll listener needs API 23 (M). Below that no listener is set, so pull-to-refresh
     * stays enabled at every scroll position.
     */
    private void setupRefresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (webView != null) {
                webView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (refreshLayout != null) {
                        // Pulling only works with the page at its top, so scrolling up inside a
                        // long page doesn't start a refresh.
                        if (scrollY == 0) {
                            refreshLayout.setEnabled(true);
                        } else {
                            refreshLayout.setEnabled(false);
                        }
                    }
                });
            }
        }

        // A pull either retries the home URL or reloads the current page. The spinner is then
        // closed after a fixed 500 ms instead of when the page finishes.
        refreshLayout.setOnRefreshListener(layout -> {
            if (StringUtils.isEmpty(currentUrl)) {
                loadHomeUrl();

            } else {
                webView.reload();
            }

            // The delay fires off the main thread, so observeOn brings finishRefresh back to the
            // UI thread. The disposable is kept so onDestroy can cancel it.
            refreshDisposable = Observable.just("").delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> refreshLayout.finishRefresh());
        });
    }

    /**
     * Holds only the latest pull's timer. An earlier timer still pending is overwritten here, not
     * disposed.
     */
    Disposable refreshDisposable;

    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with setJavaScriptCanOpenWindowsAutomatically below, this makes window-opening
        // links and scripts reach KanbanWebChromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(true);  //设置是否支持多窗口
        webSettings.setAppCacheEnabled(true);  //设置缓存
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //关闭webview中缓存
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);  //设置插件
        String ua = webSettings.getUserAgentString();
        LogUtils.a("agent : " + ua);
        // The user agent is the engine's own string with "/Android" appended.
        webSettings.setUserAgentString(ua + "/Android");

        webSettings.setSupportZoom(true);     //设置可以缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);     //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); //设置自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");

        // Page scripts reach WebViewBridge under the name "obj". The scan result it asks for comes
        // back through onActivityResult.
        webView.addJavascriptInterface(new WebViewBridge(getActivity(), webView), "obj");
        webView.setWebChromeClient(new KanbanWebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no activity nothing can be started, so the load is left to this web view.
                if (getActivity() == null || TextUtils.isEmpty(url)) {
                    return false;
                }
                String scheme = Uri.parse(url).getScheme();
                boolean isWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                if (!isWeb || isHomeHost(url)) {
                    return false;
                }
                CommonWebActivity.start(getActivity(), view.getTitle(), url);
                return true;
            }
        });

    }

    /**
     * Compares the link's host with the cached board URL's host, ignoring case. With no board URL,
     * or no host in it, every link counts as foreign, and a link with no host never matches.
     */
    private boolean isHomeHost(String url) {
        String homeUrl = UikitCache.getInstance().getKanbanUrl();
        if (TextUtils.isEmpty(homeUrl)) {
            return false;
        }
        String homeHost = Uri.parse(homeUrl).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * With no board URL cached, the empty view replaces the web view and UikitCache is asked to
     * refresh its config. currentUrl is left as it was, so the next pull or bus event tries again.
     */
    private void loadHomeUrl() {
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        String homeUrl = UikitCache.getInstance().getKanbanUrl();
        if (TextUtils.isEmpty(homeUrl)) {

            noDataLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            UikitCache.getInstance().refreshConfig();
            return;
        }

        noDataLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        currentUrl = homeUrl + "?token=" + token;

        webView.loadUrl(currentUrl);

    }

    /**
     * Turns new-window requests into app screens and drives the progress bar.
     */
    private class KanbanWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {

            // Gives the page a throwaway web view as the new window. Its first navigation is
            // caught, the view is destroyed and the URL opens elsewhere.
            WebView newWebVew = new WebView(getActivity());
            newWebVew.setWebViewClient(new WebViewClient() {
                //重新WebViewClient的跳转方法
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    LogUtils.a("shouldOverrideUrlLoading  url : " + url + " getTitle==  " + view.getTitle());
                    // Destroy is posted, so it runs after this callback returns rather than inside
                    // it.
                    view.post(view::destroy);

                    if (getActivity() == null || TextUtils.isEmpty(url)) {
                        // Returning true in every branch means the throwaway view never loads
                        // anything itself.
                        return true;
                    }

                    // This is a plain substring test, so "browsertype=2" anywhere in the URL, path
                    // included, sends it to ACTION_VIEW.
                    if (url.contains("browsertype=2")) {
                        //如果是browsertype=2 则交给系统处理
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    } else {

                        CommonWebActivity.start(getActivity(), view.getTitle(), url);
                    }

                    return true;
                }
            });
            //添加下载事件响应
            newWebVew.setDownloadListener(new WebDownloadListener(getActivity()));
            // message.obj carries the transport. Setting the new view on it and sending the
            // message attaches the window, and returning true reports that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(newWebVew);
            message.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            LogUtils.a("newProgress : " + progress);
            String url = webView.getUrl();
            //去掉参数，避免将token写入日志
            LogUtils.a("WebView.getUrl : " + (url == null ? null : url.split("\\?")[0]));

            // At 100 the bar is hidden and reset to 0. Any other value shows the bar at that
            // percent.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(webView, progress);
        }
    }

    /**
     * Clears the dialog's static selection, then fetches the user's current role. A 200 reply with
     * no role, or with an empty uri, opens the role list, and any role returned becomes the
     * selection.
     */
    private void requestUserRole() {

        KanbanChooseRolesDialog.selectedUri = "";
        KanbanChooseRolesDialog.selectedName = "";

        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);

        retrofitService.userRoleQuery().enqueue(new Callback<BaseResponse<KanbanRole>>() {
            @Override
            public void onResponse(Call<BaseResponse<KanbanRole>> call, Response<BaseResponse<KanbanRole>> response) {
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }

                BaseResponse<KanbanRole> React = response.body();

                KanbanRole userRole = React.getResult();

                if (React.getCode() == 200) {
                    if (userRole == null || StringUtils.isEmpty(userRole.getUri())) {
                        requestRoleList();
                    }
                }

                // Runs for any code, not just 200. requestRoleList only queues a call, so these
                // fields are set before its dialog can appear.
                if (userRole != null) {
                    KanbanChooseRolesDialog.selectedUri = userRole.getUri();
                    KanbanChooseRolesDialog.selectedName = userRole.getName();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<KanbanRole>> call, Throwable t) {

            }
        });
    }

    /**
     * Runs once, from MainTabFragment.onCurrent after the tab layout is inflated into the root.
     * The status is seeded first because requestRoleList reads it. The web view is configured
     * before loadHomeUrl loads anything.
     */
    @Override
    protected void initViews() {

        statusObserver.onEvent(UIBindInfo.getStatusCode());

        webView = getView().findViewById(R.id.webView);
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        progressBar = getView().findViewById(R.id.progress_horizontal);
        noDataLayout = getView().findViewById(R.id.rl_no_data_parent);
        ((TextView) noDataLayout.findViewById(R.id.tvEmptyMessage)).setText("网页加载出错了,请下拉刷新页面");

        setupRefresh();
        setupWebView();

        loadHomeUrl();

        // Posting "refresh_homeboard" on the bus refreshes the page the same way a pull does; the
        // string it carries is ignored. onDestroy removes this subscription.
        RxBus.getDefault().subscribe(this, "refresh_homeboard", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String url) {

                if (StringUtils.isEmpty(currentUrl)) {
                    loadHomeUrl();

                } else {
                    webView.reload();
                }
            }

        });

        requestUserRole();


    }

    /**
     * Fetches the roles the user can choose from. A 200 reply with at least one role opens
     * KanbanChooseRolesDialog. Any other reply shows the server's message as a toast.
     */
    public void requestRoleList() {

        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);

        retrofitService.getRoleList().enqueue(new Callback<BaseResponse<List<KanbanRole>>>() {
            @Override
            public void onFailure(Call<BaseResponse<List<KanbanRole>>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }

            @Override
            public void onResponse(Call<BaseResponse<List<KanbanRole>>> call, Response<BaseResponse<List<KanbanRole>>> response) {

                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }

                BaseResponse<List<KanbanRole>> React = response.body();

                if (React.getCode() == 200
                        && React.getResult() != null
                        && React.getResult().size() > 0) {
                    // A FORBIDDEN status skips the dialog without any toast.
                    if (statusCode != StatusCode.FORBIDDEN) {
                        new KanbanChooseRolesDialog(getContext(), React.getResult(), result -> {
                            // Only a SUCCEED choice refreshes the page. autoRefresh runs the same
                            // listener as a manual pull.
                            if (result == KanbanChooseRolesDialog.RoleResult.SUCCEED) {
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }).show();
                    }

                } else {
                    GlobalToastUtils.showNormalShort(React.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling onCurrent here builds the content as soon as the activity exists, not only when
        // the tab is selected.
        onCurrent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 210 refreshes the page whatever the result code is.
        if (requestCode == 210) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        } else if (requestCode == 208 && resultCode == Activity.RESULT_OK && data != null) {
            // the scanner's text goes back to the board page (WebViewBridge.scanCode)
            webView.loadUrl("javascript: scanCodeResult(" + JSONObject.quote(data.getStringExtra(CaptureActivity.CODED_CONTENT)) + ")");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending finishRefresh timer and drops the bus subscription, so neither runs
        // against a destroyed fragment.
        if (refreshDisposable != null) refreshDisposable.dispose();

        RxBus.getDefault().unregister(this);

    }
}
