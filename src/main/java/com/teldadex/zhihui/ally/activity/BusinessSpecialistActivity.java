/*
 * Shows an organization's business specialists in a paged list with pull-to-refresh and load-more.
 * Each page holds 20 records and is fetched from the server for the organize domain passed in the
 * launch intent. Submitting a keyword from the keyboard hides that list and shows a separate
 * search list, filled by one request for up to 200 matches. Clearing the input switches back to
 * the paged list. onRefresh and onLoadMore move pageIndex before calling loadBusinessList, and its
 * callback overwrites pageIndex from the server reply or steps it back on failure. initView must
 * run first, because it sets the domain, adapters and status views that every callback uses.
 */
package com.teldadex.zhihui.ally.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.adapter.BusinessListAdapter;
import com.teldadex.zhihui.ally.model.BusinessMemberModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.SimpleTextWatcher;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessSpecialistActivity extends UI implements OnRefreshLoadMoreListener, TextView.OnEditorActionListener {
    private ClearableEditTextWithIcon searchInput;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView businessList;
    private TextView companyNameView;
    private RecyclerView searchList;

    /**
     * One-based number of the page being requested or last loaded.
     */
    private int pageIndex = 1;
    /**
     * Stays -1 until a non-empty page reply arrives. While it is -1, onLoadMore's check pageIndex
     * < totalPages is false, so no extra pages are requested.
     */
    private int totalPages = -1;
    /**
     * Marks the end of the list. It is added only when the last page has loaded, and it is removed
     * before each reply is applied, so it never appears twice.
     */
    private View footerView;

    /**
     * Each list has its own adapter, and each adapter has its own status view as its empty view.
     * This lets search errors and list errors show independently.
     */
    private BusinessListAdapter businessAdapter;
    private BusinessListAdapter searchAdapter;

    private MultipleStatusView listStatusView;
    private MultipleStatusView searchStatusView;

    /**
     * Required for every request. If it is empty, the activity shows a toast and closes during
     * initView.
     */
    private String organizeDomain;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);

        String organizeName = getIntent().getStringExtra("organize_name");
        organizeDomain = getIntent().getStringExtra("organize_domain");
        // finish() does not stop onCreate, so onCreate checks this field again before loading.
        if (TextUtils.isEmpty(organizeDomain)) {
            GlobalToastUtils.showNormalShort("参数错误");
            finish();
            return;
        }

        searchInput = findViewById(R.id.etSearchBusiness);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        businessList = findViewById(R.id.rvBusinessSpecial);
        companyNameView = findViewById(R.id.tvCompanyName);
        searchList = findViewById(R.id.rvSearchBusiness);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        // Both status views start as LOADING_DATA, so an empty list shows a loading state until
        // its first reply arrives.
        listStatusView = new MultipleStatusView(this);
        listStatusView.setStatus(MultipleStatusEnum.LOADING_DATA);

        searchStatusView = new MultipleStatusView(this);
        searchStatusView.setStatus(MultipleStatusEnum.LOADING_DATA);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        companyNameView.setText(organizeName);
        businessAdapter = new BusinessListAdapter(businessList);
        businessList.setAdapter(businessAdapter);
        businessAdapter.setEmptyView(listStatusView);
        businessAdapter.notifyDataSetChanged();

        searchAdapter = new BusinessListAdapter(searchList);
        searchList.setAdapter(searchAdapter);
        searchAdapter.setEmptyView(searchStatusView);


        searchInput.setOnEditorActionListener(this);
        // Reacts only when the text becomes empty: it clears the search results and restores the
        // paged list. Typing text does not search; a search runs only on the keyboard's search
        // action.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (TextUtils.isEmpty(s)) {
                    searchAdapter.setNewData(new ArrayList<>());
                    refreshLayout.setVisibility(View.VISIBLE);
                    companyNameView.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_special);

        initView();
        // Skips the first load when initView has already called finish() for a missing domain.
        if (TextUtils.isEmpty(organizeDomain)) {
            return;
        }

        loadBusinessList();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true, consuming the action, only when the trimmed keyword is non-empty. An empty
        // keyword runs no search and returns false, so the editor's default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            searchBusiness(keyword);
            return !TextUtils.isEmpty(keyword);
        }
        return false;
    }

    /**
     * Empty keywords are ignored. Otherwise the company name and the refresh layout are hidden,
     * and the search list takes their place.
     */
    private void searchBusiness(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        refreshLayout.setVisibility(View.GONE);
        companyNameView.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);

        // Resets the status so a previous EMPTY or NET_ERROR state does not linger while the new
        // request runs.
        searchStatusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        searchAdapter.notifyDataSetChanged();

        LoadingDialog.show(this, "");
        // The search always asks for page 1 with a page size of 200, so results arrive in a single
        // page and the search list has no load-more.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":"
                + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .requestBusinessSpecialist(200, 1, organizeDomain, keyword)
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> call, Response<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> response) {
                        LoadingDialog.dismiss();
                        // A missing body or result shows NET_ERROR, and an empty record list shows
                        // EMPTY. In both cases the data is cleared so the empty view is displayed.
                        if (response == null || response.body() == null || response.body().result == null) {
                            searchStatusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            searchAdapter.setNewData(new ArrayList<>());
                        } else {
                            List<BusinessMemberModel> records = response.body().result.getRecords();
                            if (records == null || records.size() == 0) {
                                searchStatusView.setStatus(MultipleStatusEnum.EMPTY);
                                searchAdapter.setNewData(new ArrayList<>());
                            } else {
                                searchAdapter.setNewData(records);
                            }
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        searchStatusView.setStatus(MultipleStatusEnum.NET_ERROR);
                        searchAdapter.setNewData(new ArrayList<>());
                        searchAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Requests page pageIndex of 20 records with an empty keyword, which gives the unfiltered list
     * that refresh and load-more both use.
     */
    private void loadBusinessList() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":"
                + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .requestBusinessSpecialist(20, pageIndex, organizeDomain, "")
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> call, Response<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> response) {
                        // Closes whichever indicator started this request. The first load from
                        // onCreate uses neither indicator, so it takes the finishLoadMore branch.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response == null || response.body() == null || response.body().result == null) {
                            // If nothing has been shown yet, the error status replaces the list.
                            // Otherwise the loaded items stay, and pageIndex steps back so the
                            // next load-more asks for the same page again.
                            if (pageIndex == 1 && businessAdapter.getData().size() == 0) {
                                businessAdapter.removeAllFooterView();
                                listStatusView.setStatus(MultipleStatusEnum.NET_ERROR);
                                businessAdapter.setEmptyView(listStatusView);
                            } else {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                GlobalToastUtils.showNormalShort(R.string.net_error);
                            }
                        } else {
                            PageRecordResponse<List<BusinessMemberModel>> pageRecordResponse = response.body().result;
                            List<BusinessMemberModel> records = pageRecordResponse.getRecords();
                            // An empty first page clears the list, shows EMPTY and turns off
                            // load-more.
                            if ((records == null || records.size() == 0) && pageIndex == 1) {
                                businessAdapter.removeAllFooterView();
                                businessAdapter.setNewData(new ArrayList<>());
                                listStatusView.setStatus(MultipleStatusEnum.EMPTY);
                                businessAdapter.setEmptyView(listStatusView);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                businessAdapter.removeAllFooterView();
                                // The server's page count and current page overwrite the local
                                // counters. For example, with pages 3 and current 2, load-more
                                // stays on and no footer is added; with current 3, load-more turns
                                // off and the footer appears.
                                totalPages = pageRecordResponse.getPages();
                                pageIndex = pageRecordResponse.getCurrent();
                                refreshLayout.setEnableLoadMore(totalPages != pageIndex);
                                businessList.setVisibility(View.VISIBLE);
                                // Page 1, reached through a refresh or the first load, replaces
                                // the data; later pages are appended.
                                if (pageIndex == 1) {
                                    businessAdapter.setNewData(records);
                                } else {
                                    businessAdapter.addData(records);
                                }
                                if (totalPages == pageIndex) {
                                    businessAdapter.addFooterView(footerView);
                                }
                            }
                        }
                        businessAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> call, Throwable t) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Rolls pageIndex back so a retry asks for the page that failed. Items
                        // that were already shown are kept, and only an empty list switches to the
                        // error status.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        businessAdapter.removeAllFooterView();
                        businessAdapter.removeAllHeaderView();
                        if (businessAdapter.getData().size() == 0) {
                            listStatusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            businessAdapter.setEmptyView(listStatusView);
                            businessAdapter.notifyDataSetChanged();
                        } else {
                            GlobalToastUtils.showErrorShort(R.string.net_error);
                        }
                    }
                });
    }

    /**
     * The name is shown above the list, and the domain is required; an empty domain closes the
     * screen.
     */
    public static void launch(Context context, String name, String domain) {
        Intent intent = new Intent(context, BusinessSpecialistActivity.class);
        intent.putExtra("organize_name", name);
        intent.putExtra("organize_domain", domain);
        context.startActivity(intent);
    }

    // load more: fetch the next page while more pages remain
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When pageIndex has reached totalPages, or totalPages is still -1, no request is made.
        if (pageIndex < totalPages) {
            pageIndex++;
            loadBusinessList();
        }
    }

    // refresh: reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the reply replace the list rather than append to it.
        // totalPages keeps its old value until the reply arrives.
        pageIndex = 1;
        loadBusinessList();
    }
}
