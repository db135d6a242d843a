/*
 * Offers two ways to send an invitation for the domain passed in the launch intent: sharing a
 * web-page message to WeChat, or opening the QR code screen. The first link tap fetches share
 * details from the server with type 3, then caches them in shareInfo. Later taps share straight
 * from the cache. The QR code screen receives the same domain and type 3.
 */
package com.teldadex.zhihui.ally.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.ContactQRCodeActivity;
import com.teldadex.zhihui.contact.model.OrganizeShareModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请加入生态合伙人
 */
public class InvitationAllyTeamActivity extends UI {
    /**
     * Read from the "fkDomain" extra and used as-is for both the share request and the QR code
     * screen.
     */
    private String domain;
    /**
     * Null until a fetch returns code 200, and it stays null after any failed fetch, so the next
     * tap retries the request.
     */
    private OrganizeShareModel shareInfo;

    /**
     * Needs shareInfo to be set, which is why it is only called after a successful fetch or when
     * the data is already cached. If WeChat is missing, it shows a toast instead of sharing.
     */
    private void shareInvitation() {
        WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance(this);
        if (weChatShareHelper.isWeChatInstalled(this)) {
            String title = "加盟邀请";
            // The message text joins the inviter's name and the domain name. The link from the
            // server is passed as the third argument to createWebPageMessage.
            String createTime = shareInfo.getInvitorName() + "邀请你加盟 " + shareInfo.getDomainName();
            String logo = shareInfo.getLink();

            //分享到微信
            WeChatShareHelper.ShareMessage shareMessage = (WeChatShareHelper.ShareMessage) weChatShareHelper.createWebPageMessage(title, createTime, logo, R.drawable.ic_launcher);
            weChatShareHelper.share(shareMessage, 0);
        } else {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
        }
    }

    private void fetchShareInfo() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":"
                + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        LoadingDialog.show(this, "");
        // The loading dialog shown just before this call is dismissed in both callbacks, whatever
        // the outcome.
        retrofitService.getOrganizeShareInfo(domain, 3).enqueue(new Callback<BaseResponse<OrganizeShareModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrganizeShareModel>> call, Response<BaseResponse<OrganizeShareModel>> response) {
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                } else {
                    BaseResponse body = response.body();
                    // A reply with a code other than 200 shows the server's message and leaves
                    // shareInfo unset.
                    if(body.getCode() != 200){
                        GlobalToastUtils.showNormalShort(body.message);
                    } else {
                        shareInfo = (OrganizeShareModel) body.result;
                        shareInvitation();
                    }
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse<OrganizeShareModel>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                LoadingDialog.dismiss();
            }
        });
    }

    protected void initView() {
        domain = getIntent().getStringExtra("fkDomain");

        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);

        // Fetches the share data only on the first successful tap; later taps reuse the cached
        // shareInfo.
        findViewById(R.id.rlStaffLinkInvite).setOnClickListener(v -> {
            if (shareInfo == null) {
                fetchShareInfo();
            } else {
                shareInvitation();
            }
        });

        findViewById(R.id.rlQRCodeInvite).setOnClickListener(v -> {
            ContactQRCodeActivity.start(this, domain, 3);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_ally_team);

        initView();
    }

    public static void launch(Context context, String fkDomain) {
        Intent intent = new Intent(context, InvitationAllyTeamActivity.class);
        intent.putExtra("fkDomain", fkDomain);
        context.startActivity(intent);
    }
}
