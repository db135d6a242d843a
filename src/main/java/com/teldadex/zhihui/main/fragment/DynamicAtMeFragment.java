/*
 * Pages server news into a RecyclerView at 20 per page: page 1 loads when the view is created and
 * again on pull-to-refresh, and later pages load on load-more. Each answer sets page and
 * totalPages from the server, replaces the list for page 1 and appends for later pages, and adds
 * the end footer on the last page. The MultipleStatusView is the adapter's empty view, so it shows
 * loading, network error or empty only while there are no rows. Subclasses change only newsType to
 * reuse this paging for another kind of news.
 */
package com.teldadex.zhihui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicAtMeAdapter;
import com.teldadex.zhihui.main.model.DynamicNewsModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first tab of the news about me: the posts and comments that @ me, newest first, paged as
 * DynamicLikeFragment pages the likes; a row opens its post.
 */
public class DynamicAtMeFragment extends Fragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private View footerView;
    private DynamicAtMeAdapter adapter;

    /**
     * The current page, counted from 1. A failed load-more sets it back so the same page is asked
     * for again.
     */
    private int page = 1;
    /**
     * Stays -1 until the first answer arrives, so onLoadMore before then fails its page <
     * totalPages check and only finishes the load-more.
     */
    private int totalPages = -1;

    public static DynamicAtMeFragment newInstance(String args) {
        return withArgs(new DynamicAtMeFragment(), args);
    }

    /**
     * Stores the string under "news_args" for any subclass factory to reuse; nothing in this class
     * reads it back.
     */
    static <T extends Fragment> T withArgs(T fragment, String args) {
        Bundle bundle = new Bundle();
        bundle.putString("news_args", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The kind of news the server lists for this tab: 1 @ me. */
    protected int newsType() {
        return 1;
    }

    /**
     * Only calls the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_dynamic_news, container, false);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.rvFragmentDynamicNews);
        // Inflated without a parent and attached only when the last page is reached. It is removed
        // again before each new page is added.
        footerView = inflater.inflate(R.layout.footer_view, null);
        statusView = new MultipleStatusView(getActivity());
        // Starts in the loading state; as the empty view it stays visible until the first answer
        // brings rows.
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        adapter = new DynamicAtMeAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(statusView);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Reset so a recreated view starts at the first page, not the page of the old view.
        page = 1;
        loadDynamicNews();
        return view;
    }

    private void loadDynamicNews() {
        // The service is rebuilt on each request from the current host and port.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // Asks for 20 records of page `page` of this tab's newsType.
        service.queryNewDynamicMessage(20, page, newsType()).enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>>() {
            @Override
            public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>> call, Throwable t) {
                if (adapter == null) return;
                // isRefreshing tells a pull-to-refresh from a load-more. Only a load-more rolls
                // page back: a failed page 3 sets it to 2, and the next load-more asks for 3
                // again.
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
                else {
                    refreshLayout.finishLoadMore(false);
                    if (page > 1) page--;
                }
                adapter.removeAllFooterView();
                // With no rows the error shows in the empty view. With rows already shown, a toast
                // appears instead so the rows stay on screen.
                if (adapter.getData().size() == 0) {
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                    adapter.setEmptyView(statusView);
                    adapter.notifyDataSetChanged();
                } else {
                    GlobalToastUtils.showErrorShort(R.string.net_error);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>> call, Response<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>> response) {
                if (adapter == null) return;
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                // data is null when the body or its result is null, and that case is handled like
                // a failure.
                PageRecordResponse<List<DynamicNewsModel>> data = response.body() == null ? null : response.body().result;
                if (data == null) {
                    // Rolls back as a failed load-more does. The net-error status is visible only
                    // while the list is empty.
                    if (page > 1) page--;
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                } else if (data.getRecords() != null && !data.getRecords().isEmpty() || page != 1) {
                    adapter.removeAllFooterView();
                    totalPages = data.getPages();
                    // The server's current page replaces the local count, so the server's answer
                    // decides the next load-more.
                    page = data.getCurrent();
                    // Example: with pages 3 and current 3, load-more is turned off and the end
                    // footer is added. With current 2, load-more stays on.
                    refreshLayout.setEnableLoadMore(totalPages != page);
                    // Page 1 replaces the whole list, which is how refresh clears old rows; later
                    // pages append.
                    if (page == 1) adapter.setNewData(data.getRecords());
                    else adapter.addData(data.getRecords());
                    if (totalPages == page) adapter.addFooterView(footerView);
                } else {
                    statusView.setStatus(MultipleStatusEnum.EMPTY);
                    refreshLayout.setEnableLoadMore(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the next page only while one remains; otherwise just stops the load-more
        // spinner.
        if (page < totalPages) {
            page++;
            loadDynamicNews();
        } else refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts at page 1; the answer's page-1 branch replaces the rows.
        page = 1;
        loadDynamicNews();
    }
}
