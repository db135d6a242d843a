/*
 * Hosts a full-screen page in a CommonWebView whose title and address come from the launching
 * intent, and drives the toolbar title and progress bar from the view's callbacks. onCreate builds
 * the views, attaches three JavaScript bridges before the first load, requests any permissions
 * passed in the intent and subscribes to RxBus events that reload the page. Optional right-hand
 * buttons switch organization through a dialog, or fetch the role list over Retrofit and reload
 * under the chosen role's title. Activity results go back to the view for file choosing, to the
 * page for scan results, and to a GPS recheck.
 */
package com.teldadex.zhihui.common.webview;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.permission.MPermission;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.zxing.android.CaptureActivity;
import com.teldadex.zhihui.dialog.KanbanChooseRolesDialog;
import com.teldadex.zhihui.dialog.SwitchPersonalOrganizationDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.KanbanRole;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.webview.FaceJsInterface;
import com.teldadex.zhihui.webview.JsFunction;
import com.teldadex.zhihui.webview.WebDownloadListener;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the view's WebViewListener, so page progress, titles, errors and URL checks
 * arrive in the methods at the end of the class; it also handles clicks on the two toolbar icons.
 */
public class CommonWebActivity extends UI implements CommonWebView.WebViewListener, CommonWebView.JsCallListener, View.OnClickListener {
    /**
     * Starts as the intent title and is kept as the fallback shown whenever a page reports an
     * empty title; a role switch overwrites it.
     */
    private String title;
    private String url;
    /**
     * Permission names read from the intent in requestAppPermissions; null when the extra is
     * absent.
     */
    private String[] permissions;
    private CommonWebView webView;
    private ProgressBar progressBar;
    /**
     * 标题
     */
    private TextView titleView;

    private LinearLayout rightItemsLayout;
    /**
     * 选择组织机构
     */
    private ImageView switchOrganizationView;
    /**
     * 选择角色
     */
    private ImageView switchRoleView;

    /**
     * Last status handed to statusObserver; loadRoleList will not show the role dialog while it
     * equals FORBIDDEN.
     */
    private StatusCode mStatusCode;
    /**
     * Read once from the intent; it also decides whether onCreate subscribes to the role-switch
     * event.
     */
    private boolean showRightItems;

