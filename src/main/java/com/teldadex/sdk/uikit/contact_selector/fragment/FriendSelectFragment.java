/*
 * Shows a selectable list of friend contacts for forwarding a message and hands the chosen contact
 * back to the host ObjectSelectActivity. onCreateView reads the "pid" and filter arguments and
 * installs a back handler on the activity. It then builds a ContactSelectAdapter with config 1 and
 * FriendSelectProvider grouping, and wires a click handler that confirms and finishes with the
 * contact id. Each onResume reloads the adapter, which reports back through onDataUpdate to switch
 * between the list and the empty view. The host must be an ObjectSelectActivity, since
 * getActivity() is cast to it.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ObjectSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.contact.holder.ContactSelectHolder;
import com.teldadex.sdk.uikit.contact.holder.DepartSelectHolder;
import com.teldadex.sdk.uikit.contact.holder.RecentSessionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友选择
 */
public class FriendSelectFragment extends Fragment implements ContactLoadCallback<ContactLoadResult> {
    private ListView listView;
    private View emptyView;
    private ContactSelectAdapter adapter;
    /**
     * Read from the "pid" argument; only the value "0" makes back navigation pop the whole
     * selection stack instead of a single entry.
     */
    private String parentId;
    /**
     * Both filters come from serialized arguments, stay null when there is no bundle, and are
     * passed unchanged to the adapter.
     */
    private ContactItemFilter disableFilter = null;
    private ContactItemFilter filter = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            parentId = bundle.getString("pid");
            disableFilter = (ContactItemFilter) bundle.getSerializable("itemDisableFilter");
            filter = (ContactItemFilter) bundle.getSerializable("itemFilter");
        }
        // The cast throws ClassCastException under any other host; this reference is also captured
        // by the back handler and the confirm button.
        ObjectSelectActivity activity = (ObjectSelectActivity) getActivity();
        // With pid "0" the back handler pops every entry up to and including departSelectTag,
        // otherwise only the top entry, and in both cases calls returnToRoot; nothing happens once
        // the fragment is detached.
        activity.setBackHandler(() -> {
            if (getActivity() != null) {
                if ("0".equals(parentId)) {
                    getActivity().getSupportFragmentManager().popBackStack(ObjectSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                activity.returnToRoot();
            }
        });
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact_select, container, false);
        emptyView = v.findViewById(R.id.rl_no_data_parent);
        listView = v.findViewById(R.id.select_list_view);
        // The config value 1 is the same number that the click handler and FriendSelectProvider
        // treat as the friend item type.
        ContactAdapterConfig adapterConfig = new ContactAdapterConfig(1);
        // Passing this fragment as the load callback is what routes results into onDataUpdate; the
        // overrides add no extra non-data rows and do nothing after a load.
        adapter = new ContactSelectAdapter(activity, new FriendSelectProvider(), adapterConfig, this) {

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {

            }
        };
        // Maps item types to row views: -1 to letter headers, 6 to DepartSelectHolder, 202 to
        // RecentSessionHolder, and 0 through 3 to ContactSelectHolder.
        adapter.addViewHolder(-1, LetterHolder.class);
        adapter.addViewHolder(1, ContactSelectHolder.class);
        adapter.addViewHolder(3, ContactSelectHolder.class);
        adapter.addViewHolder(2, ContactSelectHolder.class);
        adapter.addViewHolder(6, DepartSelectHolder.class);
        adapter.addViewHolder(0, ContactSelectHolder.class);
        adapter.addViewHolder(202, RecentSessionHolder.class);
        //设置数据过滤
        adapter.setFilter(filter);
        adapter.setDisableFilter(disableFilter);
        // 设置listview相关
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the adapter data directly, header rows included, so a click on
            // a type -1 header fails the type check below and is ignored.
            ContactItem item = adapter.getDatas().getItem(position);
            // The cast to ContactDataItem relies on every type 1 item being a ContactDataItem.
            if (item.getItemType() == 1) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage("是否将消息转发给: " + ((ContactDataItem) item).getContact().getDisplayName());
                dialog.setPositiveButton("确定", button -> {
                    Contact contact = ((ContactDataItem) item).getContact();
                    ArrayList<String> data = new ArrayList<>();
                    data.add(contact.getContactId());
                    // The selection stack is cleared through departSelectTag before finishing; the
                    // result is a one-element list with the contact id and false, where the group
                    // fragment passes true.
                    activity.getSupportFragmentManager().popBackStack(ObjectSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    activity.finishWithResult(data, false);
                });
                dialog.setNegativeButton("取消", button -> dialog.dismiss());
                dialog.show();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so data that changed while the fragment was paused is shown
        // again.
        adapter.load(true);
    }

    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // Example: a result whose item list is null or has 0 entries shows the empty view and
        // hides the list; one or more entries does the reverse.
        if (result.getItems() == null || result.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups: "?" (-1, blank title), "FRIEND" for type-1 items, and letter groups. belongs returns
     * null for any other type.
     */
    private static class FriendSelectProvider extends ContactGroupStrategy {

        public FriendSelectProvider() {
            add("?", -1, "");
            add("FRIEND", 1, "好友");
            addLetterGroups(0);
        }

        @Override
        public String belongs(ContactItem item) {
            return item.getItemType() == 1 ? "FRIEND" : null;
        }
    }
}
