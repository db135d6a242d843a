/*
 * Lists contacts through a ContactListAdapter, shows an empty-state layout instead of the list
 * when a load returns nothing, and starts a team session when a contact row is clicked.
 * onCreateView binds noDataLayout and listView, then calls initView. initView creates the adapter
 * with this fragment as callback, toasts when the SDK reports no Advanced or AdvancedInner teams,
 * loads the data and registers teamObserver with TeamDataCache. Team updates and removals trigger
 * a full reload until onDestroyView unregisters the observer.
 */
package com.teldadex.zhihui.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.contact.holder.UserHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.datasource.provider.ContactDataProvider;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

import java.util.List;

public class JoinGroupFragment extends Fragment implements ContactLoadCallback<ContactLoadResult>, AdapterView.OnItemClickListener {

    /**
     * Created in initView; teamObserver and onItemClick both dereference it, so they rely on
     * initView having run.
     */
    private ContactListAdapter adapter;

    private ListView listView;

    private RelativeLayout noDataLayout;

    public JoinGroupFragment() {

    }

    private void initView() {
        // 数据源
        ContactDataProvider dataSet = new ContactDataProvider();
        // 列表过滤配置
        ContactAdapterConfig adapterConfig = new ContactAdapterConfig(131076);
        // This fragment is the load callback, so every completed load reaches onDataUpdate; the
        // three hooks are left empty.
        adapter = new ContactListAdapter(getActivity(), dataSet, adapterConfig, this) {
            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPreReady() {

            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {

            }
        };

        // Type -1 rows use LetterHolder and type 2 rows use UserHolder; only type 2 rows respond
        // to clicks.
        adapter.addViewHolder(-1, LetterHolder.class);
        adapter.addViewHolder(2, UserHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Sums the Advanced and AdvancedInner team counts; only a total of zero shows the toast,
        // and loading continues regardless.
        int joinTeamCount = UcSTARSDKClient.getService(TeamService.class).queryTeamCountByTypeBlock(TeamTypeEnum.Advanced)
                + UcSTARSDKClient.getService(TeamService.class).queryTeamCountByTypeBlock(TeamTypeEnum.AdvancedInner);

        if (joinTeamCount == 0) {
            GlobalToastUtils.showNormalShort(R.string.no_team);
        }

        // 加载数据
        adapter.load(true);
        // Each onCreateView registers the observer once, and onDestroyView removes it, keeping
        // registrations paired across view recreation.
        registerTeamUpdateObserver(true);
    }

    private void registerTeamUpdateObserver(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamObserver);
        }
    }

    /**
     * Initialised with the fragment instance, before initView registers it; both callbacks reload
     * the entire list instead of applying the individual change.
     */
    TeamDataCache.TeamDataChangedObserver teamObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up before initView because it attaches the adapter and listener to
        // listView.
        View view = inflater.inflate(R.layout.fragment_common_list_layout, container, false);
        noDataLayout = view.findViewById(R.id.rl_no_data_parent);
        listView = view.findViewById(R.id.group_list);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerTeamUpdateObserver(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts all adapter rows, so letter rows of type -1 are reached here and
        // ignored.
        ContactItem item = (ContactItem) adapter.getItem(position);
        if (item.getItemType() == 2) {
            // For a type 2 row, the contact id is used as the team id of the session to open.
            SessionHelper.startTeamSession(getActivity(), ((ContactDataItem) item).getContact().getContactId());
        }
    }

    /**
     * The argument string is stored under join_args, so it is kept with the fragment's arguments
     * on recreation.
     */
    public static JoinGroupFragment newInstance(String str) {
        JoinGroupFragment fragment = new JoinGroupFragment();
        Bundle b = new Bundle();
        b.putString("join_args", str);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDataUpdate(ContactLoadResult data) {
        // Null or empty items show the empty-state layout and hide the list; anything else
        // reverses the two.
        if (data.getItems() == null || data.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
