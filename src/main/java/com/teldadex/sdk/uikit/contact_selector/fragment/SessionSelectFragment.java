/*
 * Shows a selectable list of recent sessions for forwarding a message and returns the chosen
 * session to the host ObjectSelectActivity. onCreateView reads the "pid" and filter arguments and
 * sets a back handler. It then builds a ContactSelectAdapter with config 202 and
 * SessionSelectProvider grouping, and attaches a click handler that confirms before finishing with
 * the session's contact id. Each onResume reloads the adapter, and onDataUpdate uses the results
 * to switch between the list and the empty view. Because getActivity() is cast, the host must be
 * an ObjectSelectActivity.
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
 * 会话选择
 */
public class SessionSelectFragment extends Fragment implements ContactLoadCallback<ContactLoadResult> {
    private ListView listView;
    private View emptyView;
    private ContactSelectAdapter adapter;
    /**
     * Taken from "pid"; only "0" makes back clear the selection stack through departSelectTag
     * rather than popping one entry.
     */
    private String parentId;
    /**
     * Both filters come from the serialized arguments, are null without a bundle, and are passed
     * on to the adapter unchanged.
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
        // Any other host class throws ClassCastException; the back handler and the confirm button
        // keep this reference.
        ObjectSelectActivity activity = (ObjectSelectActivity) getActivity();
        // With pid "0" back pops through departSelectTag inclusively, otherwise one entry, and
        // returnToRoot runs afterwards; a detached fragment does neither.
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
        // The config value 202 is the item type that the click handler and
        // SessionSelectProvider.belongs look for.
        ContactAdapterConfig adapterConfig = new ContactAdapterConfig(202);
        // With this fragment as the load callback, results reach onDataUpdate; there are no extra
        // non-data rows and no post-load work.
        adapter = new ContactSelectAdapter(activity, new SessionSelectProvider(), adapterConfig, this) {

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {

            }
        };
        // Row views by item type: -1 letter header, 6 DepartSelectHolder, 202 RecentSessionHolder,
        // and 0 through 3 ContactSelectHolder.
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
            // The position covers header rows too, so clicking a type -1 row fails the check below
            // and is ignored.
            ContactItem item = adapter.getDatas().getItem(position);
            // The cast to ContactDataItem assumes every type 202 item is a ContactDataItem.
            if (item.getItemType() == 202) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage("是否将消息转发给: " + ((ContactDataItem) item).getContact().getDisplayName());
                dialog.setPositiveButton("确定", button -> {
                    Contact contact = ((ContactDataItem) item).getContact();
                    ArrayList<String> data = new ArrayList<>();
                    data.add(contact.getContactId());
                    activity.getSupportFragmentManager().popBackStack(ObjectSelectActivity.departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // Unlike the friend and group fragments, the flag comes from the contact: true
                    // when getContactType() is 1, false for any other type.
                    activity.finishWithResult(data, contact.getContactType() == 1);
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
        // Reloading on each resume shows any session changes made while the fragment was paused.
        adapter.load(true);
    }

    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // A null list or one with 0 items shows the empty view; one or more items shows the list
        // instead.
        if (result.getItems() == null || result.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * belongs keys on item type 202, not on the 3 passed to add. Other types get null.
     */
    private static class SessionSelectProvider extends ContactGroupStrategy {

        public SessionSelectProvider() {
            add("?", -1, "");
            add("SESSION", 3, "最近会话");
            addLetterGroups(0);
        }

        @Override
        public String belongs(ContactItem item) {
            return item.getItemType() == 202 ? "SESSION" : null;
        }
    }
}
