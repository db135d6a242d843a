/*
 * Shows and edits one organization member's name, departments and role. It also removes the member
 * from the organization. The member object and domain come from the intent. Name and phone are
 * shown at once and then replaced by the staff record fetched from the server. The department row
 * opens a picker whose result replaces the departs list, and save sends those department uris with
 * the loaded username and role uri. Save does nothing until the staff record has loaded. Removal
 * runs only after a confirmation dialog. Both save and remove finish with the member and
 * department id as the result.
 */
package com.teldadex.zhihui.ally.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.CurrentAccount;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.SelectDepartActivity;
import com.teldadex.zhihui.contact.model.DepartModel;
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

/**
 * 编辑成员信息界面
 */
public class UpdateAllyStaffInfoActivity extends UI implements View.OnClickListener {

    private TextView tvStaffName;
    private TextView tvStaffPhone;
    private TextView tvDepartName;
    private TextView tvRoleNAme;
    /**
     * Member passed in by the caller; its account is the key for fetching and deleting.
     */
    private IxteRoUserInfo member;
    /**
     * Set only after a successful load; saveStaffInfo depends on it.
     */
    private StaffInfoModel staffInfo;
    /**
     * Taken from the loaded role and sent unchanged on save; stays null if the record has no role.
     */
    private String roleUri;
    private String domainUri;
    private ConfirmDialog removeDialog;
    /**
     * Department the caller opened this screen from. It is sent with the delete request and
     * returned in both results.
     */
    private String departId;

    //选中的部门
    private ArrayList<DepartModel> departs = new ArrayList<>();

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = " ";
        setToolBar(R.id.toolbar, toolBarOptions);


        tvStaffName = findViewById(R.id.tvStaffName);
        tvStaffPhone = findViewById(R.id.tvStaffPhone);
        tvDepartName = findViewById(R.id.tvDepartName);
        tvRoleNAme = findViewById(R.id.tvRoleNAme);

