/*
 * Lets the user pick the main members of an organization by browsing departments, then submits the
 * picks to the server. start passes the domain id, the domain name and any earlier picks. initView
 * wraps those picks into selectedMembers, shows a breadcrumb path of departments and loads
 * SelectMembersFragment for the starting department. The fragment calls addMember, removeMember,
 * addDepart and removeDepart, which keep selectedMembers, departInfos and the count label in step.
 * onActivityResult rebuilds the list after the search (702) or selected-list (700) screens, and
 * confirm calls submit, which posts the list and returns RESULT_OK on success.
 */
package com.teldadex.zhihui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.DepartPathAdapter;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.fragment.SelectMembersFragment;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;
import com.teldadex.zhihui.organization.model.MembersParam;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.departimpl.IxteRoDepartInfoImpl;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加主要成员
 */
public class AddMembersActivity extends UI implements View.OnClickListener {
    private TextView confirmSelectText;
    private TextView selectAllText;
    private RecyclerView pathRecyclerView;
    private DepartPathAdapter departPathAdapter;
    /**
     * Stays "0" when the starting intent has no domainUri extra; the fragment receives it as its
     * pid argument.
     */
    public String domainUri = "0";//当前groupUri
    public String domainName;//当前group别名
    /**
     * The one list of picks: every add, remove and result handler edits it and then rewrites the
     * count label, and submit reads it to build the request.
     */
    public List<IxteRoUserInfo> selectedMembers = new ArrayList<>();//已选成员
    /**
     * Set through setBackKeyListener; onKeyDown hands every back key to it, so a listener must be
     * registered before the user presses back.
     */
    private BackKeyListener backKeyListener;
    /**
     * Breadcrumb path shown in pathRecyclerView, root department first; addDepart appends,
     * removeDepart and the path click handler remove, and the adapter is notified after each
     * change.
     */
    private ArrayList<IxteRoDepartInfo> departInfos;
    private SelectMembersFragment selectMembersFragment;

