/*
 * Picks duties from a checkable list loaded from the server. onCreate sets up the multiple-choice
 * list and the confirm button, then asks for the duties of the "organize_id" domain, or the
 * current one. showDuties fills the list and checks each row whose uri matches one passed in. On
 * confirm, the checked duties are marked selected and returned as a Parcelable list.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DutyModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks duties of an organization ("organize_id", else the current one): the ones passed in
 * "contact_select_duty" start checked, and the checked ones go back under the same extra.
 */
public class SelectDutyActivity extends UI {

    /**
     * Parallel to the list rows: row i shows duties.get(i), so checked positions map straight to
     * models.
     */
    private final List<DutyModel> duties = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.organization_select_duty;
        setToolBar(R.id.toolbar, options);
        listView = findViewById(R.id.lvCheckList);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Checked rows are marked selected before returning; unchecked ones are left as loaded.
        // Confirming before the list arrives returns an empty list.
        findViewById(R.id.tvCheckListConfirm).setOnClickListener(v -> {
            ArrayList<DutyModel> selected = new ArrayList<>();
            for (int i = 0; i < duties.size(); i++) {
                if (listView.isItemChecked(i)) {
                    duties.get(i).setSelect(true);
                    selected.add(duties.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("contact_select_duty", selected));
            finish();
        });
        // A null or empty "organize_id" falls back to the domain of the current role.
        String domain = getIntent().getStringExtra("organize_id");
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .queryDutyList(TextUtils.isEmpty(domain) ? RoleManagerUtil.getInstance().getDomain() : domain)
                .enqueue(new Callback<BaseResponse<List<DutyModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<DutyModel>>> call, Response<BaseResponse<List<DutyModel>>> response) {
                        // A missing body or result shows a message and leaves the list empty.
                        if (response.body() == null || response.body().result == null) {
                            GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                            return;
                        }
                        showDuties(response.body().result);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<DutyModel>>> call, Throwable t) {
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }

    /**
     * Appends to duties and builds the adapter from the names in the same order, which keeps row
     * indices and models aligned.
     */
    private void showDuties(List<DutyModel> result) {
        duties.addAll(result);
        List<String> names = new ArrayList<>();
        for (DutyModel duty : duties) {
            names.add(duty.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        List<DutyModel> chosen = getIntent().getParcelableArrayListExtra("contact_select_duty");
        // Matching is by uri, with TextUtils.equals treating two nulls as equal. For example, if a
        // passed-in duty's uri equals that of row 2, row 2 starts checked. Without the extra, no
        // rows are checked.
        for (int i = 0; chosen != null && i < duties.size(); i++) {
            for (DutyModel duty : chosen) {
                if (TextUtils.equals(duty.getUri(), duties.get(i).getUri())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }
}
