/*
 * Screen that lists the organizations the user belongs to, leaving out the one for the current
 * domain. initData makes a single Retrofit call to getUserDomains while a loading dialog is
 * showing. On success, each returned entry with a non-empty domain URI that differs from
 * RoleManagerUtil's current domain is added to otherOrganizations. The RecyclerView adapter is
 * then built over that list and the count is written into the title. On failure, or when the body
 * is unusable, a toast is shown instead.
 */
package com.teldadex.zhihui.organization;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityOtherOrganizationListBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.adapter.OtherOrganizationAdapter;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 其他组织列表
 */
public class OtherOrganizationListActivity extends BaseUIActivity<ActivityOtherOrganizationListBinding> {

    /**
     * The adapter is built over this same list, so it must be filled before setupRecyclerView
     * runs. Entries are only ever appended, never cleared, and loadOtherOrganizations runs once
     * from initData.
     */
    private List<JoinedOrganizeModel> otherOrganizations = new ArrayList<>();
    private OtherOrganizationAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_organization_list;
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("其他组织");
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void initData() {
        loadOtherOrganizations();
    }

    private void loadOtherOrganizations() {
        LoadingDialog.show(this, "");

        String url = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        RetrofitFactory.getRetrofit(url).create(RetrofitService.class)
                .getUserDomains()
                .enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                        // The dialog is dismissed before the body is checked, so it closes on the
                        // error-toast path as well.
                        LoadingDialog.dismiss();
                        BaseResponse<List<JoinedOrganizeModel>> baseResponse = response.body();
                        // Retrofit leaves the body null for a non-2xx HTTP status. That case, like
                        // a null result, goes to the toast branch and leaves the list unbuilt.
                        if (baseResponse != null && baseResponse.getResult() != null) {
                            //过滤掉当前企业的组织
                            for (JoinedOrganizeModel itemModel : baseResponse.getResult()) {
                                // Entries with an empty domain URI are dropped, because they
                                // cannot be compared with the current domain.
                                if (!StringUtils.isEmpty(itemModel.getDomainUri())) {
                                    // If the current domain is "a" and the server returns URIs a,
                                    // b, a, only b is kept.
                                    if (!itemModel.getDomainUri().equals(RoleManagerUtil.getInstance().getDomain())) {
                                        otherOrganizations.add(itemModel);
                                    }
                                }
                            }
                            setupRecyclerView();
                            // With two organizations kept, the title becomes "其他组织(2)".
                            getBinding().toolbar.titleText.setText("其他组织(" + otherOrganizations.size() + ")");
                        } else {
                            // With no body at all, the generic abnormal_data string is shown;
                            // otherwise the server's own message is shown.
                            GlobalToastUtils.showNormalShort(baseResponse == null ? getString(R.string.abnormal_data) : baseResponse.getMessage());
                        }
                    }
                });


    }

    /**
     * Creates a fresh adapter over otherOrganizations on each call and registers an empty-state
     * view. The empty view is inflated with no parent because it is handed to the adapter rather
     * than attached here.
     */
    private void setupRecyclerView() {
        getBinding().otherOrganizationList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OtherOrganizationAdapter(this, getBinding().otherOrganizationList, otherOrganizations);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        adapter.setEmptyView(emptyView);
        getBinding().otherOrganizationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
