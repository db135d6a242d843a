/*
 * Refuses one join request. The request model and its list row position come in through the
 * intent, and the applicant's name is shown. On commit, a refusal is built with the entered reason
 * and the current time and sent to the server while a loading dialog shows. A body code of 200
 * returns RESULT_OK carrying the same position and closes; otherwise a message shows and the
 * screen stays open.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.JoinRequestModel;
import com.teldadex.zhihui.contact.model.RefuseJoinRequest;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refuses one request to join the organization, with an optional reason; the caller gets RESULT_OK
 * with the row's "click_position" once the server took it.
 */
public class ContactRefuseJoinActivity extends UI {

    /**
     * The request being refused; its uri identifies it to the server.
     */
    private JoinRequestModel request;
    private EditText reasonEdit;

    /**
     * Started for a result so the caller learns which row to update. The position is only carried
     * through and sent back unchanged.
     */
    public static void start(Activity activity, JoinRequestModel request, int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, ContactRefuseJoinActivity.class);
        intent.putExtra("join_refuse_item_data", request);
        intent.putExtra("click_position", clickPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_refuse_join);
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        // The extra must be present; its applicant name is read on the next line and its uri on
        // commit.
        request = (JoinRequestModel) getIntent().getSerializableExtra("join_refuse_item_data");
        ((TextView) findViewById(R.id.tvRefuseName)).setText(request.getApplyName());
        reasonEdit = findViewById(R.id.etRefuseReason);
        findViewById(R.id.tvRefuseCommit).setOnClickListener(v -> refuse());
    }

    /**
     * Builds the refusal from the request's uri and the trimmed reason, which may be empty.
     */
    private void refuse() {
        RefuseJoinRequest refusal = new RefuseJoinRequest();
        refusal.setStatue(2);
        refusal.setUri(request.getUri());
        refusal.setAuditResult(reasonEdit.getText().toString().trim());
        // The audit time uses the device clock at commit, formatted as year-month-day and 24-hour
        // time down to seconds.
        refusal.setAuditTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The dialog is dismissed in both callbacks, so it closes whether the call succeeds, is
        // rejected or fails.
        LoadingDialog.show(this, "");
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class).refuseStaffJoin(refusal).enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        LoadingDialog.dismiss();
                        BaseResponse<Object> body = response.body();
                        if (body != null && body.getCode() == 200) {
                            Intent data = new Intent();
                            // Reads the position back from the launching intent; -1 if it was
                            // never set.
                            data.putExtra("click_position", getIntent().getIntExtra("click_position", -1));
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // The server's message is shown when there is a body, otherwise a
                            // generic abnormal-data text.
                            GlobalToastUtils.showNormalShort(body != null ? body.message : getString(R.string.abnormal_data));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }
}