    // 开启器
    public static void start(Activity activity, String domainUri, String domainName, ArrayList<MemberSelectedModel> oldMembers, int requestCode) {
        // Opens this screen for a result under the caller's requestCode. SINGLE_TOP reuses an
        // instance already on top, and oldMembers travels as current_selected_data so earlier
        // picks start out selected.
        Intent intent = new Intent();
        intent.setClass(activity, AddMembersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("domainUri", domainUri);
        intent.putExtra("domainName", domainName);
        intent.putExtra("current_selected_data", oldMembers);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        confirmSelectText = findViewById(R.id.tvConfirmSelect);
        selectAllText = findViewById(R.id.tvSelectAll);
        pathRecyclerView = findViewById(R.id.recyclerview_depart_path);
        departInfos = new ArrayList<>();
        // Root node of the path; its id is set only when a domainUri extra exists, otherwise only
        // the name (the company title) is filled.
        IxteRoDepartInfoImpl departInfo = new IxteRoDepartInfoImpl();
        if (getIntent().hasExtra("domainUri")) {
            domainUri = getIntent().getStringExtra("domainUri");
            domainName = getIntent().getStringExtra("domainName");
            departInfo.setId(domainUri);
        } else {
            domainName = FilePaths.companyTitle;
        }
        departInfo.setName(domainName);
        // Earlier picks are not copied into a concrete user type: each one is wrapped so account,
        // name and duty are read from its model.
        ArrayList<MemberSelectedModel> members = getIntent().getParcelableArrayListExtra("current_selected_data");
        if (members != null && members.size() > 0) {
            selectedMembers.clear();
            for (MemberSelectedModel memberSelectedModel : members) {
                // Minimal user view over a MemberSelectedModel: account, name and a duty entry in
                // the extension map come from the model, and every other getter returns null or 0.
                IxteRoUserInfo userInfo = new IxteRoUserInfo() {
                    @Override
                    public String getAccount() {
                        return memberSelectedModel.getAccount();
                    }

                    @Override
                    public Map<String, Object> getExtensionMap() {
                        // A new map is built on each call, so changes made to a returned map are
                        // lost; the search and select-all handlers read duty back from here.
                        Map<String, Object> extension = new HashMap<>();
                        extension.put("duty", memberSelectedModel.getDuty());
                        return extension;
                    }

                    @Override
                    public String getName() {
                        return memberSelectedModel.getName();
                    }

                    @Override
                    public String getAvatar() {
                        return null;
                    }

                    @Override
                    public String getBirthday() {
                        return null;
                    }

                    @Override
                    public long getBits() {
                        return 0;
                    }

                    @Override
                    public String getBizrole() {
                        return null;
                    }

                    @Override
                    public String getDomain() {
                        return null;
                    }

                    @Override
                    public String getEmail() {
                        return null;
                    }

                    @Override
                    public String getExtension() {
                        return null;
                    }


                    @Override
                    public GenderEnum getGenderEnum() {
                        return null;
                    }

                    @Override
                    public String getMobile() {
                        return null;
                    }

                    @Override
                    public String getPassword() {
                        return null;
                    }


                    @Override
                    public String getPath() {
                        return null;
                    }

                    @Override
                    public String getPid() {
                        return null;
                    }

                    @Override
                    public long getPriority() {
                        return 0;
                    }

                    @Override
                    public String getSignature() {
                        return null;
                    }

                    @Override
                    public int getType() {
                        return 0;
                    }
                };
                selectedMembers.add(userInfo);
            }
        }

        pathRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        departInfos.add(departInfo);
        departPathAdapter = new DepartPathAdapter(this, departInfos);
        pathRecyclerView.setAdapter(departPathAdapter);
        // The fragment gets the starting department and its id as pid. The transaction is put on
        // the back stack under the department name, which is the tag popToTag later looks for.
        selectMembersFragment = new SelectMembersFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pid", domainUri);
        bundle.putSerializable("depart", departInfo);
        selectMembersFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.depart_frame_layout, selectMembersFragment);
        fragmentTransaction.addToBackStack(domainName);
        fragmentTransaction.commit();
        // Tapping a breadcrumb pops the fragment stack back to that department's tag, then drops
        // every path entry after it. Example: size 4, position 1: i is 2 and then 3, so index 2 is
        // removed twice, leaving entries 0 and 1. Tapping the last entry removes nothing.
        departPathAdapter.setOnItemClickListener((view, position) -> {
            selectMembersFragment.popToTag(departInfos.get(position).getName());
            int size = departInfos.size();
            if (position < size - 1) {
                for (int i = 0; i < size; i++) {
                    if (position < i) {
                        departInfos.remove(position + 1);
                    }
                }
            }
            departPathAdapter.notifyDataSetChanged();
        });

        // 搜索
        findViewById(R.id.ll_search).setOnClickListener((view) -> {
            // Converts the picks into parcelable models for SearchMembersActivity, sending a
            // missing or empty duty as the placeholder text; the answer arrives in
            // onActivityResult under request code 702.
            ArrayList<MemberSelectedModel> currentMembers= new ArrayList<>();
            for (IxteRoUserInfo userInfo : selectedMembers) {
                MemberSelectedModel memberSelectedModel = new MemberSelectedModel();
                memberSelectedModel.setAccount(userInfo.getAccount());
                memberSelectedModel.setName(userInfo.getName());
                Map<String, Object> map = userInfo.getExtensionMap();
                String duty = "";
                if (map != null && map.containsKey("duty")) {
                    duty = (String) map.get("duty");
                }
                if (TextUtils.isEmpty(duty)) duty = "暂无岗位";
                memberSelectedModel.setDuty(duty);
                currentMembers.add(memberSelectedModel);
            }
            SearchMembersActivity.start(AddMembersActivity.this, domainName, currentMembers, 702);
        });

        confirmSelectText.setOnClickListener(this);
        findViewById(R.id.tvSelectAll).setOnClickListener(this);

        // Shows the preselected count; for example, three earlier picks give 已选(3人).
        selectAllText.setText(String.format("已选(%d人)", selectedMembers.size()));
    }

    //提交主要成员
    private void submit() {
        // An empty list stops here with a prompt, so neither the loading dialog nor a request is
        // started.
        if (selectedMembers.size() == 0) {
            GlobalToastUtils.showNormalShort("请选择组织主要成员");
            return;
        }
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        RetrofitService service = RetrofitFactory.getRetrofit(String.format("http://%s:%s/", AppConfig.getServerHost(),AppConfig.getServerPort())).create(RetrofitService.class);
        LoadingDialog.show(AddMembersActivity.this, "");
        List<MembersParam> members = new ArrayList<>();
        // Each member is sent only as name plus account (as username); duty is not part of the
        // request.
        for (IxteRoUserInfo userInfo : selectedMembers) {
            MembersParam m = new MembersParam();
            m.setName(userInfo.getName());
            m.setUsername(userInfo.getAccount());
            members.add(m);
        }
        service.addOrganizeMainMembers(token, members).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                // Only code 200 closes the screen with RESULT_OK; any other code shows the server
                // message and keeps the screen open. A response without a body only closes the
                // loading dialog.
                if (response != null && response.body() != null) {
                    BaseResponse responseBody = response.body();
                    if (responseBody.code == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        GlobalToastUtils.showErrorShort(responseBody.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // On a transport or conversion failure the dialog is closed and a generic network
                // error is shown; the picks stay in place for another try.
                LoadingDialog.dismiss();
                GlobalToastUtils.showErrorShort(R.string.net_error);
            }
        });
    }

