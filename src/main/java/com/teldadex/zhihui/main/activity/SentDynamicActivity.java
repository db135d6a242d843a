/*
 * Shows a paged, pull-to-refresh list of dynamics for the user type passed in the start intent.
 * Pull-down resets to page 1 and pull-up advances pageNo; both call loadDynamicList, whose
 * callbacks replace or append adapter data, set the empty-view status and turn load-more on or off
 * from the server's page counts. An RxBus subscription patches counters on a shown item when an
 * update event arrives, and a share result from the session picker becomes a ShareToAppRequest
 * posted back over RxBus. Subscriptions are owned by this activity and released in onDestroy.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicAdapter;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.ShareToAppRequest;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.GlideImageLoader;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentDynamicActivity extends UI implements OnRefreshLoadMoreListener {

    // Request code of the session picker used to share a dynamic
    private static final int REQUEST_CODE_SHARE_TO_SESSION = 523;

    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private SmartRefreshLayout refreshLayout;
    private DynamicAdapter adapter;
    /**
     * Page currently requested or last loaded, starting at 1. onLoadMore bumps it before the
     * request, and a failed load-more rolls it back.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the server. It stays -1 until the first successful response, so a
     * pull-up before that only shows the no-more toast.
     */
    private int totalPages = -1;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_dynamic);
        initView();
        loadDynamicList();
        observeDynamicUpdates();
    }

    private void initView() {
        userType = getIntent().getStringExtra("userType");
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        recyclerView = findViewById(R.id.rvSentDynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(recyclerView);
        statusView = new MultipleStatusView(this);
        // The status view sits in the adapter's empty slot, so its loading, empty or error state
        // is visible only while the list has no items.
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        adapter.setEmptyView(statusView);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void loadDynamicList() {
        // The base URL is rebuilt from the configured host and port on every call. Each call
        // requests 20 records of the current pageNo, with the user type taken from the intent.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .queryDynamicList(20, pageNo, "701", userType)
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicModel>>>>() {

                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call, Throwable t) {
                        // 动态加载失败
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        // If nothing is shown yet, the failure appears through the empty view. If
                        // items are already listed, they stay and only a toast is shown.
                        if (pageNo == 1 && adapter.getData().size() == 0) {
                            statusView.setStatus(MultipleStatusEnum.LOAD_FAIL);
                            adapter.setNewData(new ArrayList<>());
                            adapter.notifyDataSetChanged();
                        } else {
                            GlobalToastUtils.showNormalShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call,
                                           Response<BaseResponse<PageRecordResponse<List<DynamicModel>>>> response) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response != null && response.body() != null && response.body().result != null) {
                            PageRecordResponse<List<DynamicModel>> result = response.body().result;
                            List<DynamicModel> records = result.getRecords();
                            // An empty first page shows the empty state and disables load-more. An
                            // empty later page falls through to the else branch.
                            if ((records == null || records.size() == 0) && pageNo == 1) {
                                statusView.setStatus(MultipleStatusEnum.EMPTY);
                                adapter.setNewData(new ArrayList<>());
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                // Page state is taken from the server, not from the request. For
                                // pages 5 and current 2, load-more stays on; once current reaches
                                // 5 it is switched off.
                                totalPages = result.getPages();
                                pageNo = result.getCurrent();
                                refreshLayout.setEnableLoadMore(totalPages != pageNo);
                                // Page 1 replaces the list, which is how a pull-down refresh
                                // discards older items. Later pages are appended.
                                if (pageNo == 1) {
                                    adapter.setNewData(records);
                                } else {
                                    adapter.addData(records);
                                }
                            }
                        } else {
                            // A missing body or result clears the list and shows the network-error
                            // state, whatever page was requested.
                            statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            adapter.setNewData(new ArrayList<>());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void observeDynamicUpdates() {
        RxBus.getDefault().subscribe(this, "on_dynamic_update", new RxBus.Callback<DynamicModel>() {

            @Override
            public void onEvent(DynamicModel dynamicModel) {
                updateDynamicItem(dynamicModel);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is handled; any other request code or
        // a cancel is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SHARE_TO_SESSION) {
                ArrayList<String> sessionList = data.getStringArrayListExtra("RESULT_DATA");
                if (sessionList != null && !sessionList.isEmpty()) {
                    boolean isGroup = data.getBooleanExtra("result_send_is_group", false);
                    ShareToAppRequest request = new ShareToAppRequest();
                    if (isGroup) {
                        // ArrayList.toString gives "[a, b]", so cutting the first and last
                        // character leaves a comma-separated string; for example, ["u1", "u2"]
                        // becomes "u1, u2". The same list fills group ids or user ids, depending
                        // on the picker's group flag.
                        request.setGroupIds(sessionList.toString().substring(1, sessionList.toString().length() - 1));
                    } else {
                        request.setUserIds(sessionList.toString().substring(1, sessionList.toString().length() - 1));
                    }
                    // The request is not sent from here. It is posted on the
                    // on_share_dynamic_to_session topic for a subscriber to handle.
                    RxBus.getDefault().post(request, "on_share_dynamic_to_session");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every RxBus subscription registered with this activity as owner, including the
        // dynamic-update one, so callbacks stop reaching a destroyed screen.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        int current = pageNo;
        // Advances only while pageNo is below the server's page count; for example, pageNo 2 of 3
        // requests page 3. At or past the last page it just shows a toast.
        if (current < totalPages) {
            current++;
            pageNo = current;
            loadDynamicList();
        } else {
            GlobalToastUtils.showNormalShort("没有更多数据了");
        }
    }

    /**
     * Puts the user type under the key that initView reads back for the list query.
     */
    public static void start(Activity context, String userType) {
        Intent intent = new Intent(context, SentDynamicActivity.class);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the response replaces the adapter data; totalPages is then updated
        // again from that response.
        pageNo = 1;
        loadDynamicList();
    }

    private void updateDynamicItem(DynamicModel dynamicModel) {
        if (dynamicModel == null || adapter == null || adapter.getData() == null) {
            return;
        }
        // The lookup uses DynamicModel.equals, so the event object need not be the same instance
        // as the listed item. A miss returns -1 and nothing changes.
        int index = adapter.getData().indexOf(dynamicModel);
        if (index > -1 && adapter.getItem(index) != null) {
            DynamicModel item = adapter.getItem(index);
            // Only the share, comment and like fields are copied onto the existing item, and only
            // that row is redrawn.
            item.setShareNumber(dynamicModel.getShareNumber());
            item.setCommentNumber(dynamicModel.getCommentNumber());
            item.setLikeStatus(dynamicModel.isLikeStatus());
            item.setLikeNumber(dynamicModel.getLikeNumber());
            adapter.notifyItemChanged(index);
        }
    }
}
