/*
 * Lets the user pick a parent node from a category tree or a department tree fetched from the
 * server, drilling down level by level, and returns the chosen node's uri and name to the caller.
 * The title extra picks which tree endpoint is used. The root arrives as a single item at level 0.
 * Tapping a row with children pushes a breadcrumb entry and shows that row's children. Tapping a
 * breadcrumb or pressing back trims the breadcrumb and restores the cached list for the new last
 * level. departPath, currentAllies and pathCache are shared by the click handlers, the back
 * handler and the load callbacks, and must stay in step: the breadcrumb's last index is always the
 * cache key of the list on screen.
 */
package com.teldadex.zhihui.ally.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.adapter.SelectAllyAdapter;
import com.teldadex.zhihui.ally.model.AllyTreeModel;
import com.teldadex.zhihui.contact.adapter.DepartPathAdapter;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择分类或部门
 */
public class SelectAllyActivity extends UI {

    private RecyclerView pathRecyclerView, classRecyclerView;
    private TextView toolbarTitle, confirmButton;
    private String domainUri, parentId, groupId, titleStr;
    private DepartPathAdapter pathAdapter;
    private SelectAllyAdapter allyAdapter;

    /**
     * Breadcrumb of the nodes entered so far; index 0 is the root.
     */
    private ArrayList<IxteRoDepartInfo> departPath = new ArrayList<>();
    /**
     * Rows currently shown in the tree list.
     */
    private List<AllyTreeModel> currentAllies = new ArrayList<>();
    /**
     * Row list for each breadcrumb depth (depth = index in departPath), so a level can be shown
     * again without another request. Entries deeper than the current path are not removed, but
     * they are overwritten when that depth is entered again.
     */
    private HashMap<Integer, List<AllyTreeModel>> pathCache = new HashMap<>();

