/*
 * Offers two ways to invite outside contacts to the organization passed in: a WeChat web-page
 * share and a QR-code screen. The share details are fetched on the first tap of the link option,
 * behind a loading dialog. They are cached in shareInfo and shared at once when the fetch
 * succeeds. Later taps reuse the cached details without another request, and the QR option needs
 * only domainUri.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeShareModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteExternalContactsActivity extends BaseUIActivity {

    private TextView titleView;

    private String domainUri;

    /**
     * Null until the first successful fetch and never cleared afterwards, so one fetch serves the
     * activity's whole lifetime.
     */
    private OrganizeShareModel shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_external_contacts;
    }

    @Override
    protected void initView() {
        domainUri = getIntent().getStringExtra("domainUri");

        titleView = findViewById(R.id.title);

        titleView.setText("邀请外部联系人");
    }

    @Override
    protected void initListener() {

        findViewById(R.id.rlStaffLinkInvite)
                .setOnClickListener(v -> {

                    // Any fetch failure leaves shareInfo null, so the next tap retries the
                    // request.
                    if (shareInfo == null) {
                        fetchShareInfo();
                    } else {
                        shareToWechat();
                    }
                });

        findViewById(R.id.rlQRCodeInvite)
                .setOnClickListener(v -> ExternalContactQRCodeActivity.start(
                        InviteExternalContactsActivity.this,
                        domainUri));

        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
    }

    /**
     * Nothing is loaded when the screen opens. The share details wait for the first tap.
     */
    @Override
    protected void initData() {}

    public static void start(Context context, String domainUri) {
        Intent intent = new Intent();
        intent.setClass(context, InviteExternalContactsActivity.class);
        intent.putExtra("domainUri", domainUri);
        context.startActivity(intent);
    }

    private void fetchShareInfo() {

        // Every callback branch below dismisses this dialog, whether it fails, gets a bad body or
        // succeeds.
        LoadingDialog.show(this, "");

        RetrofitService service =
                RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                        .create(RetrofitService.class);

        Call<BaseResponse<OrganizeShareModel>> call = service.getOrganizeShareInfo(domainUri, 1);
        call.enqueue(new Callback<BaseResponse<OrganizeShareModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<OrganizeShareModel>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(
                    Call<BaseResponse<OrganizeShareModel>> call,
                    Response<BaseResponse<OrganizeShareModel>> response) {

                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                    LoadingDialog.dismiss();
                    return;
                }

                BaseResponse<OrganizeShareModel> base = response.body();
                // A non-200 code or a null result shows the server's message and keeps shareInfo
                // null.
                if (base.getCode() != 200 || base.result == null) {
                    GlobalToastUtils.showNormalShort(base.message);
                    LoadingDialog.dismiss();
                    return;
                }

                // The result is cached before sharing, so the link is still kept if WeChat turns
                // out not to be installed.
                shareInfo = base.result;

                shareToWechat();

                LoadingDialog.dismiss();
            }
        });
    }

    private void shareToWechat() {
        WeChatShareHelper helper = WeChatShareHelper.getInstance(this);

        // Returns early with a toast when WeChat is missing. The caller has already checked that
        // shareInfo is non-null.
        if (!helper.isWeChatInstalled(this)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }

        // The description puts the domain name in quotes. For example, inviter "Wang" and domain
        // "Sales" give Wang邀请你成为"Sales"的领筑Link联系人. The page link comes from the fetched share
        // details.
        WeChatShareHelper.ShareMessage message = (WeChatShareHelper.ShareMessage) helper.createWebPageMessage(
                "外部联系人邀请",
                shareInfo.getInvitorName()
                        + "邀请你成为"
                        + "\""
                        + shareInfo.getDomainName()
                        + "\"的领筑Link联系人",
                shareInfo.getLink(),
                R.drawable.ic_launcher);

        helper.share(message, 0);
    }
}
