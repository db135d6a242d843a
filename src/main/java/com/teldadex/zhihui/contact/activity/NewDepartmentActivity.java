/*
 * Screen for creating or editing a department. The launching intent sets the mode, fills the name
 * and parent fields, and sets which department the parent picker must exclude. Tapping the parent
 * row opens SelectDepartActivity in single-choice mode with request code 321, and its result
 * replaces the departments list and the parent path shown. Save reads the trimmed name, shows a
 * loading dialog and posts JSON to insertGroup or updateGroup, while delete calls
 * deleteDepartById. On success each call returns RESULT_OK with is_update_all and finishes; add
 * and update also post RxBus events so listening screens can refresh.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.databinding.ActivityNewDepartmentBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>新建、编辑部门</p>
 *
 */
public class NewDepartmentActivity extends BaseUIActivity<ActivityNewDepartmentBinding> {
    /** 选择上级部门时不可选的部门*/
    private String enableUri;
    /** 组织机构ID*/
    private String fkDomain;
    /**
     * Parent department name from the pgroupName extra. It is shown in the parent row and, in new
     * mode, becomes the name of the preselected item when the picker opens.
     */
    private String parentGroupName;
    /** 跳转进入部门逻辑*/
    private boolean newDepartmentMode;
    /**
     * Parent id from the pgroupid extra. Add and update fall back to it when departments is empty,
     * and update posts it on add_department.
     */
    private String parentGroupId;
    /** 选择的上级部门*/
    private ArrayList<DepartModel> departments = new ArrayList<>();
    /**
     * From the isRoot extra, which only the new-department starter sets. When true the picker
     * opens without a rebuilt preselection, so departments keeps its current contents (initially
     * empty).
     */
    private boolean isRoot;

    /** 编辑的部门*/
    private String groupId;
    /**
     * In edit mode this starts as the intent's name. Every save overwrites it with the trimmed
     * input text, which is then sent as groupname.
     */
    private String groupName;


