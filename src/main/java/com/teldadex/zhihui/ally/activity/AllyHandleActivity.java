/*
 * Lists pending join applications in pages of 20 and lets the user refresh or load more through
 * the swipe layout. The page and totalPages fields track paging: onRefresh resets page to 1,
 * onLoadMore increments it, and loadList's callbacks overwrite or roll it back depending on the
 * outcome. A single MultipleStatusView, set as the adapter's empty view, shows the loading, empty,
 * no-permission and network-error states. Agree and refuse taps open AgreeAllyActivity (request
 * 230) or RefuseAllyActivity (request 231), and a RESULT_OK carrying the row's position removes
 * that row.
 */
package com.teldadex.zhihui.ally.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.adapter.AllyHandleAdapter;
import com.teldadex.zhihui.ally.model.AllyHandleModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 待处理的加盟申请
 *
 */
@Route(path = "/app/AllyHandleActivity")
public class AllyHandleActivity extends UI implements OnRefreshListener, AllyHandleAdapter.HandleActionListener, OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllyHandleAdapter adapter;
    private MultipleStatusView statusView;
    private View footerView;

    /**
     * A 1-based page number, as sent to the server and as returned in "current".
     */
    private int page = 1;
    /**
     * Stays -1 until the first successful page, which keeps onLoadMore from firing any request
     * before then.
     */
    private int totalPages = -1;
    /**
     * getStringExtra returns null when the extra is absent, replacing this empty default; the
     * value is passed as-is to the list request.
     */
    private String fkDomain = "";

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        fkDomain = getIntent().getStringExtra("fkDomain");
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        statusView = new MultipleStatusView(this);
        // The status view starts in LOADING_DATA so the empty list shows a loading state until the
        // first callback.
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        // A single listener serves both pull-to-refresh and load-more, and the callbacks use
        // isRefreshing to tell them apart.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rvAllyHandle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllyHandleAdapter(recyclerView);
        adapter.setEmptyView(statusView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter reports agree and refuse taps back to onAgree and onRefuse.
        adapter.setListener(this);
    }

    private void loadList() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // The page size is fixed at 20, and the third argument is always 0 here.
        service.getAuditApplyList(20, page, 0, fkDomain).enqueue(new Callback<BaseResponse<PageRecordResponse<List<AllyHandleModel>>>>() {
            @Override
            public void onFailure(Call<BaseResponse<PageRecordResponse<List<AllyHandleModel>>>> call, Throwable t) {
                // stop the pull-to-refresh / load-more indicator
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Reverses the increment from onLoadMore so the next attempt asks for the same
                    // page; for example, a failed load of page 3 sets page back to 2.
                    if (page > 1) {
                        page--;
                    }
                }
                LoadingDialog.dismissLoading();
                // Removing the footers also drops the end-of-list footer, so it is re-added only
                // after a later last-page response.
                adapter.removeAllFooterView();
                adapter.removeAllHeaderView();
                // With no rows the error is shown in the list itself; with rows already loaded
                // they stay and only a toast appears.
                if (adapter.getData().size() == 0) {
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                    adapter.setEmptyView(statusView);
                    adapter.notifyDataSetChanged();
                } else {
                    GlobalToastUtils.showErrorShort(R.string.net_error);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<PageRecordResponse<List<AllyHandleModel>>>> call, Response<BaseResponse<PageRecordResponse<List<AllyHandleModel>>>> response) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                LoadingDialog.dismissLoading();
                // Code 210 switches to the no-permission state and leaves the existing data and
                // paging fields untouched.
                if (response != null && response.body() != null && response.body().code == 210) {
                    statusView.setStatus(MultipleStatusEnum.NO_PERMISSION);
                    adapter.notifyDataSetChanged();
                } else {
                    if (response != null && response.body() != null && response.body().result != null ) {
                        PageRecordResponse<List<AllyHandleModel>> body = response.body().result;
                        List<AllyHandleModel> list = body.getRecords();
                        // Only an empty first page counts as "no applications" and turns load-more
                        // off; an empty later page goes to the else branch and appends nothing.
                        if ((list == null || list.size() == 0) && page == 1) {
                            statusView.setStatus(MultipleStatusEnum.EMPTY);
                            adapter.setEmptyView(statusView);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            adapter.removeAllFooterView();
                            totalPages = body.getPages();
                            // The server's current page overrides the local counter, keeping page
                            // in step with what was actually returned.
                            page = body.getCurrent();
                            // For example, pages=3 and current=2 keep load-more on, while
                            // current=3 turns it off and adds footer_view below.
                            refreshLayout.setEnableLoadMore(totalPages != page);
                            AllyHandleActivity.this.recyclerView.setVisibility(View.VISIBLE);
                            if (AllyHandleActivity.this.page == 1) {
                                // Page 1 replaces the whole list, which is how a refresh discards
                                // the old rows; later pages append.
                                AllyHandleActivity.this.adapter.setNewData(list);
                            } else {
                                AllyHandleActivity.this.adapter.addData(list);
                            }
                            if (totalPages == page) {
                                AllyHandleActivity.this.adapter.addFooterView(footerView);
                            }
                        }
                    } else {
                        // A missing body or result on page 1 with no rows shows NET_ERROR;
                        // otherwise the page is rolled back and a toast keeps the current rows.
                        if (page == 1 && ((adapter.getData() != null && adapter.getData().size()==0) || adapter.getData() == null)) {
                            adapter.removeAllFooterView();
                            statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            adapter.setEmptyView(statusView);
                        } else {
                            if (page > 1) {
                                page--;
                            }
                            GlobalToastUtils.showNormalShort(R.string.net_error);
                        }
                    }
                    // One notify covers every non-210 branch above.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            int clickPosition = data.getIntExtra("click_position", -1);
            // Without a valid position there is no row to remove.
            if (clickPosition == -1) {
                return;
            }
            // These are the request codes that onAgree and onRefuse pass, so either outcome
            // removes the handled row.
            if (requestCode == 230
                    ||requestCode== 231) {
                adapter.remove(clickPosition);
                if (adapter.getData() == null || adapter.getData().size()==0) {
                    // Removing the last row switches the empty view to EMPTY instead of showing a
                    // blank list.
                    statusView.setStatus(MultipleStatusEnum.EMPTY);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ally_handle);
        initView();
        // The blocking dialog is shown only for the first load; every loadList callback dismisses
        // it.
        LoadingDialog.showLoading(this, "");
        loadList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the adapter data rather than append to it.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Skips the request while totalPages is still -1 or the last page is already loaded.
        if (page < totalPages) {
            page++;
            loadList();
        }
    }

    @Override
    public void onRefuse(View view, AllyHandleModel model, int position) {
        // The position is passed along so RESULT_OK can return it as "click_position".
        RefuseAllyActivity.start(this, model, position, 231);
    }

    @Override
    public void onAgree(View view, AllyHandleModel model, int position) {
        AgreeAllyActivity.start(this, model, position, 230);
    }
}
