/*
 * Lets the user pick a role for the kanban. The top-level roles appear as tabs, and the
 * single-item KanbanChooseRolesAdapter shows the children of the selected tab. The dialog's static
 * selectedUri and selectedName hold the last saved role and seed the next dialog. The adapter's
 * statics hold the pick that has not been saved yet. On submit, the adapter's pick is posted to
 * the server. After a success response with code 200, it is copied into the dialog's statics,
 * broadcast on RxBus under the tag "on_switch_roles", and reported to the listener.
 */
package com.teldadex.zhihui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.KanbanRole;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件描述： 看板选择角色弹框
 */
public class KanbanChooseRolesDialog extends Dialog {
    /**
     * Static, so the saved role is shared by every instance and carries over from one dialog to
     * the next. It changes only after a successful save.
     */
    public static String selectedUri;
    public static String selectedName;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private Context context;
    private RoleResultListener listener;
    private List<KanbanRole> roles;
    private TextView submitView;
    private KanbanChooseRolesAdapter adapter;
    private List<String> selectedPath;

    /**
     * If there is no saved role, the first child of the first role becomes the default. The path
     * to the selected role is then computed once, before onCreate uses it. roles must not be null.
     */
    public KanbanChooseRolesDialog(@NonNull Context context, List<KanbanRole> roles, RoleResultListener listener) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.roles = roles;
        this.listener = listener;
        // Example: with roles [A{a1, a2}, B{}] and nothing saved, a1's URI and name become the
        // selection.
        if (StringUtils.isEmpty(selectedUri) && this.roles.size() > 0 && this.roles.get(0).getChildRoles().size() > 0) {
            selectedUri = this.roles.get(0).getChildRoles().get(0).getUri();
            selectedName = this.roles.get(0).getChildRoles().get(0).getName();
        }
        // Comes back empty when selectedUri is not found in the tree.
        selectedPath = findPath(roles, selectedUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_roles);
        setCancelable(true);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.viewPager);
        findViewById(R.id.closeDialog).setOnClickListener(v -> dismiss());
        submitView = findViewById(R.id.chooseRolesSubmit);
        // The first tab added is selected automatically, which matches the adapter starting on the
        // children of roles.get(0).
        for (KanbanRole role : roles) {
            tabLayout.addTab(tabLayout.newTab().setText(role.getName()));
        }
        // An empty roles list shows no children. The first tab's children are shown before any tab
        // is selected.
        adapter = new KanbanChooseRolesAdapter(context, roles.isEmpty() ? new ArrayList<KanbanRole>() : roles.get(0).getChildRoles(), selectedUri, selectedName);
        // Set before setAdapter so the first bind can pick the inner tab from the path.
        adapter.setSelectedPath(selectedPath);
        recyclerView.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                adapter.setDatas(roles.get(tab.getPosition()).getChildRoles());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The last path entry is the root of the selected role, so its tab is selected. Selecting
        // a tab other than 0 fires onTabSelected, which loads that root's children. Tab 0 is
        // already selected and already shown.
        for (int i = 0; i < roles.size(); i++) {
            if (selectedPath != null && !selectedPath.isEmpty()
                    && selectedPath.get(selectedPath.size() - 1).equals(roles.get(i).getUri())) {
                tabLayout.getTabAt(i).select();
            }
        }
        submitView.setOnClickListener(v -> {
            saveRole();
        });

    }

    private void saveRole() {
        // This checks the adapter's current pick, which is what the request sends.
        if (StringUtils.isEmpty(KanbanChooseRolesAdapter.selectedUri)) {
            GlobalToastUtils.showNormalShort("请选择你的角色");
            return;
        }
        // The loading indicator is dismissed in both onResponse and onFailure.
        LoadingDialog.show(context, "");
        // A Retrofit service is built on every save, with a plain http base URL made from the
        // configured host and port.
        RetrofitService service = RetrofitFactory
                .getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // Only the URI and name are filled into the request body.
        KanbanRole kanbanRole = new KanbanRole();
        kanbanRole.setUri(KanbanChooseRolesAdapter.selectedUri);
        kanbanRole.setName(KanbanChooseRolesAdapter.selectedName);
        service.userRoleSave(kanbanRole).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                LoadingDialog.dismiss();
                // Retrofit leaves body() null for unsuccessful HTTP responses, so these count as a
                // failure.
                if (response == null || response.body() == null) {
                    if (listener != null) {
                        listener.onResult(RoleResult.FAIL);
                    }
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }
                BaseResponse<String> baseResponse = response.body();
                // Success is decided by the code field in the body, not by the HTTP status.
                if (baseResponse.getCode() == 200) {
                    KanbanChooseRolesDialog.selectedUri = KanbanChooseRolesAdapter.selectedUri;
                    KanbanChooseRolesDialog.selectedName = KanbanChooseRolesAdapter.selectedName;
                    RxBus.getDefault().post(KanbanChooseRolesDialog.selectedUri, "on_switch_roles");
                    if (listener != null) {
                        listener.onResult(RoleResult.SUCCEED);
                    }
                    GlobalToastUtils.showNormalShort("角色保存成功");
                    // The dialog closes only after a successful save. In every failure case it
                    // stays open with the pick intact, so the user can submit again.
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onResult(RoleResult.FAIL);
                    }
                    GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                if (listener != null) {
                    listener.onResult(RoleResult.FAIL);
                }
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }

    /**
     * Searches the tree depth-first and returns the first match in list order. The path is built
     * from the target up to the top-level node. Example: for A{B{C}} with target C, the result is
     * [C, B, A]. An empty list means the target was not found.
     */
    public List<String> findPath(List<KanbanRole> allNodes, String targetNode) {
        List<String> path = new ArrayList<>();

        for (KanbanRole node : allNodes) {
            if (node.getUri().equals(targetNode)) {
                // 当前节点就是目标节点，直接返回路径
                path.add(node.getUri());
                return path;
            } else if (node.getChildRoles().size() > 0) {
                // 当前节点有子节点，继续在子节点中查找路径
                List<String> childPath = findPath(node.getChildRoles(), targetNode);
                if (childPath.size() > 0) {
                    // 子节点中找到了路径，将当前节点加入路径中并返回
                    childPath.add(node.getUri());
                    return childPath;
                }
            }
        }

        // 在当前层级的所有节点中未找到目标节点，返回空路径
        return path;
    }

    public enum RoleResult {
        SUCCEED, FAIL
    }

    public interface RoleResultListener {
        void onResult(RoleResult result);
    }
}
