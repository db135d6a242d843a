/*
 * Shows pending requests to join an organization as a paged list with pull-to-refresh and
 * load-more. The organization id comes from the launching intent and is sent with every page
 * request. currentPage and totalPages are updated from each response and decide whether another
 * page is requested and whether load-more stays enabled. Tapping agree or refuse opens a separate
 * screen for a result, and the click position it returns removes that row locally.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.JoinRequestAdapter;
import com.teldadex.zhihui.contact.model.JoinRequestModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under an ARouter path so the screen can be opened by route.
 */
@Route(path = "/app/ContactJoinRequestActivity")
public class ContactJoinRequestActivity extends UI implements JoinRequestAdapter.OnRequestActionListener,
        OnRefreshLoadMoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private JoinRequestAdapter adapter;
    private TextView emptyMessageView;
    private String organizeId;
    /**
     * A 1-based page index, sent as "current" and then overwritten with the value the server
     * returns.
     */
    private int currentPage = 1;
    /**
     * Stays -1 until the first page arrives, so onLoadMore before that only finishes the
     * indicator.
     */
    private int totalPages = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_join_request);
        initView();
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        // May be null or empty; in that case domainUri is left out of the request.
        organizeId = getIntent().getStringExtra("organize_id");
        recyclerView = findViewById(R.id.rvJoinRequest);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JoinRequestAdapter(recyclerView);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        emptyMessageView = emptyView.findViewById(R.id.tvEmptyMessage);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnActionListener(this);
        // The loading dialog appears only for the first load; refresh and load-more rely on the
        // refresh layout's own indicators.
        LoadingDialog.showLoading(this, "");
        loadRequests();
    }

    private void loadRequests() {
        String domainAddress = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(domainAddress).create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        // Asks for pages of 20 records with "statue" set to 0, using the key names the server
        // reads.
        jsonObject.addProperty("statue", 0);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("current", currentPage);
        if (!TextUtils.isEmpty(organizeId)) {
            jsonObject.addProperty("domainUri", organizeId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        retrofitService.staffJoinOrganizeRequest(body)
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<JoinRequestModel>>>>() {
                    @Override
                    public void onFailure(
                            Call<BaseResponse<PageRecordResponse<List<JoinRequestModel>>>> call,
                            Throwable t
                    ) {
                        // showMessage writes into the empty view and dismisses loading. Both
                        // indicators are finished because this callback can follow either a
                        // refresh or a load-more.
                        showMessage("网络异常,请稍后重试");
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(
                            Call<BaseResponse<PageRecordResponse<List<JoinRequestModel>>>> call,
                            Response<BaseResponse<PageRecordResponse<List<JoinRequestModel>>>> response
                    ) {
                        BaseResponse<PageRecordResponse<List<JoinRequestModel>>> baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                if (baseResponse.result != null) {
                                    PageRecordResponse<List<JoinRequestModel>> pageRecord = baseResponse.result;
                                    if (pageRecord != null) {
                                        // An empty page sets a no-data message, which is visible
                                        // only while the adapter has no rows.
                                        if (pageRecord.getRecords() == null || pageRecord.getRecords().size() == 0) {
                                            emptyMessageView.setText("暂无申请数据");
                                        }
                                        totalPages = pageRecord.getPages();
                                        currentPage = pageRecord.getCurrent();
                                        // Load-more is turned off when the page is empty or is the
                                        // last one, for example current 3 of 3 pages.
                                        refreshLayout.setEnableLoadMore(!(pageRecord == null || pageRecord.getRecords() == null
                                                || pageRecord.getRecords().size() == 0
                                                || totalPages == currentPage));
                                        // Page 1, from the first load or a refresh, replaces the
                                        // list; later pages are appended to it.
                                        if (currentPage == 1) {
                                            adapter.setNewData(pageRecord.getRecords());
                                        } else {
                                            adapter.addData(pageRecord.getRecords());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showMessage(baseResponse.message);
                                }
                            } else {
                                showMessage(baseResponse.message);
                            }
                        }
                        // Both indicators finish on every response, including a null body, which
                        // changes nothing else.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    private void showMessage(String message) {
        emptyMessageView.setText(message);
        adapter.notifyDataSetChanged();
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onRefuse(JoinRequestModel model, View view, int position) {
        // Both actions pass the row position on and use request code 304; the result handler also
        // accepts 305.
        ContactRefuseJoinActivity.start(this, model, position, 304);
    }

    @Override
    public void onAgree(JoinRequestModel model, View view, int position) {
        ContactAgreeJoinActivity.start(this, model, organizeId, position, 304);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode,
            @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A row is removed only when data is present, the result is OK and the request code is 304
        // or 305. The position comes back as "click_position", and -1 means none was sent.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 304 || requestCode == 305) {
                    int clickPosition = data.getIntExtra("click_position", -1);
                    if (clickPosition != -1) {
                        adapter.remove(clickPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        int nextPage = currentPage;
        if (nextPage < totalPages) {
            nextPage++;
            currentPage = nextPage;
            loadRequests();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        currentPage = 1;
        loadRequests();
    }
}
