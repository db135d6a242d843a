/*
 * Lets the user view and edit the current organization's name, short name and description.
 * onCreate reads the domain and asks the server for the stored info, filling the fields when it
 * arrives. Tapping save checks that a name was entered and sends all three fields for that domain.
 * Success is only a body code of 200; it sets RESULT_OK and closes. Each call builds its service
 * from the configured host and port.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.contact.model.OrganizeInfoRequest;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base info of the current organization (name, short name, description): loaded from the server,
 * edited here and saved back; RESULT_OK once saved.
 */
public class ContactBaseInfoActivity extends UI {

    private EditText nameEdit;
    private EditText shortNameEdit;
    private EditText descriptionEdit;
    /**
     * Read once in onCreate and used both to load the info and as the uri of the update, so both
     * calls target the same organization.
     */
    private String domain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_base_info);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.organization_base_info_title;
        setToolBar(R.id.toolbar, options);
        nameEdit = findViewById(R.id.etOrganizeName);
        shortNameEdit = findViewById(R.id.etOrganizeShortName);
        descriptionEdit = findViewById(R.id.etOrganizeDescription);
        findViewById(R.id.tvSaveBaseInfo).setOnClickListener(v -> save());
        domain = RoleManagerUtil.getInstance().getDomain();
        // Asynchronous: the fields stay empty and editable until the response arrives, and a save
        // tapped before then sends whatever was typed.
        service().requestOrganizeInfo(domain).enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call, Response<BaseResponse<OrganizeInfoModel>> response) {
                // A missing body or result leaves the fields as they are, with no message shown.
                OrganizeInfoModel info = response.body() == null ? null : response.body().result;
                if (info != null) {
                    nameEdit.setText(info.getName());
                    shortNameEdit.setText(info.getAsname());
                    descriptionEdit.setText(info.getDescription());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }

    /**
     * Collects the trimmed field values; only the name is required, while an empty short name or
     * description is sent as an empty string.
     */
    private void save() {
        String name = nameEdit.getText().toString().trim();
        // A name of only spaces trims to empty and is refused here, so no request is sent.
        if (TextUtils.isEmpty(name)) {
            GlobalToastUtils.showNormalShort(R.string.organization_name_empty);
            return;
        }
        OrganizeInfoRequest request = new OrganizeInfoRequest();
        request.setUri(domain);
        request.setName(name);
        request.setAsname(shortNameEdit.getText().toString().trim());
        request.setDescription(descriptionEdit.getText().toString().trim());
        service().updateDomainInfo(request).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                // An HTTP success whose body code isn't 200 counts as a failure and keeps the
                // screen open for another try.
                if (body != null && body.code == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Shows the server's message when there is a body, and a generic abnormal-data
                    // text when the body is missing.
                    GlobalToastUtils.showNormalShort(body != null ? body.message : getString(R.string.abnormal_data));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }

    /**
     * Builds a Retrofit service from the current host and port on each call, so a changed server
     * setting applies to the next request.
     */
    private RetrofitService service() {
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
    }
}
