/*
 * Shows a team hierarchy as a drill-down list with a breadcrumb path, and shows different titles
 * and bottom-bar actions depending on the userType passed to start. departStack holds the path of
 * visited levels, and its last entry is always the level being shown. Tapping a row pushes a level
 * and loads it in one of two ways: nodes of type 101 come from the child-tree HTTP call, and all
 * others come from the depart service as departments followed by users. Each loaded list is cached
 * by level id, so going back or tapping the breadcrumb redraws from the cache without a new
 * request. Results from editor screens and RxBus events either reload the current level or clear
 * the stack and rerun initData.
 */
package com.teldadex.zhihui.ally.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.adapter.AllyTeamAdapter;
import com.teldadex.zhihui.ally.model.AllyTreeModel;
import com.teldadex.zhihui.contact.activity.ContactAddStaffActivity;
import com.teldadex.zhihui.contact.activity.NewDepartmentActivity;
import com.teldadex.zhihui.contact.adapter.DepartPathAdapter;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.GlobalSearchActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 加盟团队列表
 */

public class AllyTeamActivity extends BaseUIActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView businessSpecialistView;
    private LinearLayout searchLayout;
    private RecyclerView departPathRecyclerView;
    private RecyclerView allyDataRecyclerView;

    private DepartPathAdapter departPathAdapter;
    private AllyTeamAdapter allyTeamAdapter;

    private LinearLayout bottomBar;
    private TextView leftButton, amongButton, rightButton;

    /**
     * Root id of the hierarchy; it is the fallback parent id in onBottomAction and is passed to
     * the add, invite and new-department screens.
     */
    public String domainUri;
    private String domainName;
    /**
     * Stays 0 when the intent has no "userType" extra; 2 gives the tree view rooted at type 101,
     * and 1 is the only value that shows the add, new and edit buttons at every depth.
     */
    public int userType = 0; //默认

    /**
     * Breadcrumb of visited levels, root at index 0; every entry is created by pushDepartLevel,
     * which is why loadChildTree can cast entry 0 to IxteRoDepartInfoImpl.
     */
    private ArrayList<IxteRoDepartInfo> departStack = new ArrayList<>();
    /**
     * Maps a level id to the rows last loaded for it; back navigation and breadcrumb taps read
     * only from here, so a level whose load failed gets null.
     */
    private HashMap<String, List<Object>> departDataCache = new HashMap<>();

    /**
     * Passed to the editor as its domain; starts equal to domainUri and refreshBottomBar sets it
     * to domainUri again for userType 2 levels.
     */
    public String currentDomainUri;
    /**
     * Empty view of the list: it shows LOADING_DATA until the first load, success or failure,
     * switches it to NO_DATA.
     */
    private MultipleStatusView statusView;


    /**
     * Call this to open the screen; initView reads all three extras by these same keys.
     */
    public static void start(Context context, String domainUri, String domainName, int userType) {
        Intent intent = new Intent(context, AllyTeamActivity.class);
        intent.putExtra("domainUri", domainUri);
        intent.putExtra("domainName", domainName);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ally_team;
    }

    @Override
    protected void initView() {
        domainUri = getIntent().getStringExtra("domainUri");
        domainName = getIntent().getStringExtra("domainName");
        currentDomainUri = domainUri;
        // Missing extra defaults to 0, the same as the field's initial value.
        userType = getIntent().getIntExtra("userType", 0);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        businessSpecialistView = findViewById(R.id.tvBusinessSpecialist);
        searchLayout = findViewById(R.id.llSearch);
        departPathRecyclerView = findViewById(R.id.rvALlyTeamPath);
        allyDataRecyclerView = findViewById(R.id.rvALlyTeamData);
        leftButton = findViewById(R.id.leftButton);
        amongButton = findViewById(R.id.amongButton);
        rightButton = findViewById(R.id.rightButton);
        bottomBar = findViewById(R.id.bottomBar);

        // Gets the same departStack list, and every change to the stack is followed by
        // notifyDataSetChanged on this adapter.
        departPathAdapter = new DepartPathAdapter(this, departStack);
        departPathRecyclerView.setAdapter(departPathAdapter);
        allyTeamAdapter = new AllyTeamAdapter(allyDataRecyclerView, userType);
        statusView = new MultipleStatusView(this);
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        allyTeamAdapter.setEmptyView(statusView);
        allyDataRecyclerView.setAdapter(allyTeamAdapter);
        // The business-specialist entry is hidden in the layout by default and is shown for
        // userType 0 and 1 only.
        if (userType == 1 || userType == 0) {
            businessSpecialistView.setVisibility(View.VISIBLE);
        }
        if (userType == 2) {
            titleView.setText("加盟团队");
        } else {
            titleView.setText("我的加盟");
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(view -> finish());
        searchLayout.setOnClickListener(view -> GlobalSearchActivity.start(this));
        businessSpecialistView.setOnClickListener(view -> BusinessSpecialistActivity.launch(AllyTeamActivity.this, domainName, domainUri));
        // One button runs three actions, chosen by the label that refreshBottomBar last set on it.
        leftButton.setOnClickListener(v -> {
            String text = leftButton.getText().toString().trim();
            if ("邀请加盟团队".equals(text)) {
                InvitationAllyTeamActivity.launch(this, domainUri);
            } else if ("编辑团队".equals(text)) {
                onBottomAction(true, leftButton.getText().toString().trim());
            } else if ("添加成员".equals(text)) {
                ContactAddStaffActivity.start(this, domainUri, 1);
            }
        });

        // isNew false sends this to the create branch of onBottomAction, which reads the label
        // again to pick the screen.
        amongButton.setOnClickListener(v -> onBottomAction(false, amongButton.getText().toString().trim()));

        rightButton.setOnClickListener(v -> onBottomAction(true, rightButton.getText().toString().trim()));

        // Tapping a breadcrumb entry cuts the stack back to that entry and redraws the list from
        // the cache without a request.
        departPathAdapter.setOnItemClickListener((view, position) -> {
            int size = departStack.size();
            // Tapping the last entry removes nothing and just redraws the current level.
            if (position < size - 1) {
                // Each pass with i > position removes the element just after position, so size - 1
                // - position entries go; for example, size 4 and position 1 removes indices 2 and
                // 3 and keeps 0 and 1.
                for (int i = 0; i < size; i++) {
                    if (position < i) {
                        departStack.remove(position + 1);
                    }
                }
            }
            departPathAdapter.notifyDataSetChanged();
            allyTeamAdapter.setNewData(departDataCache.get(departStack.get(departStack.size() - 1).getId()));
            refreshBottomBar();
        });

        // Row taps drill down or open a profile; child taps handle the per-row update button.
        allyDataRecyclerView.addOnItemTouchListener(new OnItemClickListener<AllyTeamAdapter>() {

            @Override
            public void onItemChildClick(AllyTeamAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                Object object = adapter.getItem(position);
                // Only user rows react to the update button; the editor gets the current level id
                // as the member's department.
                if (view.getId() == R.id.update) {
                    if (object != null && object instanceof IxteRoUserInfo) {
                        IxteRoUserInfo userInfo = (IxteRoUserInfo) object;
                        Intent intent = new Intent(AllyTeamActivity.this, UpdateAllyStaffInfoActivity.class);
                        intent.putExtra("organize_member", userInfo);
                        intent.putExtra("depart_id", departStack.get(departStack.size() - 1).getId());
                        intent.putExtra("domainUri", domainUri);
                        // Request code 1001 makes onActivityResult rebuild the whole tree from the
                        // root when the editor returns RESULT_OK.
                        startActivityForResult(intent, 1001);
                    }
                }
            }

            @Override
            public void onItemClick(AllyTeamAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object != null) {
                    if (object instanceof AllyTreeModel) {
                        AllyTreeModel allyTreeModel = (AllyTreeModel) object;
                        pushDepartLevel(allyTreeModel);
                        // The node type decides the loader, the same choice that navigateToDepart
                        // makes; non-101 nodes also fetch organisation info to mark the admin row.
                        if (allyTreeModel.getType() == 101) {
                            loadChildTree(allyTreeModel.getUri());
                        } else {
                            loadDepartAndUsers(allyTreeModel.getUri());
                            requestOrganizeInfo(allyTreeModel.getUri());
                        }
                    } else if (object instanceof IxteRoDepartInfo) {
                        IxteRoDepartInfo departInfo = (IxteRoDepartInfo) object;
                        // A plain department row is wrapped so it can go through pushDepartLevel;
                        // its type is never set, so it loads through the depart service.
                        AllyTreeModel allyTreeModel = new AllyTreeModel();
                        allyTreeModel.setUri(departInfo.getId());
                        allyTreeModel.setName(departInfo.getName());
                        pushDepartLevel(allyTreeModel);
                        loadDepartAndUsers(departInfo.getId());
                    } else if (object instanceof IxteRoUserInfo) {
                        IxteRoUserInfo userInfo = (IxteRoUserInfo) object;
                        LoginHelper.openProfile(AllyTeamActivity.this, userInfo.getAccount());
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the root level from the intent extras; callers that rerun this method clear
        // departStack first so the root lands at index 0.
        AllyTreeModel allyTreeModel = new AllyTreeModel();
        allyTreeModel.setName(domainName);
        allyTreeModel.setUri(domainUri);
        if (userType == 2) {
            allyTreeModel.setType(101);
            pushDepartLevel(allyTreeModel);
            // The root's id is unknown here, so an empty parent id is sent and loadChildTree
            // writes the id from the response into stack entry 0.
            loadChildTree("");
        } else {
            allyTreeModel.setType(102);
            pushDepartLevel(allyTreeModel);
            loadDepartAndUsers(domainUri);
            requestOrganizeInfo(domainUri);
        }
        // Unregisters before subscribing because the refresh event below reruns initData; without
        // this each refresh would add another pair of subscriptions.
        RxBus.getDefault().unregister(this);
        RxBus.getDefault().subscribe(this, "on_update_team_name", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String teamName) {
                // Only the field changes: the title and the breadcrumb entry already shown keep
                // the old name, and later screens get the new one.
                domainName = teamName;
            }
        });
        RxBus.getDefault().subscribe(this, "refresh_organize_depart", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                departStack.clear();
                initData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the member editor resets to the root; from requests 1000, 333 or 1002 it
        // reloads only the level now on top.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                departStack.clear();
                initData();
            } else if (requestCode == 1000 || requestCode == 333 || requestCode == 1002) {
                navigateToDepart(departStack.get(departStack.size() - 1));
            }
        } else if (resultCode == -101) {
            loadDepartAndUsers(departStack.get(departStack.size() - 1).getId());
        }

    }


    @Override
    public void onBackPressed() {
        // At the root, back closes the screen; deeper, it pops one level and shows that level's
        // cached rows.
        if (departStack.size() <= 1) {
            finish();
        } else {
            departStack.remove(departStack.size() - 1);
            departPathAdapter.notifyDataSetChanged();
            allyTeamAdapter.setNewData(departDataCache.get(departStack.get(departStack.size() - 1).getId()));
            refreshBottomBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the subscriptions made in initData so this activity gets no RxBus events after
        // it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Fetches the departments and users under departId and shows them in one list, departments
     * first, replacing what the list held.
     */
    private void loadDepartAndUsers(final String departId) {
        UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(departId)
                .setCallback(new RequestCallback<DepartAndUserWraper>() {
                    @Override
                    public void onSuccess(DepartAndUserWraper result) {
                        LoadingDialog.dismiss();
                        statusView.setStatus(MultipleStatusEnum.NO_DATA);
                        List<Object> objects = new ArrayList<>();
                        objects.addAll(result.departs);
                        objects.addAll(result.users);
                        allyTeamAdapter.setNewData(objects);
                        // Caches under the id that was asked for, so a later back or breadcrumb
                        // tap to this level shows this list.
                        departDataCache.put(departId, objects);

                    }

                    @Override
                    public void onFailed(int code) {
                        LoadingDialog.dismiss();
                        statusView.setStatus(MultipleStatusEnum.NO_DATA);
                        allyTeamAdapter.setNewData(null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LoadingDialog.dismiss();
                        statusView.setStatus(MultipleStatusEnum.NO_DATA);
                        allyTeamAdapter.setNewData(null);
                    }
                });
    }

    /**
     * 加载加盟部门子树节点
     */
    public void loadChildTree(final String parentId) {
        String url = new StringBuilder("http://").append(AppConfig.getServerHost()).append(":").append(AppConfig.getServerPort()).append("/").toString();
        RetrofitService service = RetrofitFactory.getRetrofit(url).create(RetrofitService.class);
        service.getChildTree(parentId).enqueue(new Callback<BaseResponse<AllyTreeModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AllyTreeModel>> call, Response<BaseResponse<AllyTreeModel>> response) {
                LoadingDialog.dismiss();
                // Only a response whose body and result are both non-null updates the list and
                // cache; anything else leaves the old rows and the loading state showing.
                if (response != null && response.body() != null && response.body().result != null) {
                    statusView.setStatus(MultipleStatusEnum.NO_DATA);
                    List<Object> objects = new ArrayList<>();
                    objects.addAll(response.body().getResult().getChild());
                    allyTeamAdapter.setNewData(objects);
                    // an empty parent id means the root node, whose id comes from the response
                    if (StringUtils.isEmpty(parentId)) {
                        ((IxteRoDepartInfoImpl) departStack.get(0)).setId(response.body().getResult().getUri());
                        departDataCache.put(response.body().getResult().getUri(), objects);
                    } else {
                        // Children of a non-root node are cached under the id that was asked for.
                        departDataCache.put(parentId, objects);
                    }
                }
            }

            // Network failure clears the list and leaves the cache as it was.
            @Override
            public void onFailure(Call<BaseResponse<AllyTreeModel>> call, Throwable t) {
                statusView.setStatus(MultipleStatusEnum.NO_DATA);
                allyTeamAdapter.setNewData(null);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens an editor for the level on top of the stack; with isNew true it passes the parent
     * level as well, otherwise it opens a create screen chosen by the middle button's label.
     */
    private void onBottomAction(boolean isNew, String title) {
        if (departStack.size() > 0) {
            String currentDepartId = departStack.get(departStack.size() - 1).getId();
            String currentDepartName = departStack.get(departStack.size() - 1).getName();
            if (isNew) {
                // The parent is the entry just below the top; an empty parent id, as at a root
                // whose id never arrived, falls back to domainUri.
                if (departStack.size() > 1) {
                    String uri = departStack.get(departStack.size() - 2).getId();
                    if (StringUtils.isEmpty(uri)) {
                        uri = domainUri;
                    }
                    NewAllyClassActivity.startEdit(this, uri, departStack.get(departStack.size() - 2).getName(), currentDepartId, currentDepartName, currentDomainUri, title);
                } else {
                    // At the root there is no parent, so empty strings are sent for its id and
                    // name.
                    NewAllyClassActivity.startEdit(this, "", "", currentDepartId, currentDepartName, currentDomainUri, title);
                }
            } else {
                String text = amongButton.getText().toString().trim();
                if ("新建部门".equals(text) || "新建子部门".equals(text)) {
                    NewDepartmentActivity.startNewDepartment(AllyTeamActivity.this, domainUri, true, currentDepartId, currentDepartName, true);
                } else {
                    NewAllyClassActivity.startAdd(this, currentDepartId, currentDepartName, title);
                }
            }
        }
    }

    /**
     * 刷新底部按钮
     */
    private void refreshBottomBar() {
        // Sets visibility and labels of the bottom buttons from userType and the current depth;
        // the click handlers act on these labels. Callers must have at least one level on the
        // stack, because the last step reads its top.
        if (userType == 1) {
            bottomBar.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            amongButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("添加成员");
            // A single stack entry means the root, where the labels name the team instead of a
            // sub-department.
            if (departStack.size() == 1) {
                amongButton.setText("新建部门");
                rightButton.setText("编辑团队名称");
            } else {
                amongButton.setText("新建子部门");
                rightButton.setText("编辑部门");
            }
        } else if (userType == 2) {
            bottomBar.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            amongButton.setVisibility(View.VISIBLE);
            // Deeper userType 2 levels: type 101 gets invite, new sub-category and edit, type 102
            // gets only the edit-team button, and any other type hides the bar.
            if (departStack.size() > 1 && departStack.get(departStack.size() - 1).getType() == 101) {
                currentDomainUri = domainUri;
                rightButton.setVisibility(View.VISIBLE);
                amongButton.setText("新建子分类");
                leftButton.setText("邀请加盟团队");
            } else if (departStack.size() > 1 && departStack.get(departStack.size() - 1).getType() == 102) {
                currentDomainUri = domainUri;
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText("编辑团队");
                amongButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            } else if (departStack.size() > 1) {
                bottomBar.setVisibility(View.GONE);
            } else {
                leftButton.setText("邀请加盟团队");
                amongButton.setText("新建分类");
                rightButton.setVisibility(View.GONE);
            }
        }

        // The search bar is hidden while a type 101 level is on top and shown for every other
        // type, whatever userType is.
        if (departStack.get(departStack.size() - 1).getType() == 101) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads a level from the network by the same type rule as a row tap, refreshing its cache
     * entry.
     */
    private void navigateToDepart(IxteRoDepartInfo departInfo) {
        if (departInfo.getType() == 101) {
            loadChildTree(departInfo.getId());
        } else {
            loadDepartAndUsers(departInfo.getId());
        }
    }

    /**
     * 推进部门节点
     *
     * @param allyTreeModel 部门
     */
    public void pushDepartLevel(AllyTreeModel allyTreeModel) {
        // Turns a tree node into a breadcrumb entry that keeps its id, name and type, so later
        // type checks read the stack entry instead of the tree node.
        IxteRoDepartInfoImpl ixteRoDepartInfo = new IxteRoDepartInfoImpl();
        ixteRoDepartInfo.setId(allyTreeModel.getUri());
        ixteRoDepartInfo.setName(allyTreeModel.getName());
        ixteRoDepartInfo.setType(allyTreeModel.getType());
        departStack.add(ixteRoDepartInfo);
        departPathAdapter.setDeparts(departStack);
        departPathAdapter.notifyDataSetChanged();
        // Scrolls the breadcrumb so the newest level stays in view on deep paths.
        departPathRecyclerView.scrollToPosition(departStack.size() - 1);
        refreshBottomBar();
    }


    /**
     * Shows the loading dialog and asks the server for organisation info about uri; it is the only
     * method here that shows the dialog, and the list loaders also dismiss it.
     */
    private void requestOrganizeInfo(String uri) {
        LoadingDialog.show(AllyTeamActivity.this, "");
        String url = new StringBuilder("http://").append(AppConfig.getServerHost()).append(":").append(AppConfig.getServerPort()).append("/").toString();
        RetrofitService service = RetrofitFactory.getRetrofit(url).create(RetrofitService.class);
        service.requestOrganizeInfo(uri).enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call, Response<BaseResponse<OrganizeInfoModel>> response) {
                LoadingDialog.dismiss();
                BaseResponse<OrganizeInfoModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getResult() != null) {
                    OrganizeInfoModel organizeInfoModel = baseResponse.getResult();
                    // An empty admin account leaves the adapter's selected account unchanged.
                    if (!StringUtils.isEmpty(organizeInfoModel.getCompanyAdmin()))
                        allyTeamAdapter.setSelectedAccount(organizeInfoModel.getCompanyAdmin());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                LoadingDialog.dismiss();
            }
        });
    }
}
