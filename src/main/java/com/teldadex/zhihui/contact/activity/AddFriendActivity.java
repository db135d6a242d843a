/*
 * Add-friend screen linking to user search, business cards, SMS invitations and a staff invite
 * link shared to WeChat. The base class's callbacks supply the layout, set the title and wire up
 * the click handlers. The invite link is fetched lazily: the first tap asks the server for share
 * info, caches it in shareModel and then shares it. Later taps share the cached model without
 * another request.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeShareModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.BusinessCardActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under a router path, so it can be opened by that path as well as by class.
 */
@Route(path = "/app/AddFriendActivity")
public class AddFriendActivity extends BaseUIActivity {

    /**
     * Stays null until fetchShareInfo succeeds; shareStaffLink reads it and must only run once it
     * is set.
     */
    private OrganizeShareModel shareModel;

    @Override
    protected int getLayoutId() {
        return R.layout.add_friend_activity;
    }

    @Override
    protected void initView() {
        TextView tv = findViewById(R.id.title);
        tv.setText(getString(R.string.add_buddy));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());

        findViewById(R.id.llSearchLayout).setOnClickListener(v -> {
            Intent intent = new Intent(AddFriendActivity.this, SearchUsersActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.llBusinessCard)
                .setOnClickListener(v -> startActivity(new Intent(AddFriendActivity.this, BusinessCardActivity.class)));

        // A failed or rejected fetch leaves shareModel null, so the next tap retries the request.
        findViewById(R.id.rlStaffLinkInvite).setOnClickListener(v -> {
            if (shareModel == null) {
                fetchShareInfo();
            } else {
                shareStaffLink();
            }
        });
        findViewById(R.id.rlMessageInvite)
                .setOnClickListener(v -> startActivity(new Intent(AddFriendActivity.this, InviteMessageActivity.class)));
    }

    /**
     * Static launcher that starts this screen from any Context with an explicit intent.
     */
    public final static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a web-page share with the inviter's name in the title, a fixed tagline, the cached
     * link and the launcher icon; without WeChat installed, it only shows a toast.
     */
    private void shareStaffLink() {
        WeChatShareHelper helper = WeChatShareHelper.getInstance(this);
        if (helper.isWeChatInstalled(this)) {
            WeChatShareHelper.ShareMessage message = (WeChatShareHelper.ShareMessage) helper.createWebPageMessage(
                    shareModel.getInvitorName() + "邀请您加入领筑Link平台",
                    "高效跨组织沟通，覆盖全工程产业数字化应用体系，彻底打破数据孤岛!", shareModel.getLink(), R.drawable.ic_launcher);
            helper.share(message, 0);
        } else {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
        }
    }

    /**
     * Requests share info over plain HTTP from the host and port in AppConfig, passing an empty
     * string and 2. A loading dialog covers the call and is dismissed on every outcome.
     */
    private void fetchShareInfo() {
        LoadingDialog.show(this, "");
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class)
                .getOrganizeShareInfo("", 2)
                .enqueue(new Callback<BaseResponse<OrganizeShareModel>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<OrganizeShareModel>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<OrganizeShareModel>> call, Response<BaseResponse<OrganizeShareModel>> response) {
                        LoadingDialog.dismiss();
                        if (response != null && response.body() != null) {
                            BaseResponse<OrganizeShareModel> helper = response.body();
                            // Only code 200 with a non-null result is accepted. Any other body
                            // shows the server's message, and a missing body or a failure shows
                            // the generic network error.
                            if (helper.getCode() == 200 && helper.result != null) {
                                shareModel = helper.result;
                                shareStaffLink();
                            } else {
                                GlobalToastUtils.showNormalShort(helper.message);
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(getString(R.string.net_error));
                        }
                    }
                });
    }

}
