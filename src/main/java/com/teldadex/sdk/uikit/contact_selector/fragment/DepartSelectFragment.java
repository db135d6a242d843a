/*
 * Shows one level of a department tree inside ContactSelectActivity, reading the parent id,
 * filters and single or multi mode from the fragment arguments. The adapter loads that level's
 * departments and members and reports to onDataUpdate. Tapping a department pushes another
 * instance of this fragment for it with the same filters and mode, one back-stack entry per level.
 * In multi mode a member tap toggles the row and tells the activity which contact was added or
 * removed. In single mode a tap leaves the tree and finishes the activity with that id at once.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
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
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.contact.holder.CheckableContactHolder;
import com.teldadex.sdk.uikit.contact.holder.ContactSelectHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartSelectFragment extends Fragment implements ContactLoadCallback<ContactLoadResult> {
    /**
     * It stays "" without arguments and becomes null if the arguments lack "pid"; the back handler
     * treats "0" as the root.
     */
    private String parentId = "";
    private ListView listView;
    private RelativeLayout emptyView;
    /**
     * Stays false without arguments; arguments without the key give true.
     */
    private boolean multi;
    private ContactItemFilter itemDisableFilter = null; // 指定不可用的联系人列表
    private ContactItemFilter itemFilter = null; // 指定过滤的联系人列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getString("pid");
            itemDisableFilter =  (ContactItemFilter) args.getSerializable("itemDisableFilter");
            itemFilter = (ContactItemFilter) args.getSerializable("itemFilter");
            multi = args.getBoolean("multi", true);
        }

        final ContactSelectActivity activity = (ContactSelectActivity) getActivity();
        // Registered each time a level creates its view; it only pops the back stack, and no path
        // is kept in the activity.
        activity.setBackHandler(new ContactSelectActivity.BackHandler() {
            @Override
            public void handleBack() {
                if (getActivity() != null) {
                    // "0" is the root level. The flag pops departSelectTag inclusively, leaving the
                    // department tree. Deeper levels pop one entry.
                    if ("0".equals(parentId)) {
                        getActivity().getSupportFragmentManager().popBackStack(ContactSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.depart_select_layout, container, false);
        emptyView = view.findViewById(R.id.rl_no_data_parent);
        listView = view.findViewById(R.id.depart_select_listview);
        // 7: 部门, 8: 部门成员
        ContactAdapterConfig config = new ContactAdapterConfig(7, 8);
        final ContactSelectAdapter adapter = new ContactSelectAdapter(activity, new SelectTypeProvider(), config, this) {
            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {

            }
        };

        // Multi mode uses checkable rows for both departments and members; single mode uses plain
        // selection rows.
        Class holderClass = multi ? CheckableContactHolder.class : ContactSelectHolder.class;
        adapter.addViewHolder(7, holderClass);
        adapter.addViewHolder(8, holderClass);
        adapter.setFilter(itemFilter);
        adapter.setDisableFilter(itemDisableFilter);
        // Results arrive through onDataUpdate, which toggles the empty view.
        adapter.query(parentId);
        listView.setAdapter(adapter);
        // 设置ListView的Item点击事件
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItem item = adapter.getDatas().getItem(position);
                if (item.getItemType() == 7) {
                    Contact contact = ((ContactDataItem) item).getContact();
                    String pid = contact.getContactId();
                    String name = contact.getDisplayName();
                    // The child level takes this level's filters and mode, so exclusions and
                    // disabled entries apply at every depth.
                    Fragment departFragment = new DepartSelectFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("pid", pid);
                    args.putSerializable("itemFilter", itemFilter);
                    args.putSerializable("itemDisableFilter", itemDisableFilter);
                    args.putBoolean("multi", multi);
                    departFragment.setArguments(args);
                    transaction.replace(R.id.depart_select_frame_layout, departFragment);
                    // The entry is named after the department's display name.
                    transaction.addToBackStack(name);
                    transaction.commit();
                } else if (item.getItemType() == 8) {
                    Contact contact = ((ContactDataItem) item).getContact();
                    if (multi) {
                        // The second argument to updateSelectedContact is true when a selected row
                        // is cancelled and false when a row is newly selected, keeping the
                        // activity's selection in step with the adapter.
                        if (adapter.isSelected(position)) {
                            adapter.cancelItem(position);
                            activity.updateSelectedContact(contact, true);
                        } else {
                            adapter.selectItem(position);
                            activity.updateSelectedContact(contact, false);
                        }
                    } else {
                        // Single mode finishes at once, with no confirmation step, after popping
                        // the whole tree including the departSelectTag entry.
                        ArrayList<String> data = new ArrayList<>();
                        data.add(contact.getContactId());
                        activity.getSupportFragmentManager().popBackStack(ContactSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        activity.finishWithResult(data);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Maps item types to group names for the adapter: departments to DEPART, members to
     * DEPART_MEMBER, any other type to null.
     */
    private static class SelectTypeProvider extends ContactGroupStrategy {
        SelectTypeProvider() {
            // These group names must match the strings returned by belongs.
            add("?", 0, "");
            add("DEPART", 1, "");
            add("DEPART_MEMBER", 2, "");
        }

        @Override
        public String belongs(ContactItem contact) {
            switch (contact.getItemType()) {
                case 7:
                    return "DEPART";
                case 8:
                    return "DEPART_MEMBER";
                default:
                    return null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataUpdate(ContactLoadResult contactLoadResult) {
        // A null or empty item list shows the empty view in place of the list; otherwise the list
        // is shown and the empty view hidden.
        if (contactLoadResult.getItems() == null || contactLoadResult.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
