/*
 * Menu screen offering four ways to bring a person into an organization: a direct-entry form, a
 * WeChat link share, an SMS invite screen and a QR code screen. onCreate reads the organization
 * uri and type, relabels the screen for type 1 and hides the SMS option there, then fetches the
 * share info at once. The link share needs that info in shareModel. If it has not arrived, the tap
 * only starts another fetch, and the user must tap again once it has loaded.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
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

/**
 * 添加员工
 */
public class ContactAddStaffActivity extends UI implements View.OnClickListener {
    /**
     * Null until loadShareInfo gets a 200 response; a failed or non-200 load leaves it null.
     */
    private OrganizeShareModel shareModel;
    private String organizeUri;
    private int type = 0; // type 1是添加成员，0是添加员工，默认是0
    private TextView titleView;
    private TextView firstKeyView;
    private TextView secondKeyView;
    private RelativeLayout messageInviteLayout;
    private View line;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);

        titleView = findViewById(R.id.tvTitle);
        firstKeyView = findViewById(R.id.key1);
        secondKeyView = findViewById(R.id.key2);
        messageInviteLayout = findViewById(R.id.rlMessageInvite);
        line = findViewById(R.id.line);
        
        findViewById(R.id.rlStaffLinkInvite).setOnClickListener(this);
        findViewById(R.id.rlQRCodeInvite).setOnClickListener(this);
        messageInviteLayout.setOnClickListener(this);
        findViewById(R.id.llInviteDirectly).setOnClickListener(this);

        organizeUri = getIntent().getStringExtra("uri_value");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            messageInviteLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            titleView.setText("添加成员");
            firstKeyView.setText("直接添加成员");
            secondKeyView.setText("邀请成员");
        }
    }

    /**
     * Requests the share info for the organization, passing 0 as the second argument, and keeps
     * the result. The dialog is dismissed on every path, including a null response or body.
     */
    private void loadShareInfo() {
        RetrofitService loginService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(this, "");
        loginService.getOrganizeShareInfo(organizeUri, 0).enqueue(new Callback<BaseResponse<OrganizeShareModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<OrganizeShareModel>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call<BaseResponse<OrganizeShareModel>> call, Response<BaseResponse<OrganizeShareModel>> response) {
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                } else {
                    BaseResponse<OrganizeShareModel> baseResponse = response.body();
                    if (baseResponse.getCode() == 200) {
                        shareModel = baseResponse.result;
                    } else {
                        GlobalToastUtils.showNormalShort(baseResponse.message);
                    }
                }
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forwards the same uri and type so the form uses matching wording.
            case R.id.llInviteDirectly: {
                ContactAddPhoneActivity.start(ContactAddStaffActivity.this, organizeUri, type);
                break;
            }
            case R.id.rlStaffLinkInvite: {
                WeChatShareHelper shareHelper = WeChatShareHelper.getInstance(ContactAddStaffActivity.this);
                // WeChat must be installed before anything is fetched or shared.
                if (!shareHelper.isWeChatInstalled(ContactAddStaffActivity.this)) {
                    GlobalToastUtils.showNormalShort("您还未安装微信App");
                    return;
                }
                if (shareModel == null) {
                    loadShareInfo();
                    return;
                }

                // The title depends on type. The description joins the inviter's name with the
                // organization name from shareModel, and the link is the page shared through
                // WeChat.
                WeChatShareHelper.ShareMessage weChatMessage = (WeChatShareHelper.ShareMessage)
                        shareHelper.createWebPageMessage(type ==0 ? "加入邀请" : "团队邀请", shareModel.getInvitorName() + "邀请您加入" + shareModel.getDomainName(), shareModel.getLink(), R.drawable.ic_launcher);
                shareHelper.share(weChatMessage, 0);
                break;
            }
            case R.id.rlMessageInvite: {
                ContactAddMessageActivity.start(ContactAddStaffActivity.this, organizeUri);
                break;
            }
            case R.id.rlQRCodeInvite: {
                // The QR screen always gets 0 as its third argument, whatever the type.
                ContactQRCodeActivity.start(this, organizeUri, 0);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_staff);
        initView();
        loadShareInfo();
    }

    /**
     * type is passed on unchanged; any value other than 1 keeps the default employee layout.
     */
    public static void start(Context context, String organizeUri, int type) {// type 1是添加成员，0是添加员工，默认是0
        Intent intent = new Intent(context, ContactAddStaffActivity.class);
        intent.putExtra("uri_value", organizeUri);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


}
