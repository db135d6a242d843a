/*
 * Shows one level of a department tree inside ObjectSelectActivity, reading the parent id, filters
 * and single or multi mode from the fragment arguments. The adapter loads that level's departments
 * and members and reports to onDataUpdate. Tapping a department pushes a new instance of this
 * fragment for it, one back-stack entry per level. Every tap is also recorded in the activity's
 * path, and the back handler set here pops the stack and that path together. In single mode a
 * member tap asks for confirmation and then ends the activity with that one id.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ObjectSelectActivity;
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

public class DepartObjectFragment extends Fragment implements ContactLoadCallback<ContactLoadResult> {
    /**
     * Id of the department whose children are listed; it stays "" without arguments and becomes
     * null if the arguments lack "pid".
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
            itemDisableFilter = (ContactItemFilter) args.getSerializable("itemDisableFilter");
            itemFilter = (ContactItemFilter) args.getSerializable("itemFilter");
            multi = args.getBoolean("multi", true);
        }

        final ObjectSelectActivity activity = (ObjectSelectActivity) getActivity();
        // Registered each time a level creates its view, so the level whose view was created last
        // is the last one to register a handler.
        activity.setBackHandler(new ObjectSelectActivity.BackHandler() {
            @Override
            public void handleBack() {
                if (getActivity() != null) {
                    // "0" is the root level. The flag pops departSelectTag inclusively, leaving the
                    // department tree. Deeper levels pop a single entry.
                    if ("0".equals(parentId)) {
                        getActivity().getSupportFragmentManager().popBackStack(ObjectSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                // Sits outside the getActivity() check, so the activity's path is popped on every
                // handled back press.
                activity.popDepartPath();
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.depart_select_layout2, container, false);
        emptyView = view.findViewById(R.id.rl_no_data_parent);
        listView = view.findViewById(R.id.depart_select_listview);
        // 7: 部门, 8: 部门成员
        ContactAdapterConfig config = new ContactAdapterConfig(7, 8);
        final ContactSelectAdapter adapter = new ContactSelectAdapter(activity, new ObjectTypeProvider(), config, this) {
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
        Class holderClass = multi ? CheckableContactHolder.class: ContactSelectHolder.class;
        adapter.addViewHolder(7, holderClass);
        adapter.addViewHolder(8, holderClass);
        adapter.setFilter(itemFilter);
        adapter.setDisableFilter(itemDisableFilter);
        // Results arrive through onDataUpdate, which toggles the empty view.
        adapter.query(parentId);
        listView.setAdapter(adapter);
        // 设置ListView的Item点击事件
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            ContactItem item = adapter.getDatas().getItem(position);
            ObjectSelectActivity selectActivity = (ObjectSelectActivity) getActivity();
            // Runs before the type check, so members are added to the activity's path as well as
            // departments.
            selectActivity.addDepartItem((ContactDataItem) item);
            if (item.getItemType() == 7) {
                Contact contact = ((ContactDataItem) item).getContact();
                String pid = contact.getContactId();
                String name = contact.getDisplayName();
                // The child level takes this level's filters and mode, so exclusions and disabled
                // entries apply at every depth.
                Fragment departFragment = new DepartObjectFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle childArgs = new Bundle();
                childArgs.putString("pid", pid);
                childArgs.putSerializable("itemFilter", itemFilter);
                childArgs.putSerializable("itemDisableFilter", itemDisableFilter);
                childArgs.putBoolean("multi", multi);
                departFragment.setArguments(childArgs);
                transaction.replace(R.id.depart_select_object_layout, departFragment);
                // The entry is named after the department's display name, which popBackStackTo can
                // use to return to that level.
                transaction.addToBackStack(name);
                transaction.commit();
            } else if (item.getItemType() == 8) {
                Contact contact = ((ContactDataItem) item).getContact();
                // Multi mode only toggles the row's checked state in the adapter; nothing is
                // reported to the activity here.
                if (multi) {
                    if (adapter.isSelected(position)) {
                        adapter.cancelItem(position);
                    } else {
                        adapter.selectItem(position);
                    }
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setMessage("是否将消息转发给: "+ contact.getDisplayName());
                    dialog.setPositiveButton("确定", v -> {
                        ArrayList<String> data = new ArrayList<>();
                        data.add(contact.getContactId());
                        // Pops the whole department tree, including the departSelectTag entry,
                        // before finishing with a one-element list holding the chosen id.
                        activity.getSupportFragmentManager().popBackStack(ObjectSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        activity.finishWithResult(data, false);
                    });
                    dialog.setNegativeButton("取消", v -> dialog.dismiss());
                    dialog.show();
                }
            }
        });

        return view;
    }

    /**
     * Maps item types to group names for the adapter: departments to DEPART, members to
     * DEPART_MEMBER, any other type to null.
     */
    private static class ObjectTypeProvider extends ContactGroupStrategy {
        ObjectTypeProvider() {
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

    /**
     * Flags 0 pops down to the named entry but keeps it, unlike the inclusive pop used to leave
     * the tree.
     */
    public void popBackStackTo(String tag) {
        getActivity().getSupportFragmentManager().popBackStack(tag, 0);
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
