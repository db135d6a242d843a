/*
 * Binds workbench application tiles in a RecyclerView and routes their clicks. Each tile shows the
 * app name, an icon loaded through Glide with rounded corners, an unread badge capped at 99+ and
 * an overlay for expired apps. A click on the add-common entry opens an in-app web page, while
 * other apps have placeholders in their Android URL filled with the access token and account, are
 * checked by the server and then opened as a location check-in, the schedule list, an external
 * browser or an in-app web page. Expired apps (status "2") lead instead to a renew dialog or, when
 * the user is not the company admin, a dialog to message the admin.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.NameCertificationActivity;
import com.teldadex.zhihui.main.model.WorkbenchAppModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.schedule.activity.ScheduleListActivity;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.workbench.activity.DakaLocationActivity;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mContext is cast to Activity when starting activities for a result, so the adapter must be
 * created with an Activity context.
 */
public class WorkbenchAppAdapter extends BaseQuickAdapter<WorkbenchAppModel, BaseViewHolder> {

    /**
     * Shared by every row so all icons get the same 4 dp rounded-corner transform.
     */
    private RequestOptions requestOptions;

    /**
     * Stays at its default of 0 with the two-argument constructor, so the commonly-used layout
     * check in convert only matches when the three-argument constructor passed that layout.
     */
    private int layoutId;

    public WorkbenchAppAdapter(RecyclerView recyclerView, List<WorkbenchAppModel> data) {
        super(recyclerView, R.layout.item_workbench_app, data);
        // The corner radius is converted from 4 dp to pixels for the current screen density.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4f)));
    }