    /**
     * index is a position in selectedMembers, not an account; after removal, later members shift
     * down by one.
     */
    public void removeMember(int index) {
        selectedMembers.remove(index);
        selectAllText.setText(String.format("已选(%d人)", selectedMembers.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && resultCode == RESULT_OK) {
            // The selected-list screen returns the accounts to keep. Existing entries whose
            // account matches are kept in the returned order, and all others are dropped. A null
            // list leaves the picks unchanged. Example: picks A, B, C with C, A returned leave C,
            // A.
            if (requestCode == 700) {//已选成员
                List<MemberSelectedModel> returnData = intent.getParcelableArrayListExtra("return_members_data");
                if (returnData != null) {
                    List<IxteRoUserInfo> selected = new ArrayList<>();
                    for (MemberSelectedModel model : returnData) {
                        for (IxteRoUserInfo userInfo : selectedMembers) {
                            if (TextUtils.equals(model.getAccount(), userInfo.getAccount())) {
                                selected.add(userInfo);
                            }
                        }
                    }
                    selectedMembers.clear();
                    selectedMembers.addAll(selected);
                }
                selectAllText.setText(String.format("已选(%d人)", selectedMembers.size()));
            } else if (requestCode == 702) {//搜索
                List<MemberSelectedModel> returnData = intent.getParcelableArrayListExtra("return_members_data");
                // Search results replace the picks outright: the old list is cleared and each
                // returned model is wrapped the same way as in initView.
                selectedMembers.clear();
                for (MemberSelectedModel memberSelectedModel : returnData) {
                    IxteRoUserInfo userInfo = new IxteRoUserInfo() {
                        @Override
                        public String getAccount() {
                            return memberSelectedModel.getAccount();
                        }

                        @Override
                        public Map<String, Object> getExtensionMap() {
                            Map<String, Object> extension = new HashMap<>();
                            extension.put("duty", memberSelectedModel.getDuty());
                            return extension;
                        }

                        @Override
                        public String getName() {
                            return memberSelectedModel.getName();
                        }

                        @Override
                        public String getAvatar() {
                            return null;
                        }

                        @Override
                        public String getBirthday() {
                            return null;
                        }

                        @Override
                        public long getBits() {
                            return 0;
                        }

                        @Override
                        public String getBizrole() {
                            return null;
                        }

                        @Override
                        public String getDomain() {
                            return null;
                        }

                        @Override
                        public String getEmail() {
                            return null;
                        }

                        @Override
                        public String getExtension() {
                            return null;
                        }


                        @Override
                        public GenderEnum getGenderEnum() {
                            return null;
                        }

                        @Override
                        public String getMobile() {
                            return null;
                        }

                        @Override
                        public String getPassword() {
                            return null;
                        }


                        @Override
                        public String getPath() {
                            return null;
                        }

                        @Override
                        public String getPid() {
                            return null;
                        }

                        @Override
                        public long getPriority() {
                            return 0;
                        }

                        @Override
                        public String getSignature() {
                            return null;
                        }

                        @Override
                        public int getType() {
                            return 0;
                        }
                    };
                    selectedMembers.add(userInfo);
                }
                selectAllText.setText(String.format("已选(%d人)", selectedMembers.size()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Confirm submits the picks. The count label opens MembersSelectedActivity with the picks
        // in the same model form used for search, and its answer comes back under request code
        // 700.
        if (view == confirmSelectText) {
            submit();
        } else if (view.getId() == R.id.tvSelectAll) {
            ArrayList<MemberSelectedModel> currentMembers= new ArrayList<>();
            for (IxteRoUserInfo userInfo : selectedMembers) {
                MemberSelectedModel memberSelectedModel = new MemberSelectedModel();
                memberSelectedModel.setAccount(userInfo.getAccount());
                memberSelectedModel.setName(userInfo.getName());
                Map<String, Object> map = userInfo.getExtensionMap();
                String duty = "";
                if (map != null && map.containsKey("duty")) {
                    duty = (String) map.get("duty");
                }
                if (TextUtils.isEmpty(duty)) duty = "暂无岗位";
                memberSelectedModel.setDuty(duty);
                currentMembers.add(memberSelectedModel);
            }
            MembersSelectedActivity.start(AddMembersActivity.this, currentMembers, 700);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        initView();
    }

    @Override
    protected void onDestroy() {
        departInfos.clear();
        backKeyListener = null;
        selectMembersFragment = null;
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and passed to backKeyListener; returning true keeps the
        // default back handling from running for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyListener.onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Removes the first path entry equal to lastData, then redraws the path.
     */
    public void removeDepart(IxteRoDepartInfo lastData) {
        departInfos.remove(lastData);
        departPathAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without checking whether the account is already present, so the same member can
     * appear twice; the label shows the raw list size.
     */
    public void addMember(IxteRoUserInfo userInfo) {
        selectedMembers.add(userInfo);
        selectAllText.setText(String.format("已选(%d人)", selectedMembers.size()));
    }

    public interface BackKeyListener {
        void onBack();
    }

    public void setBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    /**
     * Appends a level to the path, hands the list to the adapter, and scrolls to index size-1 so
     * the newest level is visible.
     */
    public void addDepart(IxteRoDepartInfo departInfo) {
        departInfos.add(departInfo);
        departPathAdapter.setDeparts(departInfos);
        pathRecyclerView.scrollToPosition(departInfos.size() - 1);
        departPathAdapter.notifyDataSetChanged();
    }
}
