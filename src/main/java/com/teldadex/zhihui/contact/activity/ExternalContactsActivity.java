/*
 * Shows the contact list for the organization passed in by the launching intent, with
 * pull-to-refresh and a keyword search that both run the same Retrofit request. initView reads the
 * extras and binds the adapter to the shared contacts list, and initData starts an automatic
 * refresh whose listener calls loadContacts. Each successful response replaces the adapter data. A
 * failed call, a missing body or a non-200 code shows a toast and a load-failure empty view.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.ExternalContactsAdapter;
import com.teldadex.zhihui.contact.model.ExternalContactsModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外部联系人列表
 *
 */

public class ExternalContactsActivity extends BaseUIActivity {

    private TextView titleView, organizeNameView;

    private EditText searchView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView contactsView;

    /**
     * Starts as an empty list given to the adapter, and is replaced by the server's list after
     * each successful load.
     */
    private List<ExternalContactsModel> contacts = new ArrayList<>();

    private String domainUri;
    private String domainName;

    /**
     * Starts empty, so the first automatic refresh sends an empty keyword. Only the search action
     * changes it, and pull-to-refresh reuses the last value.
     */
    private String keyword = "";

    private ExternalContactsAdapter adapter;

    private MultipleStatusView statusView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_contacts;
    }

    @Override
    protected void initView() {

        // Both extras are written by start. domainUri is only passed on to the invite screen,
        // because the contact request sends just the keyword.
        domainUri = getIntent().getStringExtra("domainUri");
        domainName = getIntent().getStringExtra("domainName");

        titleView = findViewById(R.id.title);
        organizeNameView = findViewById(R.id.tvOrganizeName);
        searchView = findViewById(R.id.edSearch);

        organizeNameView.setText(domainName);

        refreshLayout = findViewById(R.id.refreshLayout);
        contactsView = findViewById(R.id.rvExternalContacts);

        // The adapter has to exist before setLoadStatus runs below, because setLoadStatus hands
        // its status view to the adapter.
        adapter = new ExternalContactsAdapter(this, contactsView, contacts);

        setLoadStatus(MultipleStatusEnum.NO_DATA);
        contactsView.setAdapter(adapter);

        titleView.setText("外部联系人");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.inviteExternalContacts)
                .setOnClickListener(v -> {
                    InviteExternalContactsActivity.start(ExternalContactsActivity.this,
                            domainUri);
                });

        findViewById(R.id.fl_back).setOnClickListener(v -> finish());

        // autoRefresh in initData also fires this listener, so the first load and every later pull
        // go through loadContacts.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadContacts());

        // Returns true for any editor action, so the action is consumed and always triggers a
        // reload with the trimmed text.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            keyword = searchView.getText().toString().trim();
            loadContacts();
            return true;
        });
    }

    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
    }

    /**
     * The caller's domainId is stored under the "domainUri" key that initView reads.
     */
    public static void start(Context context, String domainId, String domainName) {
        Intent intent = new Intent();
        intent.setClass(context, ExternalContactsActivity.class);
        intent.putExtra("domainUri", domainId);
        intent.putExtra("domainName", domainName);

        context.startActivity(intent);
    }

    /**
     * Builds a new status view on each call and replaces the adapter's empty view, then refreshes
     * the whole list.
     */
    private void setLoadStatus(MultipleStatusEnum status) {
        statusView = new MultipleStatusView(this);
        statusView.setStatus(status);

        adapter.setEmptyView(statusView);
        adapter.notifyDataSetChanged();
    }

    private void loadContacts() {

        RetrofitService service =
                RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                        .create(RetrofitService.class);

        Call<BaseResponse<List<ExternalContactsModel>>> call = service.getMyContacts(keyword);
        call.enqueue(new Callback<BaseResponse<List<ExternalContactsModel>>>() {
            @Override
            public void onFailure(
                    Call<BaseResponse<List<ExternalContactsModel>>> call, Throwable t) {
                // Stopping the refresh first in every branch ends the spinner whether the request
                // fails or succeeds.
                refreshLayout.finishRefresh();
                GlobalToastUtils.showNormalShort(R.string.request_failed);
                setLoadStatus(MultipleStatusEnum.LOAD_FAIL);
            }

            @Override
            public void onResponse(
                    Call<BaseResponse<List<ExternalContactsModel>>> call,
                    Response<BaseResponse<List<ExternalContactsModel>>> response) {
                refreshLayout.finishRefresh();
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    setLoadStatus(MultipleStatusEnum.LOAD_FAIL);
                    return;
                }

                BaseResponse<List<ExternalContactsModel>> base = response.body();
                // A non-200 code or a null result shows the server's message, and the adapter
                // keeps the previous list.
                if (base.getCode() != 200 || base.getResult() == null) {
                    GlobalToastUtils.showNormalShort(base.getMessage());
                    setLoadStatus(MultipleStatusEnum.LOAD_FAIL);
                    return;
                }

                contacts = base.getResult();
                adapter.setNewData(contacts);
                // After success the empty view is reset to the no-data state, so the failure state
                // from an earlier load does not linger.
                setLoadStatus(MultipleStatusEnum.NO_DATA);
            }
        });
    }
}
