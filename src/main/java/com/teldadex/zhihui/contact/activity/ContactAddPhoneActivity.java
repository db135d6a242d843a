/*
 * Form screen that adds one person to an organization by name and mobile number, with optional
 * departments and duties picked on separate screens. initView reads the organization uri and the
 * type flag from the launching intent and switches the labels between member and employee wording.
 * The two pickers are started for result with codes 320 and 321, and onActivityResult stores the
 * parcelable lists they return in dutyList and departList. save checks the fields, turns those
 * lists into uri lists and posts the request. On success it posts a refresh on the RxBus tag, then
 * either finishes or clears the form for another entry.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.RegexUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.AddEmployeeMobileRequest;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.contact.model.DutyModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactAddPhoneActivity extends UI implements View.OnClickListener {

    private TextView bottomHintView;

    private TextView memberLeftNameView;
    private EditText memberNameView;
    private EditText memberPhoneView;
    private TextView departNameView;
    private TextView jobNameView;
    private TextView roleNameView;

    /**
     * Current picker selections. They are passed back to the pickers as the preselected items and
     * are turned into uri lists only inside save.
     */
    private ArrayList<DutyModel> dutyList = new ArrayList<>();
    private ArrayList<DepartModel> departList = new ArrayList<>();

    private String organizeUri;
    private String memberName;

    private String mobile;
    /**
     * Filled from departList and dutyList in save just before the request; clearForm empties them
     * together with the model lists.
     */
    private List<String> departUris = new ArrayList<>();
    private List<String> dutyUris = new ArrayList<>();

    private int type = 0; // type 1是添加成员，0是添加员工，默认是0

    /**
     * Must run after setContentView, since each findViewById here needs the inflated layout. For
     * type 1 the duty row and its divider are hidden, so members are added without picking a duty.
     */
    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        organizeUri = getIntent().getStringExtra("uri_value");
        type = getIntent().getIntExtra("type", 0);
        memberNameView = findViewById(R.id.etMemberName);
        memberPhoneView = findViewById(R.id.etMemberPhone);
        departNameView = findViewById(R.id.tvDepartName);
        jobNameView = findViewById(R.id.tvJobName);
        roleNameView = findViewById(R.id.tvRoleName);

        bottomHintView = findViewById(R.id.tvBottomHintText);
        memberLeftNameView = findViewById(R.id.tvMemberLeftName);

        if (type == 1) {
            findViewById(R.id.rlChooseJobAction).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        roleNameView.setText(type == 1 ? "普通成员" : "普通员工");
        memberLeftNameView.setText(type == 1 ? "成员姓名" : "员工姓名");
        memberNameView.setHint(type == 1 ? "输入成员姓名" : "输入员工姓名");
        bottomHintView.setText(type == 1 ?
                "*添加成功后，将会给该成员发送一条短信消息" : "*添加成功后，将会给该员工发送一条短信消息");

        findViewById(R.id.rlChooseJobAction).setOnClickListener(this);
        findViewById(R.id.rlChooseRoleAction).setOnClickListener(this);
        findViewById(R.id.rlChooseDepartAction).setOnClickListener(this);
        findView(R.id.btnSaveMember).setOnClickListener(this);
        findViewById(R.id.tvSaveAndAdd).setOnClickListener(this);
    }

    /**
     * Resets the form after a successful save-and-add. The role label goes back to the default
     * text for the current type, and both selections are dropped so the next person starts with no
     * department or duty.
     */
    private void clearForm() {
        memberNameView.setText("");
        memberPhoneView.setText("");
        departNameView.setText("");
        roleNameView.setText(type == 1 ? "普通成员" : "普通员工");
        jobNameView.setText("");
        dutyUris.clear();
        departUris.clear();
        dutyList.clear();
        departList.clear();
    }

    /**
     * Results without data or with a code other than RESULT_OK are ignored, so cancelling a picker
     * keeps the earlier selection. Request code 320 carries duties and 321 carries departments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            String realName = "";
            String roleName = "";
            if (requestCode == 320) {
                ArrayList list = data.getParcelableArrayListExtra("contact_select_duty");
                dutyList.clear();
                dutyList.addAll(list);
                int size = list.size();
                // Joins the names with a slash between them and none after the last, e.g. three
                // duties A, B, C give "A/B/C"; an empty list leaves the label blank.
                for (int i = 0; i < list.size(); i++) {

                    roleName = i != size - 1 ? roleName + ((DutyModel) list.get(i)).getName() + "/" :
                            roleName + ((DutyModel) list.get(i)).getName();
                }
                jobNameView.setText(roleName);
            } else if (requestCode == 321) {
                departList.clear();
                ArrayList list = data.getParcelableArrayListExtra("contact_select_depart");
                departList.clear();
                departList.addAll(list);
                int size = list.size();
                for (int i = 0; i < list.size(); i++) {

                    realName = i != size - 1 ? realName + ((DepartModel) list.get(i)).getName() + "/" :
                            realName + ((DepartModel) list.get(i)).getName();
                }
                departNameView.setText(realName);
            }
        }
    }

    /**
     * The department picker also receives the organization uri under organize_id. Both pickers
     * receive the current list so they can show it as already selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlChooseDepartAction: {
                showKeyboard(false);
                Intent intent = new Intent(ContactAddPhoneActivity.this, SelectDepartActivity.class);
                intent.putExtra("organize_id", organizeUri);
                intent.putParcelableArrayListExtra("contact_select_depart", departList);
                startActivityForResult(intent, 321);
                break;
            }
            case R.id.rlChooseRoleAction: {
                showKeyboard(false);
                break;
            }
            case R.id.rlChooseJobAction: {
                showKeyboard(false);
                Intent intent = new Intent(ContactAddPhoneActivity.this, SelectDutyActivity.class);
                intent.putParcelableArrayListExtra("contact_select_duty", dutyList);
                startActivityForResult(intent, 320);
                break;
            }
            // The save button passes true so the screen closes after success; the save-and-add
            // text passes false to keep the screen open with an empty form.
            case R.id.btnSaveMember:
                save(true);
                break;
            case R.id.tvSaveAndAdd:
                save(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_phone);
        initView();
    }

    /**
     * Entry point for other screens. organizeUri becomes the request's fkDomain, and type chooses
     * the member or employee wording.
     */
    public static void start(Context context, String organizeUri, int type) {
        Intent intent = new Intent(context, ContactAddPhoneActivity.class);
        intent.putExtra("uri_value", organizeUri);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Stops at the first failed check and shows a toast: empty name, then empty mobile, then a
     * number that fails RegexUtils.isMobileExact. Both fields are trimmed of surrounding
     * whitespace before they are checked and sent.
     */
    private void save(boolean directBack) {
        memberName = memberNameView.getText().toString().trim();
        if (StringUtils.isEmpty(memberName)) {// 员工姓名不能为空
            GlobalToastUtils.showNormalShort("请输入员工姓名");
            return;
        }
        mobile = memberPhoneView.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {// 员工手机号不能为空
            GlobalToastUtils.showNormalShort("请输入员工手机号码");
            return;
        }
        if (!RegexUtils.isMobileExact(mobile)) {// 手机号格式错误
            GlobalToastUtils.showNormalShort("手机号码格式错误");
            return;
        }

        // rebuilt on every attempt so a retry does not send duplicates
        departUris.clear();
        dutyUris.clear();
        for (DepartModel model : departList) {
            departUris.add(model.getUri());
        }
        for (DutyModel model : dutyList) {
            dutyUris.add(model.getUri());
        }

        // The loading dialog is dismissed in both callbacks, on a network failure and on any
        // response.
        LoadingDialog.show(this, "");
        // The base URL is built from the configured server host and port on every call, so a
        // change in AppConfig takes effect on the next save.
        RetrofitService loginService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        AddEmployeeMobileRequest request = new AddEmployeeMobileRequest();
        request.setFkDomain(organizeUri);
        request.setName(memberName);
        request.setMobile(mobile);
        request.setDepartUri(departUris);
        request.setDutyUri(dutyUris);
        Log.d("add_tag", "添加员工请求参数:  " + request.toString());
        loginService.adduser(request)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        LoadingDialog.dismiss();
                        BaseResponse<Object> baseResponse = response.body();
                        // A null body, as on an HTTP error status, shows the abnormal-data text. A
                        // body with any code other than 200 shows the server's message and leaves
                        // the form as typed.
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                                // Posts the organization uri on this tag so that listeners showing
                                // that organization's departments can reload.
                                RxBus.getDefault().post(organizeUri, "refresh_organize_depart");
                                if (directBack) {
                                    finish();
                                } else {
                                    clearForm();
                                }
                            } else {
                                GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                        }
                    }
                });
    }


}
