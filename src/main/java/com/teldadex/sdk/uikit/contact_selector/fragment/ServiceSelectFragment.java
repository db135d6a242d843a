/*
 * Shows a two-level list of service entries and lets the user pick one account for the host
 * ServiceSelectActivity. With an empty "id" argument it asks TeamService for the member list of
 * teamId and fills items asynchronously. Otherwise it copies the entries stored under that id in
 * MsgIndexBuilder.itemsById. Clicking an entry at the id level pushes a new ServiceSelectFragment
 * for that entry's teamId, which carries the same filters and flags. Clicking a member in
 * single-select mode returns its account. The items field is shared by the adapter and both
 * loading paths.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ServiceSelectActivity;
import com.teldadex.sdk.uikit.contacts.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.contacts.core.model.ServiceItem;
import com.teldadex.sdk.uikit.contacts.core.query.MsgIndexBuilder;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服选择
 */
public class ServiceSelectFragment extends Fragment {
    private boolean multiSelect;
    private RelativeLayout emptyView;
    private ListView listView;
    /**
     * Created in whichever branch runs, always before listView.setAdapter.
     */
    ContactListAdapter adapter = null;
    /**
     * The adapter is constructed over this list, and the async callback appends to it before
     * calling setItems.
     */
    List<ServiceItem> items = new ArrayList<>();
    /**
     * These "" defaults only hold without a bundle; Bundle.getString returns null for a missing
     * key.
     */
    private String parentId = "";
    private String itemId = "";
    private String teamId = "";
    private ContactItemFilter disableFilter = null;
    private ContactItemFilter filter = null;
    private boolean showManagersOnly = false; // 仅选择主管

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            parentId = arguments.getString("pid");
            itemId = arguments.getString("id");
            teamId = arguments.getString("teamId");
            disableFilter = (ContactItemFilter) arguments.getSerializable("itemDisableFilter");
            filter = (ContactItemFilter) arguments.getSerializable("itemFilter");
            // Defaults to true when the key is absent, so single selection needs an explicit false
            // from the caller.
            multiSelect = arguments.getBoolean("multi", true);
            // Defaults to false when the key is absent.
            showManagersOnly = arguments.getBoolean("isOnlyShowManager");
        }

        // getActivity() is cast to ServiceSelectActivity, so hosting this fragment elsewhere
        // throws ClassCastException.
        ServiceSelectActivity activity = (ServiceSelectActivity) getActivity();
        // Back with pid "0" pops through departSelectTag inclusively, and any other pid pops one
        // entry; unlike the object selectors, nothing else runs.
        activity.setBackPressListener(new ServiceSelectActivity.BackPressListener() {
            @Override
            public void onBack() {
                if (getActivity() != null) {
                    if ("0".equals(parentId)) {
                        getActivity().getSupportFragmentManager().popBackStack(ServiceSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.service_select_layout, container, false);
        emptyView = view.findViewById(R.id.rl_no_data_parent);
        listView = view.findViewById(R.id.depart_select_listview);

        // items is a field that outlives the view, so clearing it keeps rows from repeating when
        // onCreateView runs again.
        items.clear();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing "id" also selects the
        // member-query level.
        if (TextUtils.isEmpty(itemId)) {
            // The adapter exists before the request is sent, so the callback can update it; the
            // list stays empty until a result arrives.
            adapter = new ContactListAdapter(getActivity(), items);
            UcSTARSDKClient.getService(TeamService.class).queryServiceMemberList(teamId)
                    .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                        @Override
                        public void onResult(int code, List<TeamMember> members, Throwable exception) {
                            // A null member list still reaches setItems and updateEmptyView, so
                            // the empty items list shows the empty view.
                            if (members != null) {
                                for (int i = 0; i < members.size(); i++) {
                                    ServiceItem item = new ServiceItem();
                                    item.name = members.get(i).getName();
                                    item.account = members.get(i).getAccount();
                                    // Every member row gets type 10.
                                    item.type = 10;
                                    // Example: of 5 members with one Owner and one Manager, only
                                    // those 2 are added when showManagersOnly is true; otherwise
                                    // all 5 are.
                                    if (showManagersOnly) {
                                        if (TeamMemberType.Manager == members.get(i).getType() || TeamMemberType.Owner == members.get(i).getType()) {
                                            items.add(item);
                                        }
                                    } else {
                                        items.add(item);
                                    }
                                }
                            }
                            adapter.setItems(items);
                            updateEmptyView(items);
                        }
                    });
        } else {
            // The map lookup may return null; the loop condition below handles that case.
            List<ServiceItem> groups = MsgIndexBuilder.itemsById.get(itemId);
            // The empty state is decided from groups here, before any copying into items.
            updateEmptyView(groups);
            for (int i = 0; groups != null && i < groups.size(); i++) {
                // Each entry is copied field by field, so items holds its own objects rather than
                // the ones stored in itemsById.
                ServiceItem item = new ServiceItem();
                item.type = groups.get(i).type;
                item.name = groups.get(i).name;
                item.label = groups.get(i).label;
                item.detail = groups.get(i).detail;
                item.teamId = groups.get(i).teamId;
                item.extra = groups.get(i).extra;
                item.title = groups.get(i).title;
                item.account = groups.get(i).account;
                items.add(item);
            }
            adapter = new ContactListAdapter(getActivity(), items);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceItem item = adapter.getItem(position);
                // A non-empty itemId marks the id level, where a click opens the member list
                // instead of selecting an account.
                if (!TextUtils.isEmpty(itemId)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment fragment = new ServiceSelectFragment();
                    Bundle data = new Bundle();
                    // Empty pid and id make the child take the member-query branch with
                    // item.teamId, and its back action pops just one entry.
                    data.putString("pid", "");
                    data.putString("id", "");
                    data.putString("teamId", item.teamId);
                    data.putSerializable("itemFilter", filter);//item过滤规则
                    data.putSerializable("itemDisableFilter", disableFilter);
                    data.putBoolean("isOnlyShowManager", showManagersOnly);//true时仅选择主管
                    data.putBoolean("multi", multiSelect);
                    fragment.setArguments(data);
                    fragmentTransaction.replace(R.id.depart_select_frame_layout, fragment);
                    // The back stack entry is named after the clicked item's title.
                    fragmentTransaction.addToBackStack(item.title);
                    fragmentTransaction.commit();

                } else {
                    // In multi-select mode a member click has no effect here.
                    if (!multiSelect) {
                        // Selecting the current account is refused with a toast.
                        if (SDKGlobal.currAccount().equals(item.account)) {
                            GlobalToastUtils.showNormalShort("不能对自己账号进行操作");
                            return;
                        }
                        ArrayList<String> data = new ArrayList<>();
                        data.add(item.account);
                        // Clears the selection stack through departSelectTag, then passes a
                        // one-element account list to returnSelected.
                        activity.getSupportFragmentManager().popBackStack(ServiceSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        activity.returnSelected(data);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Visibility follows groups: a list with one or more entries shows the list, and an empty list
     * shows the empty view instead.
     */
    public void updateEmptyView(List<ServiceItem> groups) {
        if (items == null || (items.size() < 1 && groups == null) || groups.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
