/*
 * Shows the teams of one kind, chosen by an int extra, in a list whose rows open a team chat.
 * onCreate reads the kind code and uses it to pick the toolbar title and the TeamTypeEnum. It
 * shows a toast when the count query returns zero, then loads the list through ContactDataAdapter
 * with a ContactDataProvider built for that code. A team cache observer reloads the list on any
 * team update or removal, and onDataLoaded switches between the list and a no-data view.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactDataAdapter;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactDataList;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.teamlist.core.callback.OnDataLoadedListener;
import com.teldadex.sdk.uikit.teamlist.core.provider.ContactDataProvider;
import com.teldadex.sdk.uikit.teamlist.core.viewholder.CustomerHolder;
import com.teldadex.sdk.uikit.teamlist.core.viewholder.LabelHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.List;

/**
 * 群列表activity
 */

public class TeamCustomerListActivity extends UI implements AdapterView.OnItemClickListener, OnDataLoadedListener<ContactDataList> {


    private ListView groupListView;
    private ContactDataAdapter adapter;
    private RelativeLayout noDataLayout;
    private int teamType;

    /**
     * Puts every row of item type 2 under the single group "?" registered in the constructor.
     * Other types return null.
     */
    private static class CustomerTitleProvider extends ContactGroupStrategy {

        CustomerTitleProvider() {
            add("?", 0, "");
        }

        @Override
        public String belongs(ContactItem item) {
            int type = item.getItemType();
            if (type != 2) {
                return null;
            }

            String index = "?";

            return index;
        }

    }

    private void registerTeamListener(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamListener);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamListener);
        }
    }

    /**
     * Reloads the whole list on any team update or removal. It is registered at the end of
     * onCreate and removed in onDestroy.
     */
    TeamDataCache.TeamDataChangedObserver teamListener = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to 131074, which the branches below treat like 131075 and
        // 131076.
        teamType = intent.getIntExtra("EXTRA_DATA_ITEM_TYPES", 131074);

        setContentView(R.layout.group_list_activity);
        noDataLayout = findViewById(R.id.rl_no_data_parent);
        ToolBarOptions options = new ToolBarOptions();
        // 131077 takes its title from RoleManagerUtil, and any other unlisted code gets an empty
        // title.
        options.title = teamType == 131074 ? getResources().getString(R.string.advanced_team) :
                teamType == 131073 ? getResources().getString(R.string.discussion_group) :
                        teamType == 131075 ? getResources().getString(R.string.my_manager_team) :
                                teamType == 131076 ? getResources().getString(R.string.my_join_team) :
                                        teamType == 131077 ? RoleManagerUtil.getInstance().showColumnName() : "";

        setToolBar(R.id.toolbar, options);

        groupListView = findViewById(R.id.group_list);
        ContactGroupStrategy titleProvider = new CustomerTitleProvider();
        ContactDataProvider dataProvider = new ContactDataProvider(teamType);
        // The overrides add nothing: no pre-ready work, no extra non-data rows and no post-load
        // step.
        adapter = new ContactDataAdapter(this, titleProvider, dataProvider, this) {
            @Override
            protected void onPreReady() {

            }

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {

            }

        };
        // Type -1 rows use LabelHolder and type 2 rows use CustomerHolder. onItemClick acts only
        // on type 2.
        adapter.addViewHolder(-1, LabelHolder.class);
        adapter.addViewHolder(2, CustomerHolder.class);
        groupListView.setAdapter(adapter);
        groupListView.setOnItemClickListener(this);

        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard on every scroll state change.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // This local shadows the int field, hence this.teamType below. For 131077 or an unlisted
        // code it stays null and is passed to the count query as is.
        TeamTypeEnum teamType = null;
        if (this.teamType == 131074 ||
                this.teamType == 131075 ||
                this.teamType == 131076) {
            teamType = TeamTypeEnum.Advanced;
        } else if (this.teamType == 131073) {
            teamType = TeamTypeEnum.Normal;
        }
        int teamCount = UcSTARSDKClient.getService(TeamService.class).queryTeamCountByTypeBlock(teamType);
        // With zero teams, only the codes mapped to Advanced or Normal get a toast. For example,
        // 131073 shows no_normal_team, while 131077 shows nothing.
        if (teamCount == 0) {
            if (this.teamType == 131074 ||
                    this.teamType == 131075 ||
                    this.teamType == 131076) {
                GlobalToastUtils.showNormalShort(R.string.no_team);
            } else if (this.teamType == 131073) {
                GlobalToastUtils.showNormalShort(R.string.no_normal_team);
            }
        }

        // onDataLoaded then decides whether the list or the no-data layout is visible.
        adapter.load(true);

        registerTeamListener(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamListener(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = (ContactItem) adapter.getItem(position);
        // Type 2 rows are ContactDataItem, and the contact id is passed to startTeamSession.
        if (item.getItemType() == 2) {
            ContactDataItem customer = (ContactDataItem) item;
            SessionHelper.startTeamSession(this, customer.getContact().getContactId());
        }
    }

    /**
     * Launch helper that stores t under the extra that onCreate reads.
     */
    public final static void start(Context context, int t) {
        Intent intent = new Intent();
        intent.setClass(context, TeamCustomerListActivity.class);
        intent.putExtra("EXTRA_DATA_ITEM_TYPES", t);
        context.startActivity(intent);
    }

    @Override
    public void onDataLoaded(ContactDataList data) {
        //显示隐藏无数据界面展示
        if (data.getItems() == null || data.getItems().size() < 1) {
            // A null or empty item list shows the no-data layout instead of the list.
            noDataLayout.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
        }
    }
}