    public WorkbenchAppAdapter(RecyclerView recyclerView, int layoutId, List<WorkbenchAppModel> data) {
        super(recyclerView, layoutId, data);
        this.layoutId = layoutId;
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4f)));
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkbenchAppModel item, int position, boolean isScrolling) {
        ImageView icon = (ImageView) helper.getView(R.id.appIcon);
        TextView tvAppName = (TextView) helper.getView(R.id.tvAppName);
        LinearLayout appLayout = (LinearLayout) helper.getView(R.id.appLayout);
        // A count of 150 shows "99+", a count of 5 shows "5".
        helper.setText(R.id.tvAppUnread, item.getUnReadCount() > 99 ? "99+" : item.getUnReadCount() + "");
        // Counts of 0 or below hide the badge even though its text was set above.
        helper.setVisible(R.id.tvAppUnread, item.getUnReadCount() > 0);
        // The expired overlay shows only for status "2", the same status that sends a click to
        // handleAppClick.
        helper.setVisible(R.id.expiredLayout, item.getStatus().equals("2"));
        // In the commonly used layout the name starts at one line and is fixed at two lines only
        // if it wraps.
        if (layoutId == R.layout.item_commonly_used_app) {
            tvAppName.setMinLines(1);
            // Posted so the line count is read after the TextView has been laid out with its text;
            // read earlier it would not reflect the current name.
            tvAppName.post(() -> {
                int lineCount = tvAppName.getLineCount();
                if (lineCount == 2) {
                    tvAppName.setLines(2);
                }
            });
        }
        tvAppName.setText(item.getApplicationName());
        // The add-common entry is matched by its display name and uses a local drawable instead of
        // a remote icon.
        if ("添加常用".equals(item.getApplicationName())) {
            icon.setImageResource(R.drawable.icon_workbench_apply);
        } else {
            Glide.with(mContext).load(item.getIcon()).apply(requestOptions).into(icon);
        }
        appLayout.setOnClickListener(v -> {
            if ("添加常用".equals(item.getApplicationName())) {
                // Builds the add-application page address from the cached base URL with the access
                // token appended as the token query value; the result comes back to the Activity
                // with request code 7.
                final String urlHead = UikitCache.getInstance().getBaseUrl() + "/addApplication?token=";
                String http = urlHead + SDKSharedPreferences.getInstance().getAccessToken();
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("optionTitle", item.getApplicationName());
                intent.putExtra("webviewUrl", http);
                ((Activity) mContext).startActivityForResult(intent, 7);
            } else {
                // Apps with no Android URL only show a toast and are not checked with the server.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(item.getAndroidUrl())) {
                    GlobalToastUtils.showNormalShort("该应用暂不支持移动端");
                    return;
                }
                //control expiredLayout data
                if (item.getStatus().equals("2")) {
                    // Expired apps never reach checkAppAndOpen; they go to the renew or
                    // contact-admin flow instead.
                    handleAppClick(item);
                    return;
                }
                // Each "#authtoken" in the URL is replaced with the stored access token and each
                // "#oausername" with the current account before the server check.
                checkAppAndOpen(item, item.getAndroidUrl().replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken()).replace("#oausername", SDKGlobal.currAccount()));
            }
        });
    }

    /***
     * handle app click event
     * @param model
     */
    private void handleAppClick(WorkbenchAppModel model) {
        // An empty domain means the renew dialog is shown at once; otherwise the server must first
        // say whether this user is the company admin.
        if (StringUtils.isEmpty(RoleManagerUtil.getInstance().getDomain())) {
            //未开通私有域，直接展示过期提示弹窗
            showRenewDialog(model);
        } else {
            //开通私有域后，在判断用户权限
            checkUserPermission(model);
        }
    }

    /***
     * check if account is admin
     * if so, show the renew dialog
     * otherwise, show contact admin dialog
     *
     * @param model
     */
    private void checkUserPermission(WorkbenchAppModel model) {
        // A loading dialog is shown before the request, and both callbacks dismiss it before doing
        // anything else.
        LoadingDialog.show(mContext, "");
        // The service base URL is built from the configured host and port over plain HTTP.
        String domainUrl = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        RetrofitFactory.getRetrofit(domainUrl)
                .create(RetrofitService.class)
                .requestOrganizeInfo(null)
                .enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort("判断用户权限失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call, Response<BaseResponse<OrganizeInfoModel>> response) {
                        LoadingDialog.dismiss();
                        // A missing response, body or result is treated the same as a network
                        // failure.
                        if (response == null || response.body() == null || response.body().getResult() == null) {
                            GlobalToastUtils.showNormalShort("判断用户权限失败，请稍后再试");
                            return;
                        }
                        OrganizeInfoModel organizeInfoModel = response.body().getResult();
                        // Only an account equal to the company admin gets the renew dialog;
                        // everyone else is offered a chat with that admin.
                        if (AppConfig.getAccount().equals(organizeInfoModel.getCompanyAdmin())) {
                            //是管理员，执行操作
                            showRenewDialog(model);
                        } else {
                            //不是管理员
                            showContactAdminDialog(organizeInfoModel.getCompanyAdmin());
                        }
                    }
                });
    }

    private void showRenewDialog(WorkbenchAppModel model) {
        // Confirming opens the application detail page for this app in the in-app web view with
        // request code 7; cancelling only closes the dialog.
        DialogHelper.createOkCancelDialog(mContext, "温馨提示", "该应用服务已到期，请重新订阅！", "去订阅", "暂不续订", true, new DialogHelper.Callback2() {
            @Override
            public void doOkAction() {
                final String urlHead = UikitCache.getInstance().getBaseUrl() + "/applicationDetail?id=";
                // The page is found by the model's URI, appended as the id query value.
                String http = urlHead + model.getUri();
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("optionTitle", model.getApplicationName());
                intent.putExtra("webviewUrl", http);
                ((Activity) mContext).startActivityForResult(intent, 7);
            }

            @Override
            public void doCancelAction() {

            }
        }).show();
    }

    private void showContactAdminDialog(String companyAdmin) {
        // Confirming opens a one-to-one chat with the admin account returned by the server;
        // cancelling does nothing.
        DialogHelper.createOkCancelDialog(mContext, "温馨提示", "该应用服务已到期，请联系管理员", "去联系", "暂不联系", true, new DialogHelper.Callback2() {
            @Override
            public void doOkAction() {
                SessionHelper.startP2PSession(mContext, companyAdmin);
            }

            @Override
            public void doCancelAction() {

            }
        }).show();
    }

    private void checkAppAndOpen(WorkbenchAppModel item, final String url) {
        // A null item returns before any dialog is shown, so no loading dialog is left open.
        if (item == null) {
            return;
        }
        LoadingDialog.show(mContext, "");
        String domainUrl = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        // Asks the server whether the app identified by its URI may be opened; url is the
        // already-substituted address and is used only after a success code.
        RetrofitFactory.getRetrofit(domainUrl)
                .create(RetrofitService.class)
                .appCheck(item.getUri())
                .enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showHintShort(mContext.getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LoadingDialog.dismiss();
                // A missing body shows the abnormal-data message rather than the request-failed
                // one used for network errors.
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showHintShort(mContext.getString(R.string.abnormal_data));
                    return;
                }
                BaseResponse body = response.body();
                int code = body.getCode();
                // Code 200 opens the app, 202 means the account lacks real-name certification, and
                // any other code shows the server message.
                if (code == 200) {
                    // The checks run in this order, so a URL that contains both the attendance
                    // path and browsertype=2 opens the location check-in screen.
                    if (url.contains("/sys/attend/")) {
                        DakaLocationActivity.start(mContext, "签到服务", url);
                    } else if (!TextUtils.isEmpty(url) && url.startsWith("lingzhu:") && url.contains("daylylist")) {
                        // 日程安排列表
                        Intent intent = new Intent(mContext, ScheduleListActivity.class);
                        mContext.startActivity(intent);
                    } else if (url.contains("browsertype=2")) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        mContext.startActivity(intent);
                    } else {
                        // Any other URL opens in the in-app web view titled with the application
                        // name.
                        WebViewActivity.start(mContext, item.getApplicationName(), url);
                    }
                } else if (code == 202) {
                    // Confirming opens the certification screen; the app itself is not opened
                    // afterwards.
                    DialogHelper.createOkCancelDialog(mContext, "账号未实名认证", "您还没有进行实名认证，认证后才能使用", "立即认证", "暂不认证", true, new DialogHelper.Callback2() {
                        @Override
                        public void doOkAction() {
                            Intent certificationIntent = new Intent(mContext, NameCertificationActivity.class);
                            mContext.startActivity(certificationIntent);
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
                } else {
                    // The message comes from the server response body as it is.
                    GlobalToastUtils.showNormalShort(body.getMessage());
                }
            }
        });
    }
}