        findViewById(R.id.rlDepartLayout).setOnClickListener(this);
        findViewById(R.id.tvSaveStaffInfo).setOnClickListener(this);
        findViewById(R.id.tvRemoveStaff).setOnClickListener(this);
        domainUri = getIntent().getStringExtra("domainUri");
        departId = getIntent().getStringExtra("depart_id");
        // The member extra is dereferenced right away, so the caller must always supply it.
        member = (IxteRoUserInfo) getIntent().getSerializableExtra("organize_member");
        //回填姓名和手机号
        tvStaffName.setText(member.getName());
        tvStaffPhone.setText(member.getMobile());
    }

    /**
     * 保存更新后的信息
     */
    private void saveStaffInfo() {
        // If the fetch has not finished or has failed, tapping save does nothing and shows no
        // message.
        if (member == null || staffInfo == null) {
            return;
        }
        List<String> departIds = new ArrayList<>();
        for (DepartModel model : departs) {
            departIds.add(model.getUri());
        }

        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        UpdateStaffRequest updateStaffRequest = new UpdateStaffRequest();
        updateStaffRequest.setFkDomain(domainUri);
        updateStaffRequest.setUsername(staffInfo.getUsername());
        updateStaffRequest.setDepartUri(departIds);
        updateStaffRequest.setRoleUri(roleUri);
        // The name is read back from the label, so it holds the fetched name rather than any user
        // input.
        updateStaffRequest.setName(tvStaffName.getText().toString().trim());

        LoadingDialog.show(UpdateAllyStaffInfoActivity.this, "正在更新...");
        retrofitService.updateStaffInfo(updateStaffRequest).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 200) {
                        GlobalToastUtils.showNormalShort("员工信息更新成功");
                        Intent resultIntent = new Intent();
                        // The member object returned is the one received, not an updated copy.
                        resultIntent.putExtra("organize_member", member);
                        resultIntent.putExtra("depart_id", departId);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(baseResponse.message);
                    }
                } else {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("员工信息更新失败");
            }
        });
    }

    /**
     * 通过组织id和成员id 加载成员信息
     */
    private void loadStaffInfo() {
        if (member == null) {
            return;
        }
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(this, "", false);
        retrofitService.queryStaffInfo(domainUri, member.getAccount()).enqueue(new Callback<BaseResponse<StaffInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<StaffInfoModel>> call, Response<BaseResponse<StaffInfoModel>> response) {
                // Every early return below closes the loading dialog itself, because the dialog is
                // only closed at the end of the success path.
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    LoadingDialog.dismiss();
                    return;
                }

                if (baseResponse.getCode() != 200) {
                    GlobalToastUtils.showNormalShort(baseResponse.message);
                    LoadingDialog.dismiss();
                    return;
                }
                StaffInfoModel result = (StaffInfoModel) baseResponse.result;
                if (result == null) {
                    GlobalToastUtils.showNormalShort(baseResponse.message);
                    LoadingDialog.dismiss();
                    return;
                }
                staffInfo = result;

                tvStaffName.setText(staffInfo.getName());
                String mobile = staffInfo.getMobile();
                if (!TextUtils.isEmpty(mobile)) {
                    tvStaffPhone.setText(mobile.trim());
                }
                List<DepartModel> departModels = staffInfo.getGroupUris();
                if (departModels != null && departModels.size() > 0) {
                    for (DepartModel model : departModels) {
                        // The group whose uri equals the current domain is left out, so only real
                        // departments are listed and sent back on save.
                        if (!TextUtils.equals(model.getUri(), RoleManagerUtil.getInstance().getDomain())) {
                            departs.add(model);
                        }
                    }
                    String departName = "";
                    // Names are joined with "/" but not after the last one, so A, B and C give
                    // "A/B/C".
                    for (int i = 0; i < departs.size(); i++) {
                        if (i == departs.size() - 1) {
                            departName += departs.get(i).getName();
                        } else {
                            departName += departs.get(i).getName() + "/";
                        }
                    }
                    tvDepartName.setText(departName);
                } else {
                    tvDepartName.setText("");
                }
                RoleModel role = staffInfo.getRole();
                if (role != null) {
                    roleUri = role.getUri();
                    String roleName = role.getName();
                    // An empty role name counts as an ordinary member. Any name containing "管理员"
                    // or "负责人", such as "部门负责人", is shown as "团队负责人".
                    roleName = TextUtils.isEmpty(roleName) ? "普通成员" : roleName;
                    boolean isAdmin = roleName != null && (
                            TextUtils.equals("管理员", roleName.trim())
                                    || roleName.contains("管理员")
                                    || roleName.contains("负责人")
                                    || TextUtils.equals("企业管理员", roleName.trim()));
                    tvRoleNAme.setText(isAdmin ? "团队负责人" : "普通成员");
                } else {
                    // With no role on record, the label depends only on whether this staff record
                    // belongs to the signed-in account.
                    tvRoleNAme.setText(TextUtils.equals(CurrentAccount.getAccount(), staffInfo.getUsername()) ? "团队负责人" : "普通成员");
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse<StaffInfoModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("当前员工信息获取失败");
            }
        });
    }

    private void removeStaff() {
        if (member == null) {
            return;
        }
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // This local copy has the same value as the field. The callback reads this copy when it
        // builds the result.
        String departId = this.departId;
        String account = member.getAccount();
        LoadingDialog.show(this, "");
        retrofitService.deleteMember(domainUri, account, departId).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    LoadingDialog.dismiss();
                    return;
                }
                if (baseResponse.getCode() == 200) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("organize_member", member);
                    resultIntent.putExtra("depart_id", departId);
                    // This result code is separate from RESULT_OK, so the caller can tell a
                    // removal apart from an edit.
                    setResult(-101, resultIntent);
                    finish();
                } else {
                    GlobalToastUtils.showNormalShort(baseResponse.message);
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("员工移除失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 321 is the request code used when the department picker is opened in onClick.
        if (requestCode == 321) {
            departs.clear();
            //选择的数据
            ArrayList selectedDeparts = data.getParcelableArrayListExtra("contact_select_depart");
            departs.clear();
            // The picked list replaces the previous selection completely, so saving sends exactly
            // these departments.
            departs.addAll(selectedDeparts);
            String departName = "";
            int departsSize = selectedDeparts.size();
            for (int i = 0; i < selectedDeparts.size(); i++) {
                if (i != (departsSize - 1)) {
                    departName = departName + ((DepartModel) selectedDeparts.get(i)).getName() + "/";
                } else {
                    departName += ((DepartModel) selectedDeparts.get(i)).getName();
                }
            }
            tvDepartName.setText(departName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDepartLayout:
                // The keyboard is hidden before the picker opens.
                showKeyboard(false);
                Intent intent = new Intent(this, SelectDepartActivity.class);
                intent.putExtra("organize_id", domainUri);
                intent.putParcelableArrayListExtra("contact_select_depart", departs);
                startActivityForResult(intent, 321);
                break;
            case R.id.tvSaveStaffInfo:
                saveStaffInfo();
                break;
            case R.id.tvRemoveStaff:
                // The dialog is built once and reused. Its message keeps the member name taken
                // when it was first built.
                if (removeDialog == null) {
                    removeDialog = new ConfirmDialog(UpdateAllyStaffInfoActivity.this);
                    removeDialog.setMessage(String.format("确定要从组织中移除<%s>员工吗?", member.getName()));
                    removeDialog.setNegativeButton(getResources().getString(R.string.cancel), v1 -> removeDialog.dismiss());
                    // Removal starts before the dialog closes, and the request's own loading
                    // dialog then covers the screen.
                    removeDialog.setPositiveButton(getResources().getString(R.string.ok), v12 -> {
                        removeStaff();
                        removeDialog.dismiss();
                    });
                    removeDialog.setCanceledOnTouchOutside(false);
                }
                removeDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ally_staff_info);
        // initView must run first, because loadStaffInfo reads member and domainUri, which
        // initView takes from the intent.
        initView();
        loadStaffInfo();
    }
}