    private void initView() {
        domainUri = getIntent().getStringExtra("domainUri");
        parentId = getIntent().getStringExtra("parentID");
        groupId = getIntent().getStringExtra("groupId");
        titleStr = getIntent().getStringExtra("titleStr");
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = " ";
        setToolBar(R.id.toolbar, toolBarOptions);
        toolbarTitle = findView(R.id.toolbarTitle);
        pathRecyclerView = findViewById(R.id.rvPath);
        classRecyclerView = findViewById(R.id.classRecyclerView);
        confirmButton = findViewById(R.id.confirmButton);


        pathAdapter = new DepartPathAdapter(this, departPath);
        pathRecyclerView.setAdapter(pathAdapter);

        allyAdapter = new SelectAllyAdapter(classRecyclerView, parentId, groupId);
        classRecyclerView.setAdapter(allyAdapter);

        // Only the exact title "编辑部门" switches to the department tree; any other title, including
        // null, loads the category tree.
        if ("编辑部门".equals(titleStr)) {
            toolbarTitle.setText("选择部门");
            loadEditGroupTree(domainUri);
        } else {
            toolbarTitle.setText("选择分类");
            loadCategoryTree(domainUri);
        }
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The chosen node's uri goes back as "parentID" and its name as "parentName". Both are
            // null if no checkbox was tapped.
            intent.putExtra("parentID", allyAdapter.getSelectedUri());
            intent.putExtra("parentName", allyAdapter.getPendingUri());
            setResult(RESULT_OK, intent);
            finish();
        });

        classRecyclerView.addOnItemTouchListener(new OnItemClickListener<SelectAllyAdapter>() {
            @Override
            public void onItemChildClick(SelectAllyAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.checkBox:
                        AllyTreeModel model = adapter.getItem(position);
                        // The adapter keeps the selected uri and name, and confirmButton reads
                        // them back.
                        allyAdapter.setSelectedUri(model.getUri());
                        allyAdapter.setPendingUri(model.getName());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(SelectAllyAdapter adapter, View view, int position) {
                AllyTreeModel model = adapter.getItem(position);

                List<AllyTreeModel> allyTreeModels = model.getChild();
                // Leaf nodes cannot be entered; they can only be chosen through their checkbox.
                if (allyTreeModels.size() == 0) {
                    return;
                }
                // The node whose uri equals groupId is never expanded, even when it has children.
                if (groupId.equals(model.getUri())) {
                    return;
                }
                addPathItem(model);
                //添加下一级
                currentAllies = model.getChild();
                List<AllyTreeModel> treeModelList = new ArrayList<>();
                for (AllyTreeModel treeModel : currentAllies) {
                    if (treeModel.getType() == 102) {
                        treeModelList.add(treeModel);
                    }
                }
                // Children of type 102 are dropped from the shown level. currentAllies is the
                // model's own child list, so this also removes them from the model and they stay
                // hidden when the level is revisited.
                currentAllies.removeAll(treeModelList);
                allyAdapter.setNewData(currentAllies);
                // addPathItem already added this node, so size - 1 is the new depth. For example,
                // with a root-only path the new path size is 2, and the list is cached under key
                // 1.
                pathCache.put((departPath.size() - 1), currentAllies);
            }
        });

        pathAdapter.setOnItemClickListener((view, position) -> {
            int pathSize = departPath.size();
            // For example, with 4 entries and a tap on position 1, the loop removes index 2 when i
            // is 2 and again when i is 3, leaving entries 0 and 1. Tapping the last entry changes
            // nothing and only reloads its cached list.
            if (position < pathSize - 1) {
                for (int i = 0; i < pathSize; i++) {
                    if (position < i) {
                        departPath.remove(position + 1);
                    }
                }
            }
            pathAdapter.notifyDataSetChanged();
            // The list is restored from the cache for the new deepest level instead of being
            // fetched again.
            currentAllies = pathCache.get(departPath.size() - 1);
            allyAdapter.setNewData(currentAllies);
        });
    }

    @Override
    public void onBackPressed() {
        // At the root, or before the tree has loaded, back closes the screen without returning a
        // result.
        if (departPath.size() <= 1) {
            finish();
        } else {
            departPath.remove(departPath.size() - 1);
            pathAdapter.notifyDataSetChanged();
            currentAllies = pathCache.get(departPath.size() - 1);
            allyAdapter.setNewData(currentAllies);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ally);
        initView();
        bindListeners();
    }

    /**
     * 加载部门树
     */
    private void loadEditGroupTree(String id) {
        LoadingDialog.show(this, "");
        // The base URL is rebuilt from the configured host and port on every request.
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        Call<BaseResponse<AllyTreeModel>> call = retrofitService.getGroupTree2(id);
        call.enqueue(new Callback<BaseResponse<AllyTreeModel>>() {

            @Override
            public void onResponse(Call<BaseResponse<AllyTreeModel>> call, Response<BaseResponse<AllyTreeModel>> response) {
                LoadingDialog.dismiss();
                if (response == null
                        || response.body() == null
                        || response.body().result == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    return;
                }
                AllyTreeModel rootModel = response.body().result;

                addPathItem(rootModel);
                // The root itself is the only row at level 0, so the user can also choose it or
                // step into it.
                currentAllies.add(response.body().getResult());
                allyAdapter.setNewData(currentAllies);
                // The first level goes in as depth 0, which the breadcrumb and back handlers fall
                // back to.
                pathCache.put(0, currentAllies);
            }

            @Override
            public void onFailure(Call<BaseResponse<AllyTreeModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    /**
     * 加载分类树
     */
    public void loadCategoryTree(String id) {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // This uses the same response handling as loadEditGroupTree, but calls a different
        // endpoint and shows no loading dialog before the request.
        Call<BaseResponse<AllyTreeModel>> call = retrofitService.getGroupTree(id);
        call.enqueue(new Callback<BaseResponse<AllyTreeModel>>() {

            @Override
            public void onResponse(Call<BaseResponse<AllyTreeModel>> call, Response<BaseResponse<AllyTreeModel>> response) {
                LoadingDialog.dismiss();
                if (response == null
                        || response.body() == null
                        || response.body().result == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    return;
                }
                AllyTreeModel rootModel = response.body().result;

                addPathItem(rootModel);
                currentAllies.add(response.body().getResult());
                allyAdapter.setNewData(currentAllies);
                pathCache.put(0, currentAllies);
            }

            @Override
            public void onFailure(Call<BaseResponse<AllyTreeModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    public static void start(Activity context, String domainUri, String parentID, String groupId, String titleStr) {
        Intent intent = new Intent(context, SelectAllyActivity.class);
        intent.putExtra("domainUri", domainUri);
        intent.putExtra("parentID", parentID);
        intent.putExtra("groupId", groupId);
        intent.putExtra("titleStr", titleStr);
        // The request code 325 lets the calling activity recognise this result in its
        // onActivityResult.
        context.startActivityForResult(intent, 325);
    }

    private void addPathItem(AllyTreeModel model) {
        IxteRoDepartInfoImpl ixteRoDepartInfo = new IxteRoDepartInfoImpl();
        ixteRoDepartInfo.setId(model.getUri());
        ixteRoDepartInfo.setName(model.getName());
        departPath.add(ixteRoDepartInfo);
        pathAdapter.notifyDataSetChanged();
        // Scrolling to the last entry keeps the newest breadcrumb visible when the path is wider
        // than the screen.
        pathRecyclerView.scrollToPosition(departPath.size() - 1);
    }
}
