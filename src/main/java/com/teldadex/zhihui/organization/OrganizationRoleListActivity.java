/*
 * Shows the organization's roles. initData asks the server for the role list. On success the roles
 * go into the roles list and initRecyclerView builds the adapter around that list. On failure a
 * toast shows the server's message, or a generic text when there is no body. The list is not
 * reloaded on resume.
 */
package com.teldadex.zhihui.organization;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.JobMangeModel;
import com.teldadex.zhihui.databinding.ActivityOrganizationRoleListBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.adapter.OrganizationRoleAdapter;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 企业角色列表
 */

public class OrganizationRoleListActivity extends
        BaseUIActivity<ActivityOrganizationRoleListBinding> {
    /**
     * Created only after the first successful response; it is null before that.
     */
    private OrganizationRoleAdapter roleAdapter;
    /**
     * This list is only ever appended to, so calling loadDomainRoles a second time would add every
     * role again.
     */
    private List<JobMangeModel> roles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_role_list;
    }

    @Override
    protected void initData() {
        loadDomainRoles();
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("组织角色");
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
    }

    /**
     * 加载企业角色列表
     */
    private void loadDomainRoles() {
        LoadingDialog.show(this, "");
        // The base URL is built from the configured server IP and port, as in the other
        // organization screens.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerIp() + ":"
                + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getDomainRole()
                .enqueue(new Callback<BaseResponse<List<JobMangeModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<JobMangeModel>>> call
                            , Response<BaseResponse<List<JobMangeModel>>> response) {
                        LoadingDialog.dismiss();
                        BaseResponse<List<JobMangeModel>> baseResponse = response.body();
                        // Only null checks are made. The response code is not checked, so any body
                        // with a non-null result is shown.
                        if (baseResponse != null
                                && baseResponse.getResult() != null) {
                            roles.addAll(baseResponse.getResult());
                            // The adapter is built after the data arrives, so it starts out with
                            // the filled list.
                            initRecyclerView();
                        } else {
                            // The server's own message is used when a body exists but has no
                            // result; with no body at all, the generic abnormal-data text is used.
                            String message = baseResponse == null ? getString(R.string.abnormal_data)
                                    : baseResponse.getMessage();
                            GlobalToastUtils.showNormalShort(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<JobMangeModel>>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        // On failure the role list stays empty and is never built.
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }
                });
    }

    private void initRecyclerView() {
        // The layout manager and the adapter are attached together each time this method runs.
        getBinding().roleList.setLayoutManager(new LinearLayoutManager(this));
        roleAdapter = new OrganizationRoleAdapter(this, getBinding().roleList, roles);
        getBinding().roleList.setAdapter(roleAdapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrganizationRoleListActivity.class);
        context.startActivity(intent);
    }
}
