/*
 * Lists either the organizations a user has joined or an organization's main members, chosen by
 * the authorType extra. Each static starter packs its own serializable list under its own key.
 * initView reads authorType and, for 0, fills HisOrganizationAdapter from
 * "joinedOrganizeModelList". For any other value it fills MainMemberAdapter from
 * "mainMemberModelList" and makes a tap on a member open that member's home page.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.adapter.HisOrganizationAdapter;
import com.teldadex.zhihui.organization.adapter.MainMemberAdapter;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.organization.model.MainMemberModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 他的组织
 */
public class HisOrganizationActivity extends BaseUIActivity {

    private TextView titleView;
    private RecyclerView recyclerView;
    private List<JoinedOrganizeModel> joinedOrganizations = new ArrayList<>();
    private List<MainMemberModel> mainMembers = new ArrayList<>();
    private HisOrganizationAdapter adapter;
    private MainMemberAdapter mainMemberAdapter;
    /**
     * 0 selects the organization list; any other value selects the member list.
     */
    private int authorType;
    /**
     * Only startWithOrganizations sets this. In member mode it stays null and is never read.
     */
    private String username;

    /**
     * 启动方式，组织列表和主要成员传递的数据结构不同，加以区分以便采用不同的解析方式
     * */
    public static void startWithOrganizations(Context context, int type, String username, ArrayList<JoinedOrganizeModel> joinedOrganizeModelList) {
        Intent intent = new Intent(context, HisOrganizationActivity.class);
        Bundle bundle = new Bundle();
        // The type goes straight onto the intent while the other values go into a bundle merged in
        // by putExtras; getIntent reads both the same way.
        intent.putExtra("key_authorType", type);
        bundle.putString("key_username", username);
        bundle.putSerializable("joinedOrganizeModelList", joinedOrganizeModelList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The type passed here must not be 0, or initView will look for the organization list, which
     * this starter never adds.
     */
    public static void startWithMembers(Context context, int type, ArrayList<MainMemberModel> mainMembers) {
        Intent intent = new Intent(context, HisOrganizationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("key_authorType", type);
        bundle.putSerializable("mainMemberModelList", mainMembers);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_his_organization;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title);
        authorType = getIntent().getIntExtra("key_authorType", 0);
        username = getIntent().getStringExtra("key_username");
        recyclerView = findViewById(R.id.hisOrganization);
        if (authorType == 0) {
            // 将加入的组织数据存至 joinedOrganizations
            joinedOrganizations.addAll((List<JoinedOrganizeModel>) getIntent().getSerializableExtra("joinedOrganizeModelList"));
            // When the shown user is the logged-in account the title reads "my organizations" with
            // the count, so 3 entries give "我的组织(3)". Any other user gets the "TA的组织" title with
            // the same count.
            if (username.equals(AppConfig.getAccount())) titleView.setText("我的组织" + "("+ joinedOrganizations.size() +")");
            else titleView.setText("TA的组织" + "("+ joinedOrganizations.size() +")");
            adapter = new HisOrganizationAdapter(recyclerView, joinedOrganizations);
            recyclerView.setAdapter(adapter);
        } else {
            // 展示携带的主要成员信息
            titleView.setText("主要成员");
            mainMembers.addAll((List<MainMemberModel>) getIntent().getSerializableExtra("mainMemberModelList"));
            mainMemberAdapter = new MainMemberAdapter(recyclerView, false);
            recyclerView.setAdapter(mainMemberAdapter);
            // 填充内容
            mainMemberAdapter.setNewData(mainMembers);
            recyclerView.addOnItemTouchListener(new OnItemClickListener<MainMemberAdapter>() {
                @Override
                public void onItemClick(MainMemberAdapter adapter, View view, int position) {
                    MainMemberModel item = adapter.getItem(position);
                    // Opens the tapped member's home page with type 0; a null item from getItem is
                    // ignored.
                    if (item != null) HomePageActivity.start(HisOrganizationActivity.this, 0, item.getUsername());
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // The back button only closes this screen.
        findViewById(R.id.fl_back).setOnClickListener(v->finish());
    }
}
