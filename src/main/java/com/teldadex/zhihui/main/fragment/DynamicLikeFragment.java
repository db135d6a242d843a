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
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicTabLikeAdapter;
import com.teldadex.zhihui.main.model.DynamicNewsModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicLikeFragment extends Fragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private View footerView;
    private DynamicTabLikeAdapter adapter;

    private int page = 1;
    private int totalPages = -1;

    public static DynamicLikeFragment newInstance(String args) {
        DynamicLikeFragment fragment = new DynamicLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("like_args", args);
        fragment.setArguments(bundle);
        return fragment;
    }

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
        initView();
        page = 1;
        loadDynamicNews();
        return view;
    }

    private void initView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view,null);
        statusView = new MultipleStatusView(getActivity());
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        adapter = new DynamicTabLikeAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(statusView);
        adapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void loadDynamicNews() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.queryNewDynamicMessage(20, page, 3).enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>>() {
            @Override
            public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>> call, Throwable t) {
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                else {
                    refreshLayout.finishLoadMore();
                    if (page > 1) page--;
                }
                adapter.removeAllFooterView();
                adapter.removeAllHeaderView();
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
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                if (response != null && response.body() != null && response.body().result != null) {
                    PageRecordResponse<List<DynamicNewsModel>> data = response.body().result;
                    List<DynamicNewsModel> models = data.getRecords();
                    if (models != null && models.size() != 0 || page != 1) {
                        adapter.removeAllFooterView();
                        totalPages = data.getPages();
                        page = data.getCurrent();
                        refreshLayout.setEnableLoadMore(totalPages != page);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            adapter.setNewData(models);
                        } else {
                            adapter.addData(models);
                        }
                        if (totalPages == page) {
                            adapter.addFooterView(footerView);
                        }
                    } else {
                        statusView.setStatus(MultipleStatusEnum.EMPTY);
                        adapter.setEmptyView(statusView);
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else if (page == 1 && adapter.getData().size() == 0) {
                    adapter.removeAllFooterView();
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                    adapter.setEmptyView(statusView);
                } else {
                    if (page > 1) page--;
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (page < totalPages) {
            page++;
            loadDynamicNews();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadDynamicNews();
    }
}
