/*
 * Runs the multi-person selector. It reads the Option, fills in blank tips, seeds its own set of
 * chosen ids from the option's accounts, and loads friends into a ContactSelectAdapter whose one
 * group holds every type-1 row. Two selection sets are kept in step: the adapter's, which drives
 * the checkmarks, and this activity's ordered set, which feeds the count on 确定 and the result. A
 * list tap toggles both, and after each load onDataUpdate checks the rows whose ids the activity
 * holds. Departments open as a back-stack fragment that hides the list, and whatever is set
 * through setBackHandler takes over back presses while that stack is not empty.
 */
package com.teldadex.sdk.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.liteav.GlobalToastUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.contact.holder.CheckableContactHolder;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.fragment.DepartSelectFragment;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The kit's selector of several people (an Option with multi, under "EXTRA_DATA"): my friends as
 * checkable rows, the option's already chosen accounts checked, the organization's departments
 * (DepartSelectFragment) behind 组织架构 when the option lets the user choose there, and 确定 with
 * the number chosen. 确定 returns the chosen accounts under "RESULT_DATA", unless fewer than the
 * option's minimum (none, where the option allows an empty choice, is fine) or more than its
 * maximum are chosen: then it shows the option's tip.
 */
public class ContactSelectActivity extends UI implements ContactLoadCallback<ContactLoadResult> {

    /**
     * Back-stack name given to the department fragment's transaction.
     */
    public static String departSelectTag = "DepartSelectTag";

    public interface BackHandler {
        void handleBack();
    }

    /**
     * Read once in onCreate, where its blank tips are filled in, so confirm has a tip to show in
     * either case.
     */
    private Option option;
    private BackHandler backHandler;
    private ContactSelectAdapter adapter;
    private TextView confirmView;
    /**
     * Chosen account ids in the order they were first added: the option's accounts, then taps.
     * Unchecking a row and checking it again moves its id to the end.
     */
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);
        setToolBar(R.id.toolbar, new ToolBarOptions());
        option = (Option) getIntent().getSerializableExtra("EXTRA_DATA");
        if (TextUtils.isEmpty(option.maxSelectedTip)) {
            // E.g. maxSelectNum 9 gives 最多选择9人.
            option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        }
        if (TextUtils.isEmpty(option.minSelectedTip)) {
            option.minSelectedTip = "至少选择" + option.minSelectNum + "人";
        }
        setTitle(option.title);
        if (option.alreadySelectedAccounts != null) {
            selected.addAll(option.alreadySelectedAccounts);
        }
        // Only rows of type 1 get a group here; belongs returns null for any other row, which
        // addRows then places by the strategy's letter order or leaves out.
        adapter = new ContactSelectAdapter(this, new ContactGroupStrategy() {
            {
                add("FRIEND", 1, "好友");
            }

            @Override
            public String belongs(ContactItem item) {
                return item.getItemType() == 1 ? "FRIEND" : null;
            }
        }, new ContactAdapterConfig(1), this) {
            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {
            }
        };
        // Label rows (-1) and friend rows (1) are the types given holders here.
        adapter.addViewHolder(-1, LetterHolder.class);
        adapter.addViewHolder(1, CheckableContactHolder.class);
        // Rows the option's filter names never appear; rows its disable filter names appear but
        // isEnabled refuses them.
        adapter.setFilter(option.itemFilter);
        adapter.setDisableFilter(option.itemDisableFilter);
        ListView listView = findViewById(R.id.contact_list_view);
        listView.setAdapter(adapter);
        // the departments cover the friends while they are open
        getSupportFragmentManager().addOnBackStackChangedListener(() -> listView.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Label rows and disabled rows do nothing, so the cast below only meets data rows.
            if (!adapter.isEnabled(position)) {
                return;
            }
            Contact contact = ((ContactDataItem) adapter.getItem(position)).getContact();
            // chosen is the state before the tap, so updateSelectedContact gets remove true when
            // the row was checked and is now being unchecked.
            boolean chosen = adapter.isSelected(position);
            if (chosen) {
                adapter.cancelItem(position);
            } else {
                adapter.selectItem(position);
            }
            updateSelectedContact(contact, chosen);
        });
        View departView = findViewById(R.id.tvSelectDepart);
        // The 组织架构 entry shows only when the option lets the user choose by department.
        departView.setVisibility(option.choiceDepart ? View.VISIBLE : View.GONE);
        departView.setOnClickListener(v -> showDepartSelect());
        confirmView = findViewById(R.id.btnSelect);
        confirmView.setOnClickListener(v -> confirm());
        // Shows the count of the option's preset accounts before any row loads, e.g. 确定(2) for
        // two.
        updateConfirm();
        adapter.load(true);
    }

    /** The organization's first level over the friends; its back handler returns to them. */
    private void showDepartSelect() {
        // pid "0" asks for the organization's top level; the option's filters and multi flag
        // travel in the arguments, so the filters must stay Serializable.
        Fragment fragment = new DepartSelectFragment();
        Bundle args = new Bundle();
        args.putString("pid", "0");
        args.putSerializable("itemFilter", option.itemFilter);
        args.putSerializable("itemDisableFilter", option.itemDisableFilter);
        args.putBoolean("multi", option.multi);
        fragment.setArguments(args);
        // replace puts the departments in their frame, and addToBackStack lets back close them,
        // which the listener above uses to show the list again.
        getSupportFragmentManager().beginTransaction().replace(R.id.depart_select_frame_layout, fragment)
                .addToBackStack(departSelectTag).commit();
    }

    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // Runs after each load so preset accounts come up checked even though the adapter keeps
        // its own set; it only adds checks and never clears one.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ContactDataItem && selected.contains(((ContactDataItem) item).getContact().getContactId())
                    && !adapter.isSelected(i)) {
                adapter.selectItem(i);
            }
        }
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * remove: the contact was unchecked, else checked.
     */
    public void updateSelectedContact(Contact contact, boolean remove) {
        if (remove) {
            selected.remove(contact.getContactId());
        } else {
            selected.add(contact.getContactId());
        }
        // The count on 确定 follows each change.
        updateConfirm();
    }

    private void updateConfirm() {
        confirmView.setText("确定(" + selected.size() + ")");
    }

    private void confirm() {
        int count = selected.size();
        // E.g. minimum 2 with an empty choice allowed: none chosen returns at once, one chosen
        // shows the minimum tip.
        if (count < option.minSelectNum && !(count == 0 && option.allowSelectEmpty)) {
            GlobalToastUtils.showNormalShort(option.minSelectedTip);
        } else if (count > option.maxSelectNum) {
            // E.g. maximum 5 with six chosen shows this tip and keeps the screen open.
            GlobalToastUtils.showNormalShort(option.maxSelectedTip);
        } else {
            // The ids are copied into a list in the set's order.
            finishWithResult(new ArrayList<>(selected));
        }
    }

    public void finishWithResult(ArrayList<String> result) {
        // The caller gets RESULT_OK with the ids under "RESULT_DATA".
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", result));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The handler gets the press only while a department page is on the back stack; otherwise
        // the default behaviour pops the stack or closes the screen.
        if (backHandler != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backHandler.handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
