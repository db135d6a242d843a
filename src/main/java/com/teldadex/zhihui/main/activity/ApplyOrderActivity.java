/*
 * Shows the user's apply orders as a paged list loaded from the server, with pull-to-refresh and
 * load-more. onCreate builds the views, shows a loading dialog and requests the first page.
 * onRefresh resets pageNo to 1 and onLoadMore advances it, then both call loadOrders. Its callback
 * takes the page number and page count from the server, replaces the list on page 1 and appends on
 * later pages. pageNo and totalPages are shared between the listener methods and that callback.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.PageRequest;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.ApplyOrderAdapter;
import com.teldadex.zhihui.main.model.ApplyOrderModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyOrderActivity extends UI implements OnRefreshLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ApplyOrderAdapter adapter;
    private View emptyView;
    private TextView emptyMessage;

    /**
     * pageNo is the page the next request asks for, and a successful response overwrites it with
     * the server's current page. totalPages starts at -1, so a load-more before any response finds
     * pageNo < totalPages false and only stops the animation.
     */
    private int pageNo = 1;
    private int totalPages = -1;

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);
        recyclerView = findViewById(R.id.rvApplyOrder);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        adapter = new ApplyOrderAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated once with no parent; the callbacks later set its message so an empty result and
        // a failed request read differently.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        emptyMessage = emptyView.findViewById(R.id.tvEmptyMessage);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void loadOrders() {
        // The base URL is rebuilt from AppConfig on every call, so a changed host or port takes
        // effect on the next load.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/")
                .create(RetrofitService.class);
        PageRequest request = new PageRequest();
        request.setPageNo(pageNo);
        // Page size is fixed at 20 rows.
        request.setPageSize(20);
        service.queryOrderList(request)
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<ApplyOrderModel>>>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<ApplyOrderModel>>>> call, Throwable throwable) {
                        LoadingDialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again; page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        emptyMessage.setText("获取订单列表失败，请稍后重试");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<ApplyOrderModel>>>> call, Response<BaseResponse<PageRecordResponse<List<ApplyOrderModel>>>> response) {
                        BaseResponse<PageRecordResponse<List<ApplyOrderModel>>> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.result != null) {
                            PageRecordResponse<List<ApplyOrderModel>> pageRecords = baseResponse.result;
                            // Adopting the server's page number keeps pageNo in step with what was
                            // actually returned.
                            pageNo = pageRecords.getCurrent();
                            totalPages = pageRecords.getPages();
                            // Load-more stays enabled only while pages remain: current 2 of 3
                            // pages enables it, 3 of 3 disables it.
                            refreshLayout.setEnableLoadMore(pageNo < totalPages);
                            List<ApplyOrderModel> data = pageRecords.getRecords();
                            // The no-orders message is set only for the first page, because an
                            // empty later page still leaves earlier rows on screen.
                            if (pageNo == 1 && (data == null || data.size() == 0)) {
                                emptyMessage.setText("没有订单信息");
                            }
                            // Page 1 replaces the list, even with null data; a later page appends
                            // only when its data is non-null.
                            if (pageNo == 1) {
                                adapter.setNewData(data);
                            } else if (data != null) {
                                adapter.addData(data);
                            }
                        }
                        // Both finish calls run whichever gesture started the load, including when
                        // the body or result is null.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                        LoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_order);
        initView();
        LoadingDialog.show(this, "加载中...");
        loadOrders();
    }

    // pull to refresh
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Back to the first page, so the response replaces the list rather than appending to it.
        pageNo = 1;
        loadOrders();
    }

    // load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // When the last page is already shown, no request is made and the footer animation is
        // stopped here.
        if (pageNo < totalPages) {
            pageNo++;
            loadOrders();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
