/*
 * Personal center menu with seven rows that open profile, business card, home page, real-name,
 * organization, order and status screens. onCreate inflates the layout and binds every row to
 * onClick, then loads the organization count once behind a loading dialog. onResume refreshes the
 * real-name info and the post count each time the screen is shown, including right after creation.
 * realauthInfo, filled by loadRealauthInfo, decides which screen the real-name row opens. Each
 * request builds its Retrofit service from the configured host and port.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.UserProfileSettingActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.RealauthInfoModel;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalCenterActivity extends UI implements View.OnClickListener {

    /**
     * All seven rows are handled by this activity's onClick, which switches on the view id.
     */
    private RelativeLayout personalInfoLayout, businessCardLayout, personalPageLayout, nameAuthLayout,
            belongOrganizeLayout, applyOrderLayout, sendStatusLayout;
    private TextView realedText, organizeSizeText, dynamicSizeText;
    /**
     * Null until a successful real-name response arrives. It is only ever assigned a non-null
     * value here, so once set it stays set.
     */
    private RealauthInfoModel realauthInfo;

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);


        personalInfoLayout = findViewById(R.id.rlPersonalInfo);
        businessCardLayout = findViewById(R.id.rlBusinessCard);
        personalPageLayout = findViewById(R.id.rlPersonalPage);
        nameAuthLayout = findViewById(R.id.rlNameAuth);
        belongOrganizeLayout = findViewById(R.id.rlBelongOrganize);
        applyOrderLayout = findViewById(R.id.rlApplyOrder);
        sendStatusLayout = findViewById(R.id.rlSendStatus);
        realedText = findViewById(R.id.tvRealed);
        organizeSizeText = findViewById(R.id.tvOrganizeSize);
        dynamicSizeText = findViewById(R.id.tvDynamicSize);

        personalInfoLayout.setOnClickListener(this);
        businessCardLayout.setOnClickListener(this);
        personalPageLayout.setOnClickListener(this);
        nameAuthLayout.setOnClickListener(this);
        belongOrganizeLayout.setOnClickListener(this);
        applyOrderLayout.setOnClickListener(this);
        sendStatusLayout.setOnClickListener(this);

        // Called once from onCreate, unlike the two onResume requests, so the organization count
        // is not refreshed on return.
        loadOrganizations();
    }

    private void loadRealauthInfo() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        Call<BaseResponse<RealauthInfoModel>> call = service.realauthInfo();
        call.enqueue(new Callback<BaseResponse<RealauthInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RealauthInfoModel>> call, Response<BaseResponse<RealauthInfoModel>> response) {
                BaseResponse<RealauthInfoModel> result = response.body();
                // Needs both code 200 and a non-null result. Any other outcome, including
                // onFailure, leaves realauthInfo and realedText unchanged.
                if (result != null && result.getCode() == 200) {
                    if (result.getResult() != null) {
                        realauthInfo = result.getResult();
                        // The real-name label is only ever made visible here and is never hidden
                        // again by this class.
                        realedText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RealauthInfoModel>> call, Throwable t) {
            }
        });
    }

    private void loadDynamicNumber() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        Call<BaseResponse<Integer>> call = retrofitService.getDynamicNumber("0");
        call.enqueue(new Callback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                BaseResponse<Integer> result = response.body();
                if (result != null && result.code == 200) {
                    // On any other outcome the previously shown count stays.
                    dynamicSizeText.setText(String.valueOf(result.result));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {

            }
        });
    }

    /**
     * 加载用户所属组织
     */
    private void loadOrganizations() {
        // Both callbacks dismiss this dialog, so it cannot outlive the request.
        LoadingDialog.show(this, "");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        Call<BaseResponse<List<JoinedOrganizeModel>>> call = retrofitService.getUserDomains();
        call.enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                LoadingDialog.dismiss();
                BaseResponse<List<JoinedOrganizeModel>> baseResponse = response.body();
                // Unlike the other two requests, the code is not checked: any body with a non-null
                // list updates the count.
                if (baseResponse != null) {
                    List<JoinedOrganizeModel> organizationModelList = baseResponse.getResult();
                    if (organizationModelList != null) {
                        organizeSizeText.setText(String.valueOf(organizationModelList.size()));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBusinessCard: {// 名片
                startActivity(new Intent(this, BusinessCardActivity.class));
                break;
            }
            case R.id.rlPersonalInfo: {// 个人信息
                UserProfileSettingActivity.start(this, AppConfig.getAccount());
                break;
            }
            case R.id.rlPersonalPage: {// 个人主页
                HomePageActivity.start(this, 0, AppConfig.getAccount());
                break;
            }
            case R.id.rlNameAuth: {// 实名认证
                // Because realauthInfo is re-queried in onResume, returning from
                // NameCertificationActivity after certifying makes this row open the details
                // screen.
                if (realauthInfo != null) {
                    ReallyCertificationActivity.start(this);
                    break;
                }
                startActivity(new Intent(this, NameCertificationActivity.class));
                break;
            }
            case R.id.rlBelongOrganize: {// 所属组织
                startActivity(new Intent(this, BelongOrganizeActivity.class));
                break;
            }
            case R.id.rlApplyOrder: {// 应用订单
                String home = UikitCache.getInstance().getApplyOrderUrl();
                home = home.contains("#authtoken") ? home.replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken()) : home;
                WebViewActivity.start(this, "应用订单", home);
                break;
            }
            case R.id.rlSendStatus: {// 发布状态
                SentDynamicActivity.start(this, "0");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first display triggers all three requests.
        loadRealauthInfo();
        loadDynamicNumber();
    }
}
