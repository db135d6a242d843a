/*
 * Lets the user add a group under a parent, edit a category, team or department name, or delete a
 * category, by sending JSON requests to the server through Retrofit. Callers launch it with
 * startAdd or startEdit, which pack the ids, names, title and edit flag into the Intent. initView
 * reads those extras and shows or hides controls based on the title text. The submit button sends
 * each request to addClass, updateClass or updateDepartment, chosen by the edit flag and the
 * title. A reply with code 200 sets RESULT_OK and finishes; any other code shows the server
 * message. A picker result arriving in onActivityResult can replace parentGroupId, and later
 * submits send the new value.
 */
package com.teldadex.zhihui.ally.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.blankj.rxbus.RxBus;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//添加和编辑部门、分类
public class NewAllyClassActivity extends BaseUIActivity {

    /**
     * Server uri of the group being edited; it is read from the Intent only in edit mode, so it
     * stays null when adding, and it is the id sent for update and delete.
     */
    private String groupId;

    private String groupName;

    /**
     * Read only in edit mode and passed on to SelectAllyActivity when choosing a new parent.
     */
    private String organizeId;

    /**
     * True for startEdit and false for startAdd; it decides which request submit sends and whether
     * the parent picker is enabled.
     */
    private boolean isEditClass;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView nameLabel;
    private ClearableEditTextWithIcon nameEdit;
    private TextView superiorView;
    private ImageView rightIcon;
    private LinearLayout departLayout;
    private TextView submitButton, deleteButton;
    /**
     * The title text drives behaviour, not just display: exact matches against the category, team,
     * team-name and department titles pick the endpoint, the type value and which controls are
     * visible, so changing a caller's title string changes what this screen does.
     */
    private String titleStr;
    private ConfirmDialog deleteDialog;
    //数据
    private ArrayList<DepartModel> selectedDeparts = new ArrayList<>();
    /**
     * Starts as the parent id from the Intent and may be replaced by a picker result; whatever it
     * holds at submit time is sent as the parent.
     */
    private String parentGroupId;
    private String parentGroupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ally_class;
    }

    @Override
    protected void initData() {
        // Needs the views found in initView; the name field is prefilled only in edit mode, so
        // adding starts with an empty name.
        this.superiorView.setText(parentGroupName);
        if (isEditClass) {
            this.nameEdit.setText(groupName);
        }
    }

    @Override
    protected void initView() {
        parentGroupId = getIntent().getStringExtra("pgroupId");
        parentGroupName = getIntent().getStringExtra("pgroupName");
        // The default is true, so an Intent without this extra is treated as an edit.
        isEditClass = getIntent().getBooleanExtra("isEditClass", true);
        titleStr = getIntent().getStringExtra("titleStr");
        if (isEditClass) {
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            organizeId = getIntent().getStringExtra("organizeId");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        nameLabel = findViewById(R.id.tvNameKey);
        nameEdit = findViewById(R.id.editName);
        superiorView = findViewById(R.id.tvSuperiorClass);
        rightIcon = findViewById(R.id.iconRight);
        departLayout = findViewById(R.id.ll_select_depart);
        submitButton = findViewById(R.id.submitButton);
        deleteButton = findViewById(R.id.deleteButton);

        toolbarTitle.setText(titleStr);
        //判断是否是编辑
        if (isEditClass) {
            rightIcon.setVisibility(View.VISIBLE);
            // The delete button appears for every edit title except the two team titles; those two
            // instead relabel the name field as the team name.
            if (!"编辑团队".equals(titleStr) && !"编辑团队名称".equals(titleStr)) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                nameLabel.setText("团队名称");
            }

            // The team-name-only edit hides the department row, so no new parent can be picked.
            if ("编辑团队名称".equals(titleStr)) {
                departLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(view -> finish());

        // In edit mode, the department title goes to updateDepartment and every other edit title
        // goes to updateClass; add mode always calls addClass.
        submitButton.setOnClickListener(view -> {
            if (isEditClass) {
                if ("编辑部门".equals(titleStr)) {
                    updateDepartment();
                } else {
                    updateClass();
                }
            } else {
                addClass();
            }
        });
        deleteButton.setOnClickListener(view -> {
            showDeleteDialog();
        });
        //选择所属部门
        if (isEditClass) {
            departLayout.setOnClickListener(view -> {
                SelectAllyActivity.start(NewAllyClassActivity.this, organizeId, parentGroupId, groupId, titleStr);

            });
        }
    }

    //添加分类
    private void addClass() {
        // The name is trimmed, so input that is only whitespace is rejected like empty input.
        String nameStr = this.nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nameStr)) {
            GlobalToastUtils.showNormalShort("请输入分类名称");
            return;
        }
        LoadingDialog.show(NewAllyClassActivity.this, "");
        // The domain from RoleManagerUtil is sent as fkDomain; only the add request includes it.
        String fkDomain = RoleManagerUtil.getInstance().getDomain();
        // The base URL is rebuilt on each call from the configured server host and port.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject object = new JsonObject();
        object.addProperty("name", nameStr);
        object.addProperty("pgroupId", parentGroupId);
        object.addProperty("fkDomain", fkDomain);
        service.addFranchiseeGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        LoadingDialog.dismiss();
                        // A missing body is shown as abnormal data; only code 200 counts as
                        // success.
                        if (response == null || null == response.body()) {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        } else {
                            // Success returns an empty result Intent with RESULT_OK and closes the
                            // screen.
                            if (response.body().code == 200) {
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                NewAllyClassActivity.this.finish();
                            } else {
                                GlobalToastUtils.showNormalShort(response.body().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the group identified by groupId; it is reached only through the positive button of
     * the confirm dialog.
     */
    private void deleteClass() {
        LoadingDialog.show(NewAllyClassActivity.this, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.deleteAllyGroup(groupId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LoadingDialog.dismiss();
                if (response == null || null == response.body()) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                } else {
                    if (response.body().code == 200) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        NewAllyClassActivity.this.finish();
                    } else {
                        GlobalToastUtils.showNormalShort(response.body().getMessage());
                    }
                }
            }
        });
    }

    //显示dialog
    private void showDeleteDialog() {
        // The dialog is built once and reused, so its title keeps the groupName that was current
        // on first display.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.setTitle(String.format("确定要删除分类 %s ?", groupName));
            deleteDialog.setMessage("该分类下的加盟团队将会调整为无分类团队");
            deleteDialog.setNegativeButton("取消", v -> {
                deleteDialog.dismiss();
            });
            deleteDialog.setPositiveButton("确定", v -> {
                deleteDialog.dismiss();
                deleteClass();
            });
            // Touching outside does not close the dialog; the user must choose cancel or confirm.
            deleteDialog.setCanceledOnTouchOutside(false);
        }
        deleteDialog.show();
    }

    //编辑团队分类
    private void updateClass() {
        // Sends the new name, the current parent and groupId as uri to updateFranchiseeGroup.
        String nameStr = this.nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nameStr)) {
            GlobalToastUtils.showNormalShort("请输入分类名称");
            return;
        }
        LoadingDialog.show(NewAllyClassActivity.this, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject object = new JsonObject();
        object.addProperty("name", nameStr);
        object.addProperty("pgroupId", parentGroupId);
        object.addProperty("uri", groupId);
        // type is 101 for the category-edit title and 102 for either team title; any other title
        // sends no type field.
        if ("编辑分类".equals(titleStr)) {
            object.addProperty("type", 101);
        } else if ("编辑团队".equals(titleStr) || "编辑团队名称".equals(titleStr)) {
            object.addProperty("type", 102);
        }
        service.updateFranchiseeGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        LoadingDialog.dismiss();
                        if (response == null || null == response.body()) {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        } else {
                            if (response.body().code == 200) {
                                // Only the team-name edit posts the new name on the RxBus tag
                                // on_update_team_name before finishing, so subscribers can update
                                // a name they show.
                                if ("编辑团队名称".equals(titleStr)) {
                                    //通知刷新团队名称
                                    RxBus.getDefault().post(nameStr, "on_update_team_name");
                                }
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                NewAllyClassActivity.this.finish();
                            } else {
                                GlobalToastUtils.showNormalShort(response.body().getMessage());
                            }
                        }
                    }
                });
    }

    //编辑团队部门
    private void updateDepartment() {
        // Uses the lowercase keys pgroupid and groupname and the updateGroup endpoint, whose reply
        // is a Data object rather than BaseResponse.
        String nameStr = this.nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nameStr)) {
            GlobalToastUtils.showNormalShort("请输入部门名称");
            return;
        }
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject object = new JsonObject();
        object.addProperty("pgroupid", parentGroupId);
        object.addProperty("uri", groupId);
        object.addProperty("groupname", nameStr);
        service.updateGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()))
                .enqueue(new Callback<Data>() {
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                LoadingDialog.dismiss();
                Data body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {
                        Intent intent = new Intent();
                        // The result carries the parent id as it stands at submit time, which may
                        // be one chosen in the picker.
                        intent.putExtra("pgroupId", parentGroupId);
                        setResult(Activity.RESULT_OK, intent);
                        NewAllyClassActivity.this.finish();
                    } else {
                        GlobalToastUtils.showNormalShort(body.getMessage());
                    }
                } else {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results leave the current parent unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        // For request code 321, the first department in the returned list becomes the new parent,
        // and its name replaces the superior label.
        if (requestCode == 321) {
            ArrayList<DepartModel> info = data.getParcelableArrayListExtra("contact_select_depart");
            selectedDeparts.clear();
            selectedDeparts.addAll(info);
            if (info != null && info.size() > 0) {
                this.superiorView.setText(info.get(0).getName());
                parentGroupId = info.get(0).getUri();
            }
        } else if (requestCode == 325) {
            if (!StringUtils.isEmpty(data.getStringExtra("parentName"))) {
                this.superiorView.setText(data.getStringExtra("parentName"));
            }
            parentGroupId = data.getStringExtra("parentID");
        }
    }

    /**
     * Opens the screen in edit mode with request code 1001, passing every id the update and delete
     * requests need.
     */
    public static void startEdit(Activity activity, String parentGroupId, String parentGroupName,  String groupId, String groupName, String organizeId, String titleStr) {
        Intent intent = new Intent(activity, NewAllyClassActivity.class);
        intent.putExtra("pgroupId", parentGroupId);
        intent.putExtra("pgroupName", parentGroupName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("organizeId", organizeId);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("isEditClass", true);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Opens the screen in add mode with request code 1000; no group id is passed, so only the
     * parent and title are known.
     */
    public static void startAdd(Activity activity, String parentGroupId, String parentGroupName, String titleStr) {
        Intent intent = new Intent(activity, NewAllyClassActivity.class);
        intent.putExtra("pgroupId", parentGroupId);
        intent.putExtra("pgroupName", parentGroupName);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("isEditClass", false);
        activity.startActivityForResult(intent, 1000);
    }
}
