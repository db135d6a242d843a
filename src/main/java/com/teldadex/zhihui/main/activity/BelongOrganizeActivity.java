/*
 * Lists the organizations the user has joined, fetched in one request with no paging, and
 * pull-to-refresh reloads the whole list. onCreate builds the views, shows a loading dialog and
 * calls loadOrganizes. Its callback either fills the adapter or sets the shared empty view to a
 * no-data or failure state. Both the first load and every refresh go through the same method.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.BelongOrganizeAdapter;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BelongOrganizeActivity extends UI implements OnRefreshListener {
    private RecyclerView recyclerView;
    private BelongOrganizeAdapter adapter;
    private View emptyView;
    private TextView emptyMessage;
    /**
     * emptyMessage and emptyImage sit inside emptyView, and the callbacks switch them between the
     * failure and no-data looks.
     */
    private ImageView emptyImage;
    private SmartRefreshLayout refreshLayout;

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The empty view is inflated once and reused; it is attached to the adapter only from the
        // callbacks, not during setup.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        emptyMessage = emptyView.findViewById(R.id.tvEmptyMessage);
        emptyImage = emptyView.findViewById(R.id.emptyImage);
        recyclerView = findViewById(R.id.rvOrganize);
        adapter = new BelongOrganizeAdapter(recyclerView, R.layout.item_belong_organize_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadOrganizes() {
        // Same base URL scheme as the other screens, rebuilt from AppConfig on each load.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/")
                .create(RetrofitService.class)
                .getUserDomains()
                .enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable throwable) {
                        // On failure the failure text and image are set and the empty view is
                        // attached, but the adapter's data is not cleared, so rows from an earlier
                        // successful load remain.
                        emptyMessage.setText("加载失败…");
                        emptyImage.setImageResource(R.drawable.loading_failed);
                        refreshLayout.finishRefresh();
                        adapter.setEmptyView(emptyView);
                        adapter.notifyDataSetChanged();
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                        BaseResponse<List<JoinedOrganizeModel>> baseResponse = response.body();
                        // A null body, a null result and an empty list are all treated alike as no
                        // data.
                        if (baseResponse == null || baseResponse.result == null || baseResponse.result.size() <= 0) {
                            emptyMessage.setText("暂无数据");
                            emptyImage.setImageResource(R.drawable.ic_no_data);
                            adapter.setEmptyView(emptyView);
                            // Clears any rows left from an earlier load so the list matches the
                            // empty response.
                            adapter.setNewData(null);
                        } else {
                            adapter.setNewData(baseResponse.result);
                        }
                        adapter.notifyDataSetChanged();
                        LoadingDialog.dismiss();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belong_organize);
        initView();
        LoadingDialog.show(this, "加载中...");
        loadOrganizes();
    }

    // pull to refresh
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // A refresh repeats the full request, since there is no page state to reset.
        loadOrganizes();
    }
}
