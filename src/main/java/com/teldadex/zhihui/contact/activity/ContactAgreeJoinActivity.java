/*
 * Shows one pending join request, lets the user pick departments and duties for the applicant
 * through two selector screens, and submits an approval. start() packs the request, organization
 * id and list position into the intent, and onCreate reads them back. onClick launches the
 * selectors with request codes 321 and 320, and onActivityResult replaces departList or dutyList
 * and shows the chosen names. agreeJoin turns both lists into URI lists for the request; on a body
 * code of 200 it returns the list position to the caller with RESULT_OK and finishes.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.TimeUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.AgreeJoinRequest;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.contact.model.DutyModel;
import com.teldadex.zhihui.contact.model.JoinRequestModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactAgreeJoinActivity extends UI implements View.OnClickListener {

    /**
     * Launches for a result so the caller gets the position back on success. The three extra keys
     * must match the ones read in initView and initData.
     */
    public static void start(Activity activity, JoinRequestModel joinRequest, String organizeId,
                             int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, ContactAgreeJoinActivity.class);
        intent.putExtra("join_agree_item_data", joinRequest);
        intent.putExtra("click_position", clickPosition);
        intent.putExtra("organize_id", organizeId);
        activity.startActivityForResult(intent, requestCode);
    }

    private JoinRequestModel joinRequest;
    private int clickPosition;

    private String organizeId;

    private TextView tvRequestName;
    private TextView tvRequestDepart;
    private TextView tvRequestDuty;

    /**
     * Current selections. Each selector result replaces them wholesale, and they are mapped to
     * URIs only when approving, so an empty list is sent as an empty URI list.
     */
    private ArrayList<DutyModel> dutyList = new ArrayList<>();
    private ArrayList<DepartModel> departList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_agree_join);
        // initView must run first because initData writes into tvRequestName, which initView looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        joinRequest = (JoinRequestModel) getIntent().getSerializableExtra("join_agree_item_data");
        if (joinRequest != null) {
            tvRequestName.setText(joinRequest.getApplyName());
        }
        // Defaults to -1 when the caller gave no position. The value is echoed back unchanged in
        // the success result.
        clickPosition = getIntent().getIntExtra("click_position", -1);
    }

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = " ";
        setToolBar(R.id.toolbar, toolBarOptions);
        organizeId = getIntent().getStringExtra("organize_id");
        tvRequestName = findViewById(R.id.tvRequestName);
        tvRequestDepart = findViewById(R.id.tvRequestDepart);
        tvRequestDuty = findViewById(R.id.tvRequestDuty);
        TextView tvRequestRole = findViewById(R.id.tvRequestRole);

        findViewById(R.id.rlRequestDepart).setOnClickListener(this);
        findViewById(R.id.rlRequestDuty).setOnClickListener(this);
        findViewById(R.id.rlRequestRole).setOnClickListener(this);
        findViewById(R.id.tvAgreeAction).setOnClickListener(this);
    }

    private void agreeJoin() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        AgreeJoinRequest request = new AgreeJoinRequest();
        request.setStatue(1);
        request.setUri(joinRequest.getUri());
        // Audit time is the device clock at submit time, in the local zone, formatted with a
        // 24-hour clock.
        request.setAuditTime(TimeUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        List<String> applyGroupList = new ArrayList<>();
        for (DepartModel model : departList) {
            applyGroupList.add(model.getUri());
        }
        request.setApplyGroup(applyGroupList);

        List<String> applyDutyList = new ArrayList<>();
        for (DutyModel model : dutyList) {
            applyDutyList.add(model.getUri());
        }
        request.setApplyDuty(applyDutyList);

        // Both callbacks dismiss the dialog, so it stays up only while the call is in flight.
        LoadingDialog.showLoading(this, "");
        service.agreeJoinOrganize(request).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismissLoading();
                BaseResponse<Object> body = response.body();
                // Success is judged by the code inside the response body, not by the HTTP status.
                // A missing body, as Retrofit gives for a non-2xx reply, counts as failure, and
                // the screen stays open so the user can retry.
                if (body != null && body.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("click_position", clickPosition);
                    // Carries the position from start() back to the caller along with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    GlobalToastUtils.showNormalShort("加入成功");
                    finish();
                } else {
                    GlobalToastUtils.showErrorShort("加入失败,请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                GlobalToastUtils.showErrorShort("加入失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or a result without data leaves the current selection and labels
        // untouched.
        if (data != null && resultCode == RESULT_OK) {
            // 320 is the duty selector and 321 the department selector, matching the codes passed
            // in onClick.
            if (requestCode == 320) {
                ArrayList<DutyModel> nodes = data.getParcelableArrayListExtra("contact_select_duty");
                dutyList.clear();
                dutyList.addAll(nodes);
                // Selected names joined with "/"
                String duty = "";
                int size = nodes.size();
                // For example, names A, B, C give "A/B/C", a single name gives just that name, and
                // an empty list sets the label to "".
                for (int i = 0; i < nodes.size(); i++) {
                    if (i != (size - 1)) {
                        duty += nodes.get(i).getName() + "/";
                    } else {
                        duty += nodes.get(i).getName();
                    }
                }
                tvRequestDuty.setText(duty);
            } else if (requestCode == 321) {
                departList.clear();
                ArrayList<DepartModel> nodes = data.getParcelableArrayListExtra("contact_select_depart");
                departList.clear();
                departList.addAll(nodes);
                // Built the same way as the duty label.
                String depart = "";
                int size = nodes.size();
                for (int i = 0; i < nodes.size(); i++) {
                    if (i != (size - 1)) {
                        depart += nodes.get(i).getName() + "/";
                    } else {
                        depart += nodes.get(i).getName();
                    }
                }
                tvRequestDepart.setText(depart);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its selector for a result. The approve button submits at once with
        // whatever is selected, including nothing.
        switch (v.getId()) {
            case R.id.rlRequestDepart:
                Intent departIntent = new Intent(this, SelectDepartActivity.class);
                // The current selection goes to the selector under the same key its result comes
                // back under.
                departIntent.putParcelableArrayListExtra("contact_select_depart", departList);
                departIntent.putExtra("organize_id", organizeId);
                startActivityForResult(departIntent, 321);
                break;
            case R.id.rlRequestDuty:
                Intent dutyIntent = new Intent(this, SelectDutyActivity.class);
                dutyIntent.putParcelableArrayListExtra("contact_select_duty", dutyList);
                dutyIntent.putExtra("organize_id", organizeId);
                startActivityForResult(dutyIntent, 320);
                break;
            case R.id.rlRequestRole:
                break;
            case R.id.tvAgreeAction:
                agreeJoin();
                break;
        }
    }
}
