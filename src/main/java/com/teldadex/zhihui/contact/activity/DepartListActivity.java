/*
 * Shows a department browser: a breadcrumb path of departments in a horizontal RecyclerView, above
 * a DepartAndUserFragment that lists the current department's contents. The departPath list is the
 * shared state. The fragment pushes and pops entries through addDepart and removeDepart, tapping a
 * breadcrumb trims the list back to that entry, and edit-screen results or the "update_department"
 * RxBus event rewrite it. The path length, and whether the screen started at the top level
 * (domainId "0"), decide whether the edit button shows and which label the add-department button
 * carries. When launched for a given domain, a server role lookup sets isAdmin and broadcasts it
 * on "role_Type".
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.DepartPathAdapter;
import com.teldadex.zhihui.contact.fragment.DepartAndUserFragment;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.GlobalSearchActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 部门列表
 */
public class DepartListActivity extends UI {

    private RecyclerView pathRecyclerView;
    /**
     * Breadcrumb stack from the root (index 0) to the department now shown (last index); the same
     * list backs pathAdapter, so each change is followed by notifyDataSetChanged.
     */
    private ArrayList<IxteRoDepartInfo> departPath;
    private DepartPathAdapter pathAdapter;
    private DepartAndUserFragment departFragment;
    /**
     * Set through setBackListener; onKeyDown hands every back key press to it.
     */
    private OnBackListener backListener;
    private LinearLayout managerTeamLayout;
    private TextView addEmployeeButton, editDepartmentButton, addDepartmentButton;
    /**
     * domainId stays "0" unless the launching intent carries "domainUri"; several visibility rules
     * treat "0" as the top-level view.
     */
    public String domainId = "0", domainName;
    /**
     * Written only by fetchRoleType's callbacks, so it is false until the role request answers.
     */
    public boolean isAdmin;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 310 comes from member screens and 333 from department edit screens; the
        // edit-button update at the end runs for every result and hides it when only the root is
        // on the path.
        if (requestCode == 310) {
            if (resultCode == -100) {
                // Result -100 hands the returned intent to the fragment as a member change; -101
                // hands it over as a removal, after a toast.
                departFragment.onMemberChanged(data);
            } else if (resultCode == -101) {
                GlobalToastUtils.showNormalShort("移除成功");
                departFragment.onMemberRemoved(data);
            }
        } else if (requestCode == 333 && data != null) {
            String groupid = data.getStringExtra("groupid");
            String pgroupid = data.getStringExtra("pgroupid");
            // Cached entries for the edited department and its parent are refreshed, each only
            // when its id came back non-empty.
            if (!TextUtils.isEmpty(groupid)) {
                DepartInfoCache.getInstance().updateDepart(groupid);
            }
            if (!TextUtils.isEmpty(pgroupid)) {
                DepartInfoCache.getInstance().updateParentDepart(pgroupid);
            }
            if (data != null && data.getBooleanExtra("is_update_all", false)) {
                // 移除当前所有path，只保留顶级部门
                departPath.clear();
                // The root entry is rebuilt from domainId and domainName rather than kept from the
                // old list, and the fragment is then told to show it by name.
                IxteRoDepartInfoImpl rootDepart = new IxteRoDepartInfoImpl();
                rootDepart.setId(domainId);
                rootDepart.setName(domainName);
                departPath.add(rootDepart);
                pathAdapter.notifyDataSetChanged();
                departFragment.showDepart(domainName);
            }
        }
        editDepartmentButton.setVisibility(departPath.size() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of letting the default handling pop the fragment back-stack
        // entry committed in onCreate.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depart_list_activity);
        pathRecyclerView = findViewById(R.id.recyclerview_depart_path);
        departPath = new ArrayList<>();
        // This first path entry is also passed to the fragment as its "depart" argument; at the
        // top level it gets only the company title as its name and no id.
        IxteRoDepartInfoImpl departInfo = new IxteRoDepartInfoImpl();
        // 有domainId代表不是顶级部门
        if (getIntent().hasExtra("domainUri")) {
            domainId = getIntent().getStringExtra("domainUri");
            domainName = getIntent().getStringExtra("domainName");
            departInfo.setId(domainId);
            departInfo.setName(domainName);
            // The role lookup is asynchronous; its callback touches managerTeamLayout, which is
            // assigned further down in this method.
            fetchRoleType(domainId);
        } else {
            domainName = FilePaths.companyTitle;
            departInfo.setName(domainName);
        }
        departPath.add(departInfo);
        pathAdapter = new DepartPathAdapter(this, departPath);
        pathRecyclerView.setAdapter(pathAdapter);

        departFragment = new DepartAndUserFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pid", domainId);
        bundle.putSerializable("depart", departInfo);
        departFragment.setArguments(bundle);
        ft.replace(R.id.depart_frame_layout, departFragment);
        // The fragment is added to the back stack under domainName, with pid set to domainId.
        ft.addToBackStack(domainName);
        ft.commit();

        // 部门路径点击
        pathAdapter.setOnItemClickListener((view, position) -> {
            departFragment.showDepart(departPath.get(position).getName());
            // Entries after the tapped one are removed by always deleting index position+1; for
            // example, with size 4 and position 1, the loop removes at i=2 and i=3, leaving
            // entries 0 and 1.
            int size = departPath.size();
            if (position < size - 1) {
                for (int i = 0; i < size; i++) {
                    if (position < i)
                        departPath.remove(position + 1);
                }
            }
            pathAdapter.notifyDataSetChanged();

            // 根节点
            if ("0".equals(domainId) && departPath.size() == 1) {
                // Only a top-level root hides the management bar; a domain root keeps whatever
                // fetchRoleType set.
                managerTeamLayout.setVisibility(View.GONE);
                editDepartmentButton.setVisibility(View.GONE);
            } else if ("0".equals(domainId) && departPath.size() == 2) {
                editDepartmentButton.setVisibility(View.VISIBLE);
            }
            editDepartmentButton.setVisibility(departPath.size() == 1 ? View.GONE : View.VISIBLE);
        });

        findViewById(R.id.ll_search).setOnClickListener(view -> GlobalSearchActivity.start(DepartListActivity.this));
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        managerTeamLayout = findViewById(R.id.ll_manager_team);
        addEmployeeButton = findViewById(R.id.but_add_employee);
        editDepartmentButton = findViewById(R.id.but_edit_department);
        addDepartmentButton = findViewById(R.id.but_add_department);
        // The new employee is added under domainId, not under the department at the end of the
        // path.
        addEmployeeButton.setOnClickListener(v -> ContactAddStaffActivity.start(DepartListActivity.this, domainId, 0));
        addDepartmentButton.setOnClickListener(v -> {
            String pId = "";
            String pName = "";
            if (departPath != null) {
                // The new department's parent is the last path entry; the final flag is true when
                // only the root is on the path, so the new department sits directly under it.
                pId = departPath.get(departPath.size() - 1).getId();
                pName = departPath.get(departPath.size() - 1).getName();
            }
            NewDepartmentActivity.startNewDepartment(DepartListActivity.this, RoleManagerUtil.getInstance().getDomain(), true,
                    pId, pName, departPath.size() <= 1 ? true : false);
        });
        editDepartmentButton.setOnClickListener(v -> {
            // Editing needs the current department and its parent, so at least two entries are
            // required; the root itself is never edited from here.
            if (departPath != null && departPath.size() >= 2) {
                String id = departPath.get(departPath.size() - 1).getId();
                String name = departPath.get(departPath.size() - 1).getName();
                String pId = departPath.get(departPath.size() - 2).getId();
                String pName = departPath.get(departPath.size() - 2).getName();
                NewDepartmentActivity.startEditDepartment(DepartListActivity.this, false, id, name, pId, pName);
            }
        });
        RxBus.getDefault().subscribe(this, "update_department", new RxBus.Callback<IxteRoDepartInfoImpl>() {
            @Override
            public void onEvent(IxteRoDepartInfoImpl data) {
                // The shown department (last entry) is swapped for the updated object; the size is
                // the same before and after the swap, so the visibility computed first still
                // holds.
                if (data != null && departPath != null) {
                    editDepartmentButton.setVisibility(departPath.size() <= 1 ? View.GONE : View.VISIBLE);
                    departPath.remove(departPath.size() - 1);
                    departPath.add(data);
                    pathAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        departPath.clear();
        backListener = null;
        departFragment = null;
        // The shared department cache is cleared and the RxBus subscription is dropped, so neither
        // outlives this screen.
        DepartInfoCache.getInstance().clear();
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and forwarded, so setBackListener must have been called before
        // the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backListener.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, String domainId, String domainName) {
        Intent intent = new Intent();
        intent.setClass(context, DepartListActivity.class);
        // SINGLE_TOP reuses an instance already on top; the "domainUri" extra's presence marks a
        // launch below the top level.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("domainUri", domainId);
        intent.putExtra("domainName", domainName);
        context.startActivity(intent);
    }

    public void addDepart(IxteRoDepartInfo departInfo) {
        departPath.add(departInfo);
        // The label switches to the sub-department text, except for the first level under a
        // top-level root. For example, with domainId "0": adding A gives size 2 and the label
        // stays, then adding B gives size 3 and it switches. With any other domainId, every push
        // switches it.
        if (!("0".equals(domainId) && departPath.size() == 2)) {
            addDepartmentButton.setText("新建子部门");
        }
        editDepartmentButton.setVisibility(departPath.size() <= 1 ? View.GONE : View.VISIBLE);
        pathAdapter.setDeparts(departPath);
        // Scrolls so the newest breadcrumb is visible.
        pathRecyclerView.scrollToPosition(departPath.size() - 1);
        pathAdapter.notifyDataSetChanged();
    }

    private void fetchRoleType(String departId) {
        // Builds a Retrofit service against the configured host and port and asks for the
        // account's role in departId; a result of 1 counts as admin.
        RetrofitService userInfoService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        Call<BaseResponse<Integer>> call = userInfoService.roleType(AppConfig.getAccount(), departId);
        call.enqueue(new Callback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                BaseResponse<Integer> body = response.body();

                if (body != null && body.getResult() == 1) {
                    // The management bar appears only when departId equals RoleManagerUtil's
                    // domain, even though isAdmin is set either way.
                    if (departId.equals(RoleManagerUtil.getInstance().getDomain()))
                        managerTeamLayout.setVisibility(View.VISIBLE);
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }
                RxBus.getDefault().post(isAdmin, "role_Type");
            }

            @Override
            public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
                isAdmin = false;
                GlobalToastUtils.showNormalShort("获取权限失败");
                // Failure posts too, so "role_Type" subscribers get an answer whether the request
                // succeeds or fails.
                RxBus.getDefault().post(isAdmin, "role_Type");
            }
        });
    }

    public void removeDepart(IxteRoDepartInfo departInfo) {
        departPath.remove(departInfo);
        // At the top level, each threshold is one higher, because the first level under the root
        // still uses the top-level label.
        if ("0".equals(domainId)) {
            if (departPath.size() > 2) {
                editDepartmentButton.setVisibility(View.VISIBLE);
                addDepartmentButton.setText("新建子部门");
            } else {
                editDepartmentButton.setVisibility(View.GONE);
                addDepartmentButton.setText("新建部门");
            }
            if (departPath.size() == 1) {
                managerTeamLayout.setVisibility(View.GONE);
            }
        } else {
            if (departPath.size() > 1) {
                editDepartmentButton.setVisibility(View.VISIBLE);
                addDepartmentButton.setText("新建子部门");
            } else {
                editDepartmentButton.setVisibility(View.GONE);
                addDepartmentButton.setText("新建部门");
            }
        }
        // The final edit visibility depends on path length alone: the button shows whenever more
        // than the root remains.
        editDepartmentButton.setVisibility(departPath.size() <= 1 ? View.GONE : View.VISIBLE);
        pathAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the activity hand back key presses to whoever registered through setBackListener.
     */
    public interface OnBackListener {
        void onBack();
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }
}
