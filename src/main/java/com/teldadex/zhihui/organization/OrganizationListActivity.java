/*
 * Searchable, paged list of organizations to join. searchOrganize reads the keyword from the
 * search box and posts the page number and name as JSON. The results go into organizes, which the
 * MultiTypeAdapter draws through OrganizationBinder. pageNo is shared state: the editor action
 * resets it to 1, so the response replaces the list; load-more raises it, so the response is
 * appended; a failed request steps it back. A result that carries a "position" extra sets that
 * row's apply status to 0.
 */
package com.teldadex.zhihui.organization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityOrganizationListBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.adapter.OrganizationBinder;
import com.teldadex.zhihui.organization.model.PagingRecordsModel;
import com.teldadex.zhihui.organization.model.SearchOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 加入组织
 */

public class OrganizationListActivity
        extends BaseUIActivity<ActivityOrganizationListBinding> {
    /**
     * The adapter is given this list. The code changes it in place and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private List<SearchOrganizeModel> organizes = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Page numbers start at 1. For example, a first search followed by two load-more pulls
     * requests pages 1, 2 and 3.
     */
    private int pageNo = 1;
    /**
     * The keyword is read from the search box on every request. So a load-more after editing the
     * text, without pressing the search action, sends the new text with the next page number.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_list;
    }

    @Override
    protected void initData() {
        // The first request uses whatever the search box holds, normally empty text, with page 1.
        LoadingDialog.show(this, "");
        searchOrganize();
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("加入组织");
        setupRecyclerView();
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
        // Pull-to-refresh is off. A new search starts only from the keyboard action, and load-more
        // is the only way to page.
        getBinding().refreshLayout.setEnableRefresh(false);
        getBinding().refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request is sent; onFailure steps it back so the
            // same page is requested again next time.
            pageNo += 1;
            searchOrganize();
        });
        getBinding().searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Resetting to page 1 makes the response clear the old results instead of
                // appending to them.
                pageNo = 1;
                LoadingDialog.show(OrganizationListActivity.this, "");
                searchOrganize();
                // 收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning true consumes every editor action, whatever its actionId.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "position" extra is an index into organizes. The default -1 and the size check skip
        // missing or out-of-range values; for example, position 5 with 3 items does nothing.
        if (data != null && data.hasExtra("position")) {
            int position = data.getIntExtra("position", -1);
            if (position > -1 && organizes != null && organizes.size() > position) {
                organizes.get(position).setApplyStatue(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化RecyclerView及其适配器
     */
    private void setupRecyclerView() {
        adapter = new MultiTypeAdapter();
        adapter.setItems(organizes);
        // Each SearchOrganizeModel row is drawn by OrganizationBinder.
        adapter.register(SearchOrganizeModel.class,
                new OrganizationBinder(this));
        getBinding().organizationList.setAdapter(adapter);
        getBinding().organizationList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 搜索组织
     */
    private void searchOrganize() {
        // The text is trimmed, so "  abc " is sent as "abc".
        keyword = getBinding().searchEdit.getText().toString().trim();
        RetrofitService loadService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", pageNo);
        jsonObject.addProperty("name", keyword);
        // The JSON body looks like {"current":2,"name":"abc"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        loadService.searchOrganize(requestBody)
                .enqueue(new Callback<BaseResponse<PagingRecordsModel<SearchOrganizeModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<PagingRecordsModel<SearchOrganizeModel>>> call,
                                           Response<BaseResponse<PagingRecordsModel<SearchOrganizeModel>>> response) {
                        LoadingDialog.dismiss();
                        // finishLoadMore runs in both callbacks so the load-more footer always
                        // stops.
                        getBinding().refreshLayout.finishLoadMore();
                        BaseResponse<PagingRecordsModel<SearchOrganizeModel>> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getResult() != null
                                && baseResponse.getResult().getRecords() != null) {
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNo == 1) {
                                organizes.clear();
                            }
                            organizes.addAll(baseResponse.getResult().getRecords());
                            adapter.notifyDataSetChanged();
                            // "No more data" appears once the total rows loaded equal the server's
                            // total. For example, with a total of 25, after pages of 10, 10 and 5.
                            // Load-more stays enabled, so further pulls still send requests.
                            if (organizes.size() == baseResponse.getResult().getTotal()) {
                                GlobalToastUtils.showNormalShort(getString(R.string.no_more_data));
                            }
                        } else {
                            // Shown when the body, the result or the records are missing; the
                            // response code is not checked.
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<PagingRecordsModel<SearchOrganizeModel>>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        getBinding().refreshLayout.finishLoadMore();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                        // Steps back one page so a retry asks for the page that failed; the page
                        // number never drops below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrganizationListActivity.class);
        context.startActivity(intent);
    }
}