    /*----------------------------------  初始化  ----------------------------------------*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_department;
    }

    /**
     * No separate data setup: all state comes from the intent in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only these five extras are read in both modes; groupId and groupName stay null in new
        // mode because only the edit branch reads them.
        newDepartmentMode = getIntent().getBooleanExtra("isNewDepartment", false);
        isRoot = getIntent().getBooleanExtra("isRoot", false);
        parentGroupName = getIntent().getStringExtra("pgroupName");
        parentGroupId = getIntent().getStringExtra("pgroupid");
        fkDomain = getIntent().getStringExtra("fkDomain");
        if (newDepartmentMode) {
            ((ActivityNewDepartmentBinding) getBinding()).toolbar.titleText.setText("\u65b0\u5efa\u90e8\u95e8");
            /* 1. 新建跳转*/
            ((ActivityNewDepartmentBinding) getBinding()).newDepartmentTip.setVisibility(View.VISIBLE);
            ((ActivityNewDepartmentBinding) getBinding()).deleteButton.setVisibility(View.GONE);
        } else {
            /* 2. 编辑跳转*/
            ((ActivityNewDepartmentBinding) getBinding()).toolbar.titleText.setText("\u7f16\u8f91\u90e8\u95e8");
            // Read only when editing; deleteDepartment relies on this being non-empty.
            groupId = getIntent().getStringExtra("groupid");
            groupName = getIntent().getStringExtra("groupName");
            ((ActivityNewDepartmentBinding) getBinding()).departmentNameInput.setText(groupName);
            ((ActivityNewDepartmentBinding) getBinding()).newDepartmentTip.setVisibility(View.GONE);
            ((ActivityNewDepartmentBinding) getBinding()).deleteButton.setVisibility(View.VISIBLE);
        }
        // 选择的上级部门
        ((ActivityNewDepartmentBinding) getBinding()).parentDepartmentText.setText(parentGroupName);
        /* enable不可选的部门*/
        enableUri = newDepartmentMode ? parentGroupId : groupId;
        ((ActivityNewDepartmentBinding) getBinding()).selectParentLayout.setOnClickListener(view -> {
            // Each tap rebuilds the preselection from the intent values, replacing any earlier
            // picker result. The model's uri always equals enableUri (parent id in new mode, own
            // id in edit mode), so SelectDepartActivity drops it on arrival and opens with nothing
            // selected.
            if (!isRoot) {
                departments.clear();
                DepartModel model = new DepartModel();
                model.setSelect(true);
                model.setName(newDepartmentMode ? parentGroupName : groupName);
                model.setUri(newDepartmentMode ? parentGroupId : groupId);
                departments.add(model);
            }
            // The picker takes the preselection, single-choice flag, excluded id and organization
            // id. In edit mode fkDomain is null because startEditDepartment never puts it.
            Intent intent = new Intent(this, SelectDepartActivity.class);
            intent.putParcelableArrayListExtra("contact_select_depart", departments);
            intent.putExtra("is_single_choice", true);
            intent.putExtra("enable_uri", enableUri);
            intent.putExtra("organize_id", fkDomain);
            // Request code 321 must match the check in onActivityResult, or the picked parent is
            // never applied.
            startActivityForResult(intent, 321);
        });
    }

    @Override
    protected void initListener() {
        ((ActivityNewDepartmentBinding) getBinding()).toolbar.backButton.setOnClickListener(view -> finish());
        /* 新建、编辑共用保存按钮*/
        ((ActivityNewDepartmentBinding) getBinding()).saveButton.setOnClickListener(view -> {
            // The name is read at save time rather than while typing, so edits made just before
            // the tap are included.
            groupName = ((ActivityNewDepartmentBinding) getBinding()).departmentNameInput.getText().toString().trim();
            // Add and update dismiss this dialog in both their failure and response callbacks.
            LoadingDialog.show(this, "");
            if (newDepartmentMode) {
                addDepartment();
            } else {
                updateDepartment();
            }
        });
        /* 删除部门*/
        ((ActivityNewDepartmentBinding) getBinding()).deleteButton.setOnClickListener(view -> {
            // Delete shows no loading dialog, and it returns at once in new mode because groupId
            // is empty there.
            deleteDepartment();
        });
    }

    /*-------------------------------- 内部逻辑 -------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed with back returns no data; the current parent stays unchanged.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 321) { // 选择上级部门后显示其路径
            // The picker's list replaces the stored one. Its first entry becomes the parent id
            // sent on save.
            ArrayList<DepartModel> departments = data.getParcelableArrayListExtra("contact_select_depart");
            this.departments.clear();
            this.departments.addAll(departments);
            // The path joins names with "/": for picks A, B, C the loop gives "A/B/C", one pick
            // gives "A", and an empty list gives "", which clears the row.
            String path = "";
            int size = departments.size();
            for (int i = 0; i < departments.size(); i++) {
                if (i != size - 1) {
                    path = path + departments.get(i).getName() + "/";
                } else {
                    path = path + departments.get(i).getName();
                }
            }
            ((ActivityNewDepartmentBinding) getBinding()).parentDepartmentText.setText(path);
        }
    }

    /**
     * 新建部门
     */
    private void addDepartment() {
        // The parent id is the first picked department if there is one. Otherwise it is the
        // intent's parent, e.g. no pick and pgroupid P sends P.
        String pgroupid = departments.size() > 0 ? departments.get(0).getUri() : parentGroupId;
        RetrofitService s = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fkDomain", fkDomain);
        jsonObject.addProperty("pgroupid", pgroupid);
        jsonObject.addProperty("groupname", groupName);
        // The body is the JSON text sent as an application/json UTF-8 request body.
        s.insertGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .enqueue(new Callback<Data>() {
                    @Override
                    public void onFailure(Call<Data> call, Throwable t) {
                        // Transport failure: only a generic message is shown, and the screen stays
                        // open.
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<Data> call, Response<Data> response) {
                        LoadingDialog.dismiss();
                        // Retrofit gives a null body for non-2xx HTTP responses, which falls
                        // through to the abnormal-data message.
                        Data data = response.body();
                        if (data != null) {
                            // The 200 checked here is the server's code in the response body, not
                            // the HTTP status.
                            if (data.getCode() == 200) {
                                //获取成功
                                GlobalToastUtils.showNormalShort("\u65b0\u5efa\u90e8\u95e8\u6210\u529f");
                                // 这里更新的 pgroupid 是父目录的id
                                RxBus.getDefault().post(pgroupid, "add_department");
                                // The launcher, started with request 333, receives is_update_all.
                                Intent intent = new Intent();
                                intent.putExtra("is_update_all", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // The server message is shown and the screen stays open, so the
                                // user can correct the name and save again.
                                GlobalToastUtils.showNormalShort(data.getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        }
                    }
                });
    }

    /**
     * 删除部门
     */
    private void deleteDepartment() {
        // Nothing to delete without an id.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RetrofitService s = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        s.deleteDepartById(groupId).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // No dialog was shown for delete, so failure only shows a message.
                GlobalToastUtils.showNormalShort("\u5220\u9664\u5931\u8d25");
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> baseResponse = response.body();
                // A null body, e.g. an HTTP error, ends silently.
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 200) {
                        GlobalToastUtils.showNormalShort("\u90e8\u95e8\u5220\u9664\u6210\u529f");
                        Intent data = new Intent();
                        data.putExtra("groupid", groupId);
                        data.putExtra("pgroupid", parentGroupId);
                        // Only is_update_all is returned to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("is_update_all", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(baseResponse.message);
                    }
                }
            }
        });
    }

    /**
     * 编辑部门
     */
    private void updateDepartment() {
        // Same parent choice as addDepartment: the picked parent wins over the original.
        String pgroupid = departments.size() > 0 ? departments.get(0).getUri() : parentGroupId;
        RetrofitService s = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pgroupid", pgroupid);
        // In edit mode enableUri equals groupId, so this uri names the department being edited.
        jsonObject.addProperty("uri", enableUri);
        jsonObject.addProperty("groupname", groupName);
        s.updateGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .enqueue(new Callback<Data>() {
                    @Override
                    public void onFailure(Call<Data> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<Data> call, Response<Data> response) {
                        LoadingDialog.dismiss();
                        Data data = response.body();
                        if (data != null) {
                            if (data.getCode() == 200) {
                                //获取成功
                                GlobalToastUtils.showNormalShort("\u90e8\u95e8\u66f4\u65b0\u6210\u529f");
                                // 更新名字
                                IxteRoDepartInfoImpl team = new IxteRoDepartInfoImpl();
                                // The id and new name go out on update_department for listeners
                                // showing this department.
                                team.setId(groupId);
                                team.setName(groupName);
                                RxBus.getDefault().post(team, "update_department");
                                // This posts the original parent id from the intent, even if a
                                // different parent was picked.
                                RxBus.getDefault().post(parentGroupId, "add_department");
                                Intent intent = new Intent();
                                intent.putExtra("is_update_all", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                GlobalToastUtils.showNormalShort(data.getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        }
                    }
                });
    }

    /**
     * 新建部门
     */
    public static void startNewDepartment(Activity activity, String fkDomain, boolean newDepartmentMode, String parentGroupId, String parentGroupName, boolean isRoot) {
        // Builds a new-mode launch. Only this starter passes fkDomain and isRoot.
        Intent intent = new Intent(activity, NewDepartmentActivity.class);
        intent.putExtra("fkDomain", fkDomain);
        intent.putExtra("isNewDepartment", newDepartmentMode);
        intent.putExtra("pgroupid", parentGroupId); // 父部门ID
        intent.putExtra("pgroupName", parentGroupName); // 父部门名称
        intent.putExtra("isRoot", isRoot); // 是否的最顶级部门
        // Code 333 lets the caller match the is_update_all result.
        activity.startActivityForResult(intent, 333);
    }

    /**
     * 编辑部门
     */
    public static void startEditDepartment(Activity activity, boolean newDepartmentMode, String groupId, String groupName, String pgroupid, String oldParentGroupName) {
        // Builds an edit-mode launch without fkDomain or isRoot, so isRoot reads false and the
        // picker gets a null organize_id.
        Intent intent = new Intent(activity, NewDepartmentActivity.class);
        intent.putExtra("isNewDepartment", newDepartmentMode);
        intent.putExtra("groupid", groupId); // 当前部门ID
        intent.putExtra("groupName", groupName); // 当前部门名称
        intent.putExtra("pgroupid", pgroupid); // 父部门ID
        intent.putExtra("pgroupName", oldParentGroupName); // 父部门名称
        activity.startActivityForResult(intent, 333);
    }
}
