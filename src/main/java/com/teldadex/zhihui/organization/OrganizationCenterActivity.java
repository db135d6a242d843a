/*
 * Builds the organization center menu, where each entry opens another screen: organization
 * details, the role list, the application-order web page, the organization home page, and the
 * send-dynamic screen. An admin-only section is shown only for admins. The base class supplies the
 * hooks that set up text, click handlers and visibility. Every time the screen resumes,
 * loadDynamicNumber asks the server for the dynamic count. It writes the count into dynamicSize
 * only when the response has code 200.
 */
package com.teldadex.zhihui.organization;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityOrganizationCenterBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.main.activity.SentDynamicActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.RoleManagerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 组织中心
 */

public class OrganizationCenterActivity
        extends BaseUIActivity<ActivityOrganizationCenterBinding> {


    /**
     * The binding returned by getBinding() is the view binding of this layout, so every view
     * referenced below must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_center;
    }


    @Override
    protected void initData() {
        // Passes the same "1" argument that loadDynamicNumber sends to getDynamicNumber.
        getBinding().organizeSendStatus.setOnClickListener(v -> SentDynamicActivity.start(this, "1"));
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("组织中心");
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
        getBinding().organizationInfo.setOnClickListener(v -> OrganizationDetailsActivity.start(this));
        getBinding().organizationRole.setOnClickListener(v -> OrganizationRoleListActivity.start(this));
        getBinding().applicationOrder.setOnClickListener(v -> {
            // The cached OA URL may hold a "#authtoken" placeholder, which is replaced with the
            // stored access token. For example, "...?t=#authtoken" becomes "...?t=" followed by
            // the token. A URL without the placeholder opens unchanged.
            String oaUrl = UikitCache.getInstance().getOaUrl();
            if (oaUrl.contains("#authtoken")) {
                String url = SDKSharedPreferences.getInstance().getAccessToken();
                oaUrl = oaUrl.replace("#authtoken", url);
            }
            WebViewActivity.start(this, "应用订单", oaUrl);
        });
        // The home page gets 1 and the current domain from RoleManagerUtil.
        getBinding().organizationMain.setOnClickListener(v -> HomePageActivity.start(this, 1
                , RoleManagerUtil.getInstance().getDomain()));
        // Visibility is set only when this method runs, not on resume, so a later change in admin
        // status shows only when initListener runs again.
        boolean isAdmin = AppConfig.isAdmin();
        getBinding().organizeAdminLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载动态数量
     */
    private void loadDynamicNumber() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerIp()
                + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getDynamicNumber("1")
                .enqueue(new Callback<BaseResponse<Integer>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                        // Retrofit gives a null body for non-2xx responses. The null check covers
                        // that case, and any code other than 200 also leaves the count unchanged.
                        BaseResponse<Integer> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.code == 200) {
                            getBinding().dynamicSize.setText(String.valueOf(baseResponse.result));
                        }
                    }

                    // Failures are ignored, so dynamicSize keeps whatever text it had before.
                    @Override
                    public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {

                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrganizationCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The reload runs on resume so the count is current after returning from
        // SentDynamicActivity or any other screen.
        super.onResume();
        // 更新数据
        loadDynamicNumber();
    }
}
