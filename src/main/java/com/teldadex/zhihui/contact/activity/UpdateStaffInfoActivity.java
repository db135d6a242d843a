/*
 * Shows and edits one organization member's staff record, and can also remove that member from the
 * organization. The intent supplies the member, a department id and an admin flag. onCreate builds
 * the views and then starts loadStaffInfo, which fetches the server record into staffInfo,
 * dutyList, departList and roleUri. The picker activities started from onClick return through
 * onActivityResult and replace those selection lists. saveStaffInfo sends the lists and the edited
 * fields back to the server, while deleteStaff removes the member. Both report to the caller
 * through a negative result code and finish.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.RegexUtils;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.contact.model.DutyModel;
import com.teldadex.zhihui.contact.model.RoleModel;
import com.teldadex.zhihui.contact.model.StaffInfoModel;
import com.teldadex.zhihui.contact.model.UpdateStaffRequest;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//更新员工信息界面
public class UpdateStaffInfoActivity extends UI implements View.OnClickListener {
    private TextView staffNameView;
    private TextView staffPhoneView;
    private TextView departNameView;
    private TextView dutyNameView;
    private TextView roleNameView;
    private EditText emailEdit;
    private EditText dutyOutEdit;
    private TextView removeStaffView;
    private View spaceView;
    /**
     * Set only when the loaded record carries a role, so saveStaffInfo sends whatever was last
     * loaded, or null if no role was ever returned.
     */
    private String roleUri;//角色URI

    /**
     * Null until loadStaffInfo succeeds; saveStaffInfo refuses to run while it is null, so the
     * user cannot save before the record arrives.
     */
    private StaffInfoModel staffInfo;//员工信息
    /**
     * Current duty selection shared by loading, the duty picker and saving; the picker receives it
     * as the preselection and its result replaces it wholesale.
     */
    private ArrayList<DutyModel> dutyList = new ArrayList<>();
    /**
     * Current department selection, handled like dutyList; the domain root entry is filtered out
     * when the list is first loaded.
     */
    private ArrayList<DepartModel> departList = new ArrayList<>();

    /**
     * Department id from the launching intent; deleteStaff uses it as the department URI and it is
     * echoed back in both result intents.
     */
    private String departId;
    private IxteRoUserInfo member;
    private boolean isAdmin;
    private ConfirmDialog removeDialog;

    /**
     * Wires the views and reads the launch extras; it must run before loadStaffInfo, because that
     * method and the click handlers depend on member being set here.
     */
    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        staffNameView = findViewById(R.id.tvStaffName);
        staffPhoneView = findViewById(R.id.tvStaffPhone);
        departNameView = findViewById(R.id.tvDepartName);
        dutyNameView = findViewById(R.id.tvDutyName);
        roleNameView = findViewById(R.id.tvRoleNAme);
        emailEdit = findViewById(R.id.etStaffEmail);
        dutyOutEdit = findViewById(R.id.etDutyOut);
        removeStaffView = findViewById(R.id.tvRemoveStaff);
        spaceView = findViewById(R.id.spaceView);
        findViewById(R.id.rlDepartLayout).setOnClickListener(this);
        findViewById(R.id.rlDutyLayout).setOnClickListener(this);
        findViewById(R.id.tvSaveStaffInfo).setOnClickListener(this);
        findViewById(R.id.tvRemoveStaff).setOnClickListener(this);

        departId = getIntent().getStringExtra("depart_id");
        member = (IxteRoUserInfo) getIntent().getSerializableExtra("organize_member");
        isAdmin = getIntent().getBooleanExtra("organize_admin", false);
        // The admin flag from the intent hides the remove action and shows a spacer in its place;
        // loadStaffInfo may later override both from the role it loads.
        removeStaffView.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        spaceView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // Fills name and phone from the passed member right away, so something is shown before the
        // server record replaces them.
        staffNameView.setText(member.getName());
        staffPhoneView.setText(member.getMobile());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or results without data leave the current selection untouched.
        if (data != null && resultCode == RESULT_OK) {
            StringBuilder namesBuilder = new StringBuilder();
            // 320 is the request code used for the duty picker in onClick; the names are joined
            // with "/" and no separator follows the last one, e.g. duties A and B give "A/B", and
            // a single duty gives just "A".
            if (requestCode == 320) {
                ArrayList<DutyModel> dutyModels = data.getParcelableArrayListExtra("contact_select_duty");
                dutyList.clear();
                dutyList.addAll(dutyModels);
                int length = dutyModels.size();

                for (int i = 0; i < dutyModels.size(); i++) {
                    if (i != length - 1) {
                        namesBuilder.append(dutyModels.get(i).getName()).append("/");
                    } else {
                        namesBuilder.append(dutyModels.get(i).getName());
                    }
                }
                dutyNameView.setText(namesBuilder.toString());
            } else if (requestCode == 321) {
                departList.clear();
                ArrayList<DepartModel> departModels = data.getParcelableArrayListExtra("contact_select_depart");
                departList.clear();
                departList.addAll(departModels);
                int length = departModels.size();
                for (int i = 0; i < departModels.size(); i++) {
                    if (i != length - 1) {
                        namesBuilder.append(departModels.get(i).getName()).append("/");
                    } else {
                        namesBuilder.append(departModels.get(i).getName());
                    }
                }
                departNameView.setText(namesBuilder.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDepartLayout:
                // Hides the keyboard before leaving the screen, so it does not stay over the
                // picker.
                showKeyboard(false);
                Intent departIntent = new Intent(this, SelectDepartActivity.class);
                // Passes the current list so the picker can start with it preselected; the picker
                // answers under the same extra key, which onActivityResult reads.
                departIntent.putParcelableArrayListExtra("contact_select_depart", departList);
                startActivityForResult(departIntent, 321);
                break;
            case R.id.rlDutyLayout:
                showKeyboard(false);
                Intent dutyIntent = new Intent(this, SelectDutyActivity.class);
                dutyIntent.putParcelableArrayListExtra("contact_select_duty", dutyList);
                startActivityForResult(dutyIntent, 320);
                break;
            case R.id.tvRemoveStaff:
                // The dialog is built once and reused, so its text keeps the member name captured
                // on the first tap.
                if (removeDialog == null) {
                    removeDialog = new ConfirmDialog(this);
                    String content = String.format("确定要从组织中移除<%s>员工吗?", member.getName());
                    removeDialog.setContent(content);
                    removeDialog.setNegativeButton(getResources().getString(R.string.cancel), button -> removeDialog.dismiss());
                    // The dialog is closed right after the request starts; the result arrives
                    // later in deleteStaff's callback.
                    removeDialog.setPositiveButton(getResources().getString(R.string.ok), button -> {
                        deleteStaff();
                        removeDialog.dismiss();
                    });
                    // Only the two buttons can close the dialog, so the user has to answer
                    // explicitly.
                    removeDialog.setCanceledOnTouchOutside(false);
                }
                removeDialog.show();
                break;
            case R.id.tvSaveStaffInfo:
                saveStaffInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_staff_info);
        initView();
        // Runs after initView so that member is already read from the intent.
        loadStaffInfo();
    }

    /**
     * Collects the edited state into an UpdateStaffRequest and posts it, then reports success to
     * the caller and closes the screen.
     */
    private void saveStaffInfo() {
        if (member == null || staffInfo == null) {
            return;
        }
        String email = getTrimmedText(emailEdit);
        // An empty email is allowed and passes the check; only a non-empty value has to match the
        // email pattern.
        if (!TextUtils.isEmpty(email)&&!RegexUtils.isEmail(email)) {
            GlobalToastUtils.showNormalShort("邮箱格式错误");
            return;
        }
        List<String> dutyUris = new ArrayList<>();
        List<String> departUris = new ArrayList<>();
        // The server takes URIs, so only each selected model's URI is sent.
        for (DutyModel dutyModel : dutyList) {
            dutyUris.add(dutyModel.getUri());
        }
        for (DepartModel departModel : departList) {
            departUris.add(departModel.getUri());
        }
        // The base URL is rebuilt on every call from the configured host and port, so a
        // configuration change applies to the next request.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        UpdateStaffRequest request = new UpdateStaffRequest();
        request.setUsername(staffInfo.getUsername());
        request.setDepartUri(departUris);
        request.setDutyUri(dutyUris);
        request.setRoleUri(roleUri);
        // The name comes from the read-only label, which holds the loaded record's name after
        // loadStaffInfo has filled it.
        request.setName(staffNameView.getText().toString().trim());
        // With the field left blank, the email already stored on the passed member is sent instead
        // of an empty value.
        request.setEmail(TextUtils.isEmpty(email) ? member.getEmail() : email);
        request.setDuty(getTrimmedText(dutyOutEdit));
        LoadingDialog.showLoading(this, "正在更新...");
        // The callback runs on the main thread (Retrofit's usual Android behaviour), which is why
        // it can touch views and finish the activity.
        service.updateStaffInfo(request).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                GlobalToastUtils.showNormalShort("员工信息更新失败");
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                // If the body is null, nothing is shown; the loading dialog is still dismissed
                // below.
                BaseResponse<?> body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {
                        GlobalToastUtils.showNormalShort("员工信息更新成功");
                        Intent intent = new Intent();
                        intent.putExtra("organize_member", member);
                        intent.putExtra("depart_id", departId);
                        // -100 is the code this screen uses to tell its caller that an update
                        // succeeded; the intent carries the member and department id back.
                        setResult(-100, intent);
                        if (isAdmin) {
                            // Admin edits also notify other subscribers through the bus tag.
                            RxBus.getDefault().post("", "update_organization_success");
                        }
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(body.message);
                    }
                }
                LoadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Fetches the member's staff record by domain and account, then fills the labels, edits and
     * selection lists from it.
     */
    private void loadStaffInfo() {
        if (member == null) {
            return;
        }
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.showLoading(this, "", false);
        service.queryStaffInfo(RoleManagerUtil.getInstance().getDomain(), member.getAccount()).enqueue(new Callback<BaseResponse<StaffInfoModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<StaffInfoModel>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                GlobalToastUtils.showNormalShort("当前员工信息获取失败");
            }

            @Override
            public void onResponse(Call<BaseResponse<StaffInfoModel>> call, Response<BaseResponse<StaffInfoModel>> response) {
                BaseResponse<StaffInfoModel> body = response.body();
                // A response without a body closes the loading dialog silently and leaves
                // staffInfo null, so saving stays disabled.
                if (body == null) {
                    LoadingDialog.dismissLoading();
                    return;
                }
                StaffInfoModel data = body.result;
                if (body.getCode() == 200 && data != null) {
                    staffInfo = data;
                    staffNameView.setText(data.getName());
                    String mobile = data.getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        staffPhoneView.setText(mobile.trim());
                    }
                    List<DepartModel> userUris = data.getGroupUris();
                    StringBuilder departNameBuilder = new StringBuilder();
                    // The organization's own domain URI may appear among the groups; skipping it
                    // keeps the root out of the department selection.
                    if (userUris != null && userUris.size() > 0) {
                        for (DepartModel departModel : userUris) {
                            if (!TextUtils.equals(departModel.getUri(), RoleManagerUtil.getInstance().getDomain())) {
                                // Entries are appended, not replacing earlier ones, so this relies
                                // on departList still being empty when the record is loaded.
                                departList.add(departModel);
                            }
                        }
                        // Joins the filtered list with "/" like onActivityResult does, e.g. groups
                        // domain, X, Y give "X/Y".
                        for (int i = 0; i < departList.size(); i++) {
                            if (i == departList.size() - 1) {
                                departNameBuilder.append(departList.get(i).getName());
                            } else {
                                departNameBuilder.append(departList.get(i).getName())
                                        .append("/");
                            }
                        }
                        departNameView.setText(departNameBuilder.toString());
                    } else {
                        departNameView.setText("");
                    }
                    StringBuilder dutyNameBuilder = new StringBuilder();
                    dutyList.addAll(data.getDutys());
                    for (int i = 0; i < dutyList.size(); i++) {
                        if (i == dutyList.size() - 1) {
                            dutyNameBuilder.append(dutyList.get(i).getName());
                        } else {
                            dutyNameBuilder.append(dutyList.get(i).getName())
                                    .append("/");
                        }
                    }
                    dutyNameView.setText(dutyNameBuilder.toString());
                    RoleModel role = data.getRole();
                    if (role != null) {
                        roleUri = role.getUri();
                        String roleName = role.getName();
                        // Counts as a manager when the trimmed role name equals, or the name
                        // contains, the administrator text; an empty name is never a manager.
                        boolean isManager = !TextUtils.isEmpty(roleName) && (TextUtils.equals("管理员", roleName.trim()) ||
                                roleName.contains("管理员") || TextUtils.equals("企业管理员", roleName.trim()));
                        // Managers cannot be removed here, so this overrides the visibility set
                        // from the admin flag in initView.
                        removeStaffView.setVisibility(isManager ? View.GONE : View.VISIBLE);
                        // A non-empty role name is shown as is; the fixed labels are used only
                        // when the name is empty.
                        roleNameView.setText(TextUtils.isEmpty(roleName) ? (isManager ? "企业管理员" : "普通员工") : roleName);
                        spaceView.setVisibility(isManager ? View.VISIBLE : View.GONE);
                    } else {
                        // With no role at all, the record is labelled as the enterprise
                        // administrator only if its username equals the logged-in account.
                        roleNameView.setText(TextUtils.equals(AppConfig.getUserAccount(), staffInfo.getUsername()) ? "企业管理员" : "普通员工");
                    }
                    dutyOutEdit.setText(staffInfo.getOutDuty());
                    emailEdit.setText(staffInfo.getEmail());
                } else {
                    GlobalToastUtils.showNormalShort(body.message);
                }
                LoadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Removes the member from the organization for the department given at launch, then returns
     * -101 to the caller and finishes.
     */
    private void deleteStaff() {
        if (member == null) {
            return;
        }
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        String departUri = departId;
        String staffAccount = member.getAccount();
        LoadingDialog.showLoading(this, "");
        // The same domain used for loading is passed here, together with the member's account.
        service.deleteMember(RoleManagerUtil.getInstance().getDomain(), staffAccount, departUri).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                GlobalToastUtils.showNormalShort("员工移除失败,请稍后重试");
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<?> body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("organize_member", member);
                        intent.putExtra("depart_id", departId);
                        // -101 tells the caller the member was removed, in contrast to -100 for an
                        // update.
                        setResult(-101, intent);
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(body.message);
                    }
                }
                LoadingDialog.dismissLoading();
            }
        });
    }


    /**
     * Used for both editable fields, so leading and trailing whitespace is never sent or
     * validated.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

}