    /**
     * Only stores the status; initView calls it directly once to seed mStatusCode from UIBindInfo.
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            CommonWebActivity.this.mStatusCode = statusCode;
        }
    };

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        // The toolbar's built-in title is a single space; the visible page title is written to
        // tvWebTitle instead.
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        findViewById(R.id.close).setOnClickListener(view -> finish());
        statusObserver.onEvent(UIBindInfo.getStatusCode());
        titleView = findViewById(R.id.tvWebTitle);
        progressBar = findViewById(R.id.wvProgressbar);
        webView = findViewById(R.id.wvCommon);
        TextView errorMessageView = findViewById(R.id.tvErrorMessage);
        rightItemsLayout = findViewById(R.id.llRightItems);

        // Listeners and the JavaScript interfaces are attached before loadUrl below, so the first
        // page already sees the obj, face and fileword objects and its progress reaches the bar.
        webView.setOnWebViewListener(this);
        webView.setOnJsCallListener(this);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.addJavascriptInterface(new WebViewBridge(this, webView), "obj");
        JsFunction face = new JsFunction(new FaceJsInterface(this), "face");
        webView.addJavascriptInterface(face.getJsObject(), face.getJsName());
        webView.addJavascriptInterface(new WebAppInterface(this),"fileword");

        Intent intent = getIntent();
        title = intent.getStringExtra("common_web_title");
        url = intent.getStringExtra("common_web_url");
        titleView.setText(title);
        // Both start methods always set the title and url extras this load relies on.
        webView.loadUrl(url);

        // Defaults to false when launched through start, which never sets this extra.
        showRightItems = intent.getBooleanExtra("right_items", false);
        rightItemsLayout.setVisibility(showRightItems ? View.VISIBLE : View.GONE);
        switchOrganizationView = findViewById(R.id.ivSwitchOrganization);
        switchRoleView = findViewById(R.id.ivSwitchRole);
        switchOrganizationView.setOnClickListener(this);
        switchRoleView.setOnClickListener(this);
    }

    /**
     * @description 检查是否开启 gps 功能
     */
    private void checkGpsEnabled() {
        LocationManager mLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on does not stop the dialog.
        boolean isEnabledGps = mLoc.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isEnabledGps) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage("定位权限未开启，将影响功能正常使用，请开启定位权限");
            dialog.setCanceledOnTouchOutside(false);
            dialog.addNegativeButton("取消", -99999999, -1 * 10000 * 10000f, view -> {
                dialog.dismiss();
            });
            dialog.addPositiveButton("设置", -99999999, -1 * 10000 * 10000f, view -> {
                dialog.dismiss();
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 250 brings the user back to onActivityResult, which reloads the
                // page only if GPS is on by then.
                startActivityForResult(gpsIntent, 250);
            });
            dialog.show();
        }
    }

    /**
     * 请求应用所需权限
     */
    private void requestAppPermissions() {
        permissions = getIntent().getStringArrayExtra("common_permission_array");
        // Nothing is requested for an absent or empty array; results come back through
        // onRequestPermissionsResult under code 251.
        if (permissions != null && permissions.length != 0) {
            MPermission.with(this).addRequestCode(251)
                    .permissions(permissions)
                    .request();
        }
    }

    /**
     * @description 加载看板角色信息
     */

    private void loadRoleList() {
        // The loading dialog is dismissed in both the failure and the response callback, so it
        // closes whichever way the request ends.
        LoadingDialog.show(this, "");
        // The base URL is rebuilt on every call from the current AppConfig host and port over
        // plain http, so a changed server setting takes effect on the next click.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getRoleList().enqueue(new Callback<BaseResponse<List<KanbanRole>>>() {
            @Override
            public void onFailure(Call<BaseResponse<List<KanbanRole>>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }

            @Override
            public void onResponse(Call<BaseResponse<List<KanbanRole>>> call, Response<BaseResponse<List<KanbanRole>>> response) {
                LoadingDialog.dismiss();
                if (null != response && null != response.body()) {
                    BaseResponse<List<KanbanRole>> data = response.body();
                    // Only code 200 with a non-empty list goes on; a 200 with an empty list falls
                    // to the else branch and toasts the server message.
                    if (data.getCode() == 200 && data.getResult().size() > 0) {
                        // While the status is FORBIDDEN a good response is dropped without any
                        // message.
                        if (mStatusCode != StatusCode.FORBIDDEN) {
                            new KanbanChooseRolesDialog(CommonWebActivity.this, data.getResult(), result -> {
                                if (result == KanbanChooseRolesDialog.RoleResult.SUCCEED) {
                                    if (webView != null && progressBar != null) {
                                        // The chosen name plus the 看板 suffix is shown at once and
                                        // kept as the fallback title, so onReceivedTitle2 keeps it
                                        // if the reloaded page reports no title of its own.
                                        CommonWebActivity.this.title = KanbanChooseRolesDialog.selectedName + "看板";
                                        titleView.setText(title);
                                        // The bar is reset to 0 and made visible before reload, so
                                        // it is showing from the start of the new load.
                                        progressBar.setProgress(0);
                                        progressBar.setVisibility(View.VISIBLE);
                                        webView.reload();
                                    }
                                }
                            }).show();
                        }
                    } else {
                        GlobalToastUtils.showNormalShort(data.getMessage());
                    }

                } else {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; the view acts only on its own file picker request code.
        webView.onChooserResult(requestCode, resultCode, data);
        // JSONObject.quote wraps the scanned text in double quotes and escapes quotes, backslashes
        // and control characters, so any scanned content reaches scanCodeResult as a single string
        // argument.
        if (requestCode == 208 && resultCode == RESULT_OK && data != null) {
            // the scanner's text goes back to the page that asked for it (WebViewBridge.scanCode)
            webView.loadUrl("javascript: scanCodeResult(" + org.json.JSONObject.quote(data.getStringExtra(CaptureActivity.CODED_CONTENT)) + ")");
        }
        // Reached after the settings screen opened by checkGpsEnabled; the page is reloaded only
        // if GPS was turned on there, otherwise it stays as it was.
        if (requestCode == 250) {
            LocationManager mLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabledGps = mLoc.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isEnabledGps) {
                webView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSwitchOrganization:
                //切换组织
                new SwitchPersonalOrganizationDialog(this).show();
                break;
            case R.id.ivSwitchRole:
                //切换角色
                loadRoleList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        initView();
        // Runs after initView, so the first page load is already under way when the permission
        // request starts.
        requestAppPermissions();
        // Organization changes always reload the current page; the subscription is tied to this
        // activity and dropped in onDestroy.
        RxBus.getDefault().subscribe(this, "switch_organization", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (webView != null && progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    webView.reload();
                }
            }
        });
        // Role-switch events are subscribed only when the right-hand buttons are shown.
        if (showRightItems) {
            RxBus.getDefault().subscribe(this, "on_switch_roles_other", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String s) {
                    if (null != webView && null != progressBar) {
                        // The event payload is JSON text whose name field becomes the fallback
                        // title; titleView itself changes only when the reloaded page reports its
                        // title.
                        JSONObject object = JSON.parseObject(s);
                        CommonWebActivity.this.title = object.getString("name");
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        webView.reload();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Child views are removed before destroy; unregister then drops every RxBus
            // subscription made under this activity.
            webView.removeAllViews();
            webView.destroy();
        }
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed to MPermission, which issued the request under code 251.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Opens a page without the right-hand buttons, since right_items is left unset and reads as
     * false.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        context.startActivity(intent);
    }

    /**
     * @description 是否带右边切换角色等小按钮
     */

    public static void startWithRightItems(Context context, String title, String url, boolean isItems) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        intent.putExtra("right_items", isItems);
        context.startActivity(intent);
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        // At 100 the bar hides and resets to 0; any lower value, e.g. 35, makes it visible again
        // if hidden and sets it to 35, so a reload after completion shows the bar again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle2(WebView view, final String title) {
        // Posted to the UI thread; an empty or null page title falls back to the title field, i.e.
        // the intent title or the last chosen role name.
        runOnUiThread(() -> {
            if (titleView != null) {
                titleView.setText(TextUtils.isEmpty(title) ? CommonWebActivity.this.title : title);
            }
        });
    }

    @Override
    public void onReceivedError2(WebView view) {
    }

    @Override
    public boolean shouldOverrideUrlLoading2(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Attendance URLs trigger the GPS check; returning false in every case lets the web
            // view load the URL itself.
            if (url.contains("/sys/attend/")) {
                checkGpsEnabled();
            }
        }
        return false;
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
    }
}
