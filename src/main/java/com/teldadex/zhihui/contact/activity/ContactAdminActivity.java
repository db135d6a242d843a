/*
 * Administration hub for an organization, linking to base info, job management, join requests,
 * ally requests and dissolving the organization. On creation it loads the organization info to
 * check whether the current account is the company admin. Only in that case does the dismiss entry
 * become visible, and the admin's mobile is stored for the dismiss screen. The pending join and
 * ally request counts are fetched on every resume, so they refresh after the user returns from the
 * handling screens. If the dismiss screen returns OK, this screen closes too.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.activity.AllyHandleActivity;
import com.teldadex.zhihui.ally.model.ListNumModel;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.DismissOrganizationActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.ixtero.android.util.RoleManagerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/app/ContactAdminActivity")
public class ContactAdminActivity extends UI implements View.OnClickListener {

    private TextView jobRequestNumView; // 入职申请的个数
    private TextView allyRequestNumView; // 盟友申请的个数
    private TextView dismissOrganizationView; // 解散组织
    /**
     * Set only when the loaded info names the current account as company admin; passed to the
     * dismiss screen as companyAdminMobile.
     */
    private String companyAdminMobile;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        jobRequestNumView = findViewById(R.id.tvJobRequestNum);
        allyRequestNumView = findViewById(R.id.tvAllyRequestNum);
        dismissOrganizationView = findViewById(R.id.tvDismissOrganization);

        findViewById(R.id.rlBaseInfoSetting).setOnClickListener(this);
        findViewById(R.id.rlJobAdmin).setOnClickListener(this);
        findViewById(R.id.rlJoinHandle).setOnClickListener(this);
        findViewById(R.id.rlAllyHandle).setOnClickListener(this);
        dismissOrganizationView.setOnClickListener(this);
    }

    /**
     * 加载组织信息
     */
    private void loadOrganizeInfo() {
        // Uses AppConfig.getHost and getPort, unlike the server host and port used by the add
        // screens, and passes null to requestOrganizeInfo.
        LoadingDialog.show(this, "");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/").create(RetrofitService.class);
        retrofitService.requestOrganizeInfo(null).enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call, Response<BaseResponse<OrganizeInfoModel>> response) {
                LoadingDialog.dismiss();
                BaseResponse<OrganizeInfoModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getResult() != null) {
                    OrganizeInfoModel data = baseResponse.getResult();
                    // The dismiss option is made visible only when the admin account and mobile
                    // are both non-empty and the admin equals AppConfig.getAccount(). Failures and
                    // empty results never change its visibility.
                    if (!StringUtils.isEmpty(data.getCompanyAdmin())
                            && !StringUtils.isEmpty(data.getCompanyAdminMobile())
                            && data.getCompanyAdmin().equals(AppConfig.getAccount())) {
                        companyAdminMobile = data.getCompanyAdminMobile();
                        dismissOrganizationView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 加载申请列表数目
     */
    private void loadListNum() {
        // Counts are written as text, e.g. 3 pending join applications show "3". A failed call, a
        // non-200 code or a null result blanks both labels.
        RetrofitService loginService = RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/").create(RetrofitService.class);
        loginService.getListNum().enqueue(new Callback<BaseResponse<ListNumModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<ListNumModel>> call, Throwable t) {
                clearRequestNums();
            }

            @Override
            public void onResponse(Call<BaseResponse<ListNumModel>> call, Response<BaseResponse<ListNumModel>> response) {
                BaseResponse<ListNumModel> baseResponse = response.body();
                if (baseResponse == null || baseResponse.code != 200 || baseResponse.result == null) {
                    clearRequestNums();
                    return;
                }
                ListNumModel listNumModel = baseResponse.result;
                if (jobRequestNumView != null) {
                    jobRequestNumView.setText(listNumModel.getOrgApplyNumber() + "");
                    allyRequestNumView.setText(listNumModel.getFranchiseeApplyNumber() + "");
                } else {
                    clearRequestNums();
                }
            }
        });
    }

    /**
     * Shows blank text rather than 0 when the counts cannot be shown.
     */
    private void clearRequestNums() {
        jobRequestNumView.setText("");
        allyRequestNumView.setText("");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_admin);
        initView();
        loadOrganizeInfo();
    }

    /**
     * Only a RESULT_OK from the DISMISS_ORGANIZE request closes this screen; any other result
     * keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == DISMISS_ORGANIZE) {
            finish();
        }
    }

   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBaseInfoSetting: {
                startActivity(new Intent(ContactAdminActivity.this, ContactBaseInfoActivity.class));
                break;
            }
            case R.id.rlJobAdmin: {
                Intent intent = new Intent(ContactAdminActivity.this, ContactJobManageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlJoinHandle: {
                Intent intent = new Intent(ContactAdminActivity.this, ContactJoinRequestActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlAllyHandle: {
                Intent intent = new Intent(ContactAdminActivity.this, AllyHandleActivity.class);
                // The ally screen gets its domain from RoleManagerUtil, not from the loaded
                // organization info.
                intent.putExtra("fkDomain", RoleManagerUtil.getInstance().getDomain());
                startActivity(intent);
                break;
            }
            case R.id.tvDismissOrganization: {
                Intent intent = new Intent(ContactAdminActivity.this, DismissOrganizationActivity.class);
                intent.putExtra("companyAdminMobile", companyAdminMobile);
                startActivityForResult(intent, DISMISS_ORGANIZE);
                break;
            }
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, reloading the counts each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadListNum();
    }

    /**
     * Request code that links the startActivityForResult call for the dismiss screen to the check
     * in onActivityResult.
     */
    private static final int DISMISS_ORGANIZE = 1001;
}
