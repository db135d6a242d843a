/*
 * Department picker. It loads the organization's department tree, lets the user drill into it, and
 * returns the chosen departments as a parcelable list under contact_select_depart. pathAdapter
 * holds the chain of opened departments, and departAdapter lists the children of the current
 * level; path taps and the back key go back up. selectedDeparts starts from the caller's list,
 * changes in onSelect and when returning from SelectedDepartListActivity (request 312), and is
 * sent back on confirm. In single-choice mode an add happens only while nothing is selected.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.NewDepartAdapter;
import com.teldadex.zhihui.contact.adapter.NewDepartPathAdapter;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectDepartActivity extends UI implements View.OnClickListener,
        NewDepartPathAdapter.OnPathClickListener, NewDepartAdapter.OnDepartSelectListener {

    private NewDepartPathAdapter pathAdapter;
    private NewDepartAdapter departAdapter;
    private RecyclerView pathRecycler;
    private RecyclerView departRecycler;
    private TextView numberText;

    private String organizeId;
    private String enableUri;
    /**
     * Callers switch this with is_single_choice; it only limits adds in onSelect.
     */
    private boolean singleChoice = false; // 默认是多选模式

    /**
     * The current selection, kept in pick order. It is checked by uri in removeDepart and through
     * departAdapter.containsDepart in onSelect.
     */
    public ArrayList<DepartModel> selectedDeparts = new ArrayList<>();

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // A blank title leaves the toolbar text empty.
        toolBarOptions.title = " ";
        setToolBar(R.id.toolbar, toolBarOptions);
        organizeId = getIntent().getStringExtra("organize_id");
        singleChoice = getIntent().getBooleanExtra("is_single_choice", false);
        enableUri = getIntent().getStringExtra("enable_uri");
        pathRecycler = findViewById(R.id.select_depart_path);
        departRecycler = findViewById(R.id.departRecyclerView);
        numberText = findViewById(R.id.tvDepartNumber);
        findViewById(R.id.tvDepartConfirm).setOnClickListener(this);
        findViewById(R.id.tvDepartNumber).setOnClickListener(this);
        pathRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pathAdapter = new NewDepartPathAdapter(pathRecycler);
        pathRecycler.setAdapter(pathAdapter);
        pathAdapter.setListener(this);
        departRecycler.setLayoutManager(new LinearLayoutManager(this));
        departAdapter = new NewDepartAdapter(departRecycler);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        departAdapter.setEmptyView(emptyView);
        departRecycler.setAdapter(departAdapter);
        departAdapter.setOnSelectListener(this);
        /* 初始化回显的数据*/
        selectedDeparts.clear();
        // Preselection from the caller, shown in the count before the tree loads.
        selectedDeparts.addAll(getIntent().getParcelableArrayListExtra("contact_select_depart"));

        /* 禁用组织部分可选择*/
        departAdapter.setSelectedId(enableUri);
        // If the first preselected department is the excluded one, the whole preselection is
        // dropped. For NewDepartmentActivity this always happens, since its preselected uri equals
        // enable_uri.
        if (selectedDeparts.size() > 0 && TextUtils.equals(enableUri, selectedDeparts.get(0).getUri())) {
            selectedDeparts.clear();
        }
        // The count label is refreshed wherever selectedDeparts changes.
        numberText.setText("\u5df2\u9009\u62e9: " + selectedDeparts.size() + " \u9879");
    }

    /**
     * 加载部门列表
     */
    private void loadDepartTree() {
        // 加载部门树
        LoadingDialog.show(this, "");
        // The base URL comes from AppConfig host and port, as in the other screens.
        RetrofitService s = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        s.queryCurrentGroupTree(organizeId).enqueue(new Callback<BaseResponse<DepartModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<DepartModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse<DepartModel>> call, Response<BaseResponse<DepartModel>> response) {
                BaseResponse<DepartModel> data = response.body();
                LoadingDialog.dismiss();
                // The tree is built only for code 200 with a non-null result. Anything else shows
                // the server message, or the abnormal-data text when the body is null.
                if (data != null && data.getCode() == 200 && data.result != null) {
                    DepartModel group = data.result;
                    // 生成root
                    DepartModel root = new DepartModel();
                    // A synthetic root copies the top department's uri and name and has it as its
                    // only child. The first path entry therefore lists the top department as a
                    // selectable row, e.g. server returns Head: path [Head], list [Head].
                    root.setUri(group.getUri());
                    root.setName(group.getName());
                    root.getChild().add(group);
                    pathAdapter.addData(root);
                    departAdapter.setNewData(root.getChild());
                } else {
                    GlobalToastUtils.showNormalShort(data != null ? data.message : getString(R.string.abnormal_data));
                }
            }
        });
    }

    @Override
    public void onSelect(View item, DepartModel depart, int position) {
        // Items whose child list is null ignore the tap completely, and the count is not
        // refreshed.
        List<DepartModel> children = depart.getChild();
        if (children == null) {
            return;
        }
        // Membership is checked before the branch so the same tap can either remove or add.
        boolean contain = departAdapter.containsDepart(selectedDeparts, depart); // 已包含了
        // The checkbox selects only departments with children. For leaves every tap falls to the
        // toggle below.
        if (item instanceof CheckBox && children.size() > 0) { // 点击了勾选框
            if (contain) { // 如果选中了，要弹出，才能操作
                removeDepart(depart);
            } else {
                // Single choice adds only into an empty selection; with one entry already chosen
                // the tap does nothing until it is removed.
                if (singleChoice) { // 单选，仅在未选择时添加一个
                    if (selectedDeparts.size() == 0) {
                        selectedDeparts.add(depart);
                    }
                } else { // 多选
                    selectedDeparts.add(depart);
                }
            }
        } else {
            // A non-checkbox tap on a department with children drills in: the list shows its
            // children and the department is appended to the path.
            if (children.size() > 0) {
                departAdapter.setNewData(children);
                pathAdapter.addData(depart);
                pathAdapter.notifyDataSetChanged();
            } else { // 没有数据，表示已经到底了
                if (contain) { // 如果选中了，要弹出，才能操作
                    removeDepart(depart);
                } else {
                    if (singleChoice) { // 单选
                        if (selectedDeparts.size() == 0) {
                            selectedDeparts.add(depart);
                        }
                    } else { // 多选
                        selectedDeparts.add(depart);
                    }
                }
            }
        }
        // Refreshed so the rows show the new selection state.
        departAdapter.notifyDataSetChanged();
        numberText.setText("\u5df2\u9009\u62e9: " + selectedDeparts.size() + " \u9879");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 312) { // 选择结束并返回
            selectedDeparts.clear();
            // The list edited in SelectedDepartListActivity replaces the selection.
            selectedDeparts.addAll(data.getParcelableArrayListExtra("contact_select_depart"));
            numberText.setText("\u5df2\u9009\u62e9: " + selectedDeparts.size() + " \u9879");
            departAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick2(View item, DepartModel model, int position) { // 点击了路径
        // Tapping an earlier path entry trims the entries after it. With path [R,A,B,C] and
        // position 1, i=2 and i=3 each remove index 2, leaving [R,A]. Tapping the last entry
        // removes nothing.
        int itemCount = pathAdapter.getItemCount();
        if (position < itemCount - 1) { // 如果点击了目录的中间项
            for (int i = 0; i < itemCount; i++) {
                if (position < i) {
                    pathAdapter.remove(position + 1);
                }
            }
        }
        pathAdapter.notifyDataSetChanged();
        // The tapped entry's children become the list, whichever level it is.
        List<DepartModel> children = model.getChild();
        departAdapter.setNewData(children);
        departAdapter.notifyDataSetChanged();
    }

    /**
     * 移除部门
     */
    private void removeDepart(DepartModel model) {
        // Matches by uri and removes only the last match, so a duplicate pick leaves one copy.
        int position = -1;
        for (int i = 0; i < selectedDeparts.size(); i++) {
            if (TextUtils.equals(selectedDeparts.get(i).getUri(), model.getUri())) {
                position = i;
            }
        }
        if (position != -1) {
            selectedDeparts.remove(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_depart);
        // initView must run first because loadDepartTree uses organizeId and the adapters it
        // creates.
        initView();
        loadDepartTree();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back climbs one level: path [R,A,B] becomes [R,A] and the list shows A's children.
            // With one entry, or none before the tree loads, the screen closes without a result.
            List<DepartModel> data = pathAdapter.getData();
            int itemCount = pathAdapter.getItemCount();
            if (itemCount > 1) { // 点击返回以及路径改变
                List<DepartModel> children = data.get(itemCount - 2).getChild();
                departAdapter.setNewData(children);
                departAdapter.notifyDataSetChanged();
                pathAdapter.remove(itemCount - 1);
                pathAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
            // The back key is consumed in both cases, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvDepartConfirm) { // 确认并返回选择结果
            Intent intent = new Intent();
            // Returns the current selection, which may be empty.
            intent.putParcelableArrayListExtra("contact_select_depart", selectedDeparts);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.tvDepartNumber) { // 查看已经选择的部门列表
            // The selected list opens with request 312, whose result replaces the selection in
            // onActivityResult.
            Intent data = new Intent(this, SelectedDepartListActivity.class);
            data.putParcelableArrayListExtra("contact_select_depart", selectedDeparts);
            startActivityForResult(data, 312);
        }
    }
}
