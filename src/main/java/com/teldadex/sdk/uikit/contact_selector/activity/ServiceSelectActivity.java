/*
 * Lets the user pick one or more contacts from a list and hands their account ids back to the
 * calling activity under "RESULT_DATA". The caller packs an Option into the launch intent through
 * start(). onCreate reads that Option, builds the list adapter and the selected-area adapter,
 * binds the views and then loads. In multi mode, each tap toggles a row and mirrors it in the
 * avatar strip, and the button returns the strip's ids after count checks; in single mode, a tap
 * returns at once. Department rows push ServiceSelectFragment pages under departSelectTag, which
 * back presses and new queries pop again.
 */
package com.teldadex.sdk.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.teldadex.sdk.uikit.ArrayRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.liv.LetterIndexView;
import com.teldadex.sdk.uikit.common.ui.liv.LivIndex;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.ContactSelectType;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAreaAdapter;
import com.teldadex.sdk.uikit.contact_selector.fragment.ServiceSelectFragment;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactItem2;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.contact.holder.CheckableContactHolder;
import com.teldadex.sdk.uikit.contact.holder.ContactSelectHolder;
import com.teldadex.sdk.uikit.contact.holder.ContactSelectHolder2;
import com.teldadex.sdk.uikit.contact.holder.DepartSelectHolder;
import com.teldadex.sdk.uikit.util.ViewColorUtil;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择界面
 */
public class ServiceSelectActivity extends UI implements View.OnClickListener, SearchView.OnQueryTextListener, ContactLoadCallback<ContactLoadResult> {
    /**
     * Back-stack name shared by every department page transaction, so onQueryTextChange can pop
     * all of them in one call.
     */
    public static String departSelectTag = "DepartSelectTag";
    private RelativeLayout noDataLayout;
    private SearchView searchView;
    private ListView contactListView;
    private RelativeLayout selectControlLayout;
    private Button selectButton;
    private HorizontalScrollView selectAreaScroll;
    private GridView selectAreaGrid;
    private ContactSelectAdapter contactAdapter;
    private ContactSelectAreaAdapter selectedAdapter;
    private LivIndex letterIndex;
    private ServiceSelectFragment departFragment;
    /**
     * Assigned only in parseOption and read by almost every other method, so it must be set before
     * any init step or load runs.
     */
    private Option option;
    private String query;
    /**
     * Consulted only in onKeyDown, and only while department pages sit on the back stack.
     */
    private BackPressListener backListener;

    /**
     * Lets another component take over the back key while department pages are stacked, in place
     * of the activity's own onBackPressed.
     */
    public interface BackPressListener {
        void onBack();
    }

    /**
     * Sorts list items into headed groups: "?" is registered at -1, friends at 1, departments at
     * 2, and letter groups are added from 0.
     */
    private static class ContactTypeFilter extends ContactGroupStrategy {

        public ContactTypeFilter() {
            add("?", -1, "");
            add("FRIEND", 1, "好友");
            add("DEPART", 2, FilePaths.companyTitle);
            addLetterGroups(0);
        }

        /**
         * Item type 1 goes to FRIEND and type 6 to DEPART; any other type returns null here.
         */
        @Override
        public String belongs(ContactItem item) {
            switch (item.getItemType()) {
                case 1:
                    return "FRIEND";
                case 6:
                    return "DEPART";
                default:
                    return null;
            }
        }
    }

    /**
     * Hiding the keyboard here covers every exit path, including returnSelected and collapsing the
     * search action.
     */
    @Override
    public void finish() {
        showKeyboard(false);
        super.finish();
    }

    /**
     * 更新选中的头像显示
     */
    private void updateSelectGrid() {
        // Each avatar cell is 46dp square, converted to pixels for this screen. At density 2.0 a
        // cell is 92 px, so three selected contacts give a 276 px wide, one-row grid of three
        // columns.
        int itemDpWidth = 46;
        int newSelectAreaWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, itemDpWidth, getResources()
                        .getDisplayMetrics()));
        ViewGroup.LayoutParams p = selectAreaGrid.getLayoutParams();
        p.width = selectedAdapter.getCount() * newSelectAreaWidth;
        p.height = newSelectAreaWidth;
        selectAreaGrid.setLayoutParams(p);
        selectAreaGrid.setNumColumns(selectedAdapter.getCount());
        try {
            final int scrollX = p.width;
            final int scrollY = p.height;
            // Posting the scroll lets it run after the grid is laid out at its new width.
            // HorizontalScrollView clamps scrollTo to its range, so scrolling to the full width
            // shows the right end, where the newest avatar sits.
            new Handler().post(new Runnable() {
                public void run() {
                    selectAreaScroll.scrollTo(scrollX, scrollY);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notifies the area adapter last, once the grid's width and column count already match its
        // item count.
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新选中项显示
     */
    private void refreshSelection() {
        // The list is always redrawn so check marks match. The button and avatar strip change only
        // in multi mode, because single mode hides them.
        contactAdapter.notifyDataSetChanged();
        if (option.multi) {
            int count = selectedAdapter.getCount();
            if (!option.allowSelectEmpty) {
                // Without allowSelectEmpty the button turns on only when the strip holds more than
                // one entry. For example, a count of 1 leaves it disabled, and a count of 2
                // enables it with the label "(1)".
                selectButton.setEnabled(count > 1);
            } else {
                selectButton.setEnabled(true);
            }
            selectButton.setText(buildSelectText(count));
            updateSelectGrid();
        }
    }

    private void initContactAdapter() {
        ContactAdapterConfig contactAdapterConfig = new ContactAdapterConfig(10);
        contactAdapterConfig.setOnlyShowManager(ServiceSelectActivity.this.option.isOnlyShowManager);
        contactAdapter = new ContactSelectAdapter(this, new ContactTypeFilter(),
                contactAdapterConfig, this) {

            boolean isEmptyContacts = false;

            @Override
            protected List<ContactItem> onNonDataItems() {
                // Returning null adds no extra non-contact rows to the list.
                return null;
            }

            // The first load (everLoaded false) always shows the search box. Later loads decide by
            // the query text and the latched flag.
            @Override
            protected void onPostLoad(boolean everLoaded, String queryText, boolean isNetworkRequest) {
                if (everLoaded) {
                    if (TextUtils.isEmpty(queryText)) {
                        // This latches true after any repeat load without a query and is never
                        // reset. Later empty searches then keep the search hidden too.
                        isEmptyContacts = true;
                    }
                    updateSearchVisibility(queryText);
                } else {
                    setSearchVisibility(true);
                }
            }

            // Visible only while a query is typed and the flag has not latched. An empty query
            // always hides it.
            private void updateSearchVisibility(String queryText) {
                if (!isEmptyContacts && !TextUtils.isEmpty(queryText)) {
                    setSearchVisibility(true);
                } else {
                    setSearchVisibility(false);
                }
            }

            // searchView is created in onCreateOptionsMenu, which can run after a load finishes;
            // in that case option.searchVisible is applied there instead.
            private void setSearchVisibility(boolean visible) {
                option.searchVisible = true;
                if (searchView != null) {
                    searchView.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
                }
            }
        };
        contactAdapter.setManager(option.isOnlyShowManager);
        // Multi mode uses a holder that can show a check state; single mode uses the plain select
        // holder.
        Class contactHolderClass = option.multi ? CheckableContactHolder.class : ContactSelectHolder.class;
        // View types map to holders: -1 letter headers, 6 departments, 10 ContactSelectHolder2,
        // and 0 to 3 the contact holder chosen above.
        contactAdapter.addViewHolder(-1, LetterHolder.class);
        contactAdapter.addViewHolder(1, contactHolderClass);
        contactAdapter.addViewHolder(3, contactHolderClass);
        contactAdapter.addViewHolder(2, contactHolderClass);
        contactAdapter.addViewHolder(6, DepartSelectHolder.class);
        contactAdapter.addViewHolder(0, contactHolderClass);
        contactAdapter.addViewHolder(10, ContactSelectHolder2.class);
        // Both filters from the Option pass straight to the adapter, and the same objects also
        // travel to each department fragment in its Bundle.
        contactAdapter.setFilter(option.itemFilter);
        contactAdapter.setDisableFilter(option.itemDisableFilter);
        // The area adapter is created here, so this method must run before initSelectArea binds
        // the grid to it.
        selectedAdapter = new ContactSelectAreaAdapter(this);
    }

    private void initSelectArea() {
        selectButton = findViewById(R.id.btnSelect);
        // When an empty selection is allowed the button starts enabled; otherwise it starts
        // disabled until refreshSelection enables it.
        if (!option.allowSelectEmpty) {
            selectButton.setEnabled(false);
        } else {
            selectButton.setEnabled(true);
        }
        selectButton.setOnClickListener(this);

        selectControlLayout = findViewById(R.id.rlCtrl);

        selectAreaScroll = findViewById(R.id.contact_select_area);
        // The control bar shows only in multi mode. showContactSelectArea further decides whether
        // the avatar strip and button appear inside it.
        if (option.multi) {
            selectControlLayout.setVisibility(View.VISIBLE);
            if (option.showContactSelectArea) {
                selectAreaScroll.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
            } else {
                selectAreaScroll.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
            }
            selectButton.setText(buildSelectText(0));
        } else {
            selectControlLayout.setVisibility(View.GONE);
        }
        selectAreaGrid = findViewById(R.id.contact_select_area_grid);
        selectAreaGrid.setAdapter(selectedAdapter);
        // Sizes the grid once on start-up. With nothing selected, its width is 0 and it has 0
        // columns.
        updateSelectGrid();

        selectAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // A tap on an empty cell does nothing.
                    if (selectedAdapter.getItem(position) == null) {
                        return;
                    }
                    // Removing from the strip and unchecking the same contact in the list keeps
                    // both adapters in step before the redraw.
                    Contact contact = selectedAdapter.removeContactAt(position);
                    if (contact != null) {
                        contactAdapter.cancelItem(contact);
                    }
                    refreshSelection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pre-selected accounts are marked in the list adapter first, and then its selected items
        // are copied into the strip so the grid and button count include them.
        List<String> alreadySelectedAccounts = option.alreadySelectedAccounts;
        if (alreadySelectedAccounts != null && !alreadySelectedAccounts.isEmpty()) {
            contactAdapter.setAlreadySelectedAccounts(alreadySelectedAccounts);
            List<ContactDataItem> alreadySelectedItems = contactAdapter.getSelectedItem();
            for (ContactDataItem item : alreadySelectedItems) {
                selectedAdapter.addContact(item.getContact());
            }
            refreshSelection();
        }

    }

    private void initContactList() {
        contactListView = (ListView) findView(R.id.contact_list_view);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard.
                showKeyboard(false);
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift the ListView's positions, so the offset is removed before
                // indexing the adapter.
                int listPos = position - contactListView.getHeaderViewsCount();
                ContactItem item = (ContactItem) contactAdapter.getItem(listPos);
                if (item == null) {
                    return;
                }
                showKeyboard(false);
                // Multi mode: disabled rows are ignored, department entries open the department
                // page, and other rows toggle in both the list and the strip.
                if (option.multi) {
                    // 多选
                    if (!contactAdapter.isEnabled(listPos)) {
                        return;
                    }

                    Contact contact = null;
                    if (item instanceof ContactDataItem) {
                        contact = ((ContactDataItem) item).getContact();
                    }

                    // A contact of type 0 opens the department list instead of being selected.
                    if (contact != null && contact.getContactType() == 0) {
                        showDepartList();
                        return;
                    }

                    if (contactAdapter.isSelected(listPos)) {
                        contactAdapter.cancelItem(listPos);
                        if (contact != null) {
                            selectedAdapter.removeContact(contact);
                        }
                    } else {
                        // The check uses <=, so with maxSelectNum 5 an add is allowed at counts 0
                        // to 5. The strip can then reach 6 entries, and checkSelectCount on the
                        // button still applies the limits.
                        if (selectedAdapter.getCount() <= option.maxSelectNum) {
                            contactAdapter.selectItem(listPos);
                            if (contact != null) {
                                selectedAdapter.addContact(contact);
                            }
                        } else {
                            // Over the limit, only the max tip is shown, and nothing changes.
                            GlobalToastUtils.showNormalShort(option.maxSelectedTip);
                        }
                    }
                    refreshSelection();
                } else {
                    // 单选
                    if (item instanceof ContactDataItem) {
                        // Single mode: a regular contact returns its id at once and closes the
                        // activity, and a type 0 contact opens the department list instead.
                        Contact contact = ((ContactDataItem) item).getContact();
                        if (contact != null && contact.getContactType() == 0) {
                            showDepartList();
                            return;
                        }
                        // single mode terminate activity after select item
                        ArrayList<String> selected = new ArrayList<>();
                        selected.add(contact.getContactId());
                        returnSelected(selected);
                    }
                    // For a ContactItem2, type 10 returns its account unless it is the signed-in
                    // account, which only gets a toast. Any other type opens that item's
                    // sub-department page.
                    if (item instanceof ContactItem2) {
                        ContactItem2 contactItem2 = (ContactItem2) item;
                        if (contactItem2.type == 10) {
                            if (SDKGlobal.currAccount().equals(contactItem2.account)) {
                                GlobalToastUtils.showNormalShort("不能对自己账号进行操作");
                                return;
                            }
                            ArrayList<String> selected = new ArrayList<>();
                            selected.add(contactItem2.account);
                            returnSelected(selected);
                            return;
                        } else {
                            showSubDepartList(contactItem2);
                        }
                    }
                    refreshSelection();
                }
            }
        });
        // The letter index is built only when the type is not TEAM. The index view itself is set
        // to GONE in both branches.
        TextView hitLetter = findViewById(R.id.tv_hit_letter);
        LetterIndexView indexView = findViewById(R.id.liv_index);
        indexView.setLetters(getResources().getStringArray(ArrayRes.letter_list2));
        ImageView imgHitLetter = findViewById(R.id.img_hit_letter);
        if (option.type != ContactSelectType.TEAM) {
            letterIndex = contactAdapter.createLivIndex(contactListView, indexView, hitLetter, imgHitLetter);
            letterIndex.show();
            indexView.setVisibility(View.GONE);
        } else {
            indexView.setVisibility(View.GONE);//如果是选择群成员  不显示LetterIndexView
        }
    }

    private void initNoDataView() {
        noDataLayout = findView(R.id.rl_no_data_parent);
    }

    private void loadContacts() {
        contactAdapter.load(true);
    }

    /**
     * The label shows the count less one, floored at 0. For example, 0 gives "(0)", 1 gives "(0)"
     * and 4 gives "(3)".
     */
    private String buildSelectText(int count) {
        return getString(R.string.ok) + " (" + (count < 1 ? 0 : (count - 1)) + ")";
    }

    /**
     * ***************************** 入口 *****************************************
     */

    public static void start(Context context, Option option, int requestCode) {
        // context must be an Activity because of the cast below. The ids come back to its
        // onActivityResult under requestCode.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", option);
        intent.setClass(context, ServiceSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void setBackPressListener(BackPressListener listener) {
        this.backListener = listener;
    }

    /**
     * 显示部门列表
     */
    private void showDepartList() {

        // Opens a fresh root department page with pid "0", the item filters and the multi flag. It
        // replaces whatever is in the frame and pushes under departSelectTag, so back and new
        // queries can remove it.
        departFragment = new ServiceSelectFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        bundle.putBoolean("multi", option.multi);
        departFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_frame_layout, departFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }

    private void showSubDepartList(ContactItem2 item) {

        // Like showDepartList, but it also passes the tapped item's id and the isOnlyShowManager
        // flag so the fragment opens that sub-department.
        departFragment = new ServiceSelectFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putString("id", item.id);
        bundle.putBoolean("isOnlyShowManager", option.isOnlyShowManager);
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        bundle.putBoolean("multi", option.multi);
        departFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_frame_layout, departFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }

    /**
     * 解析意图
     */
    private void parseOption() {
        // Empty tips are filled from the limits, so a maxSelectNum of 9 yields a tip that includes
        // 9. A custom tip from the caller is kept as it is.
        option = (Option) getIntent().getSerializableExtra("EXTRA_DATA");
        if (TextUtils.isEmpty(option.maxSelectedTip)) {
            option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        }
        if (TextUtils.isEmpty(option.minSelectedTip)) {
            option.minSelectedTip = "至少选择" + option.minSelectNum + "人";
        }
        setTitle(option.title);
    }

    @Override
    public void onBackPressed() {
        // Clearing the text changes the query, which goes through onQueryTextChange and reloads
        // the full list.
        searchView.setQuery("", true);
        searchView.setIconified(true);
        showKeyboard(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        // A single Glide SupportRequestManagerFragment means no department page is showing, so the
        // activity finishes. Otherwise one department page is popped.
        if (list.size() > 0) {
            if (list.size() == 1 && list.get(0) instanceof SupportRequestManagerFragment) {
                finish();
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            finish();
        }
    }

    /**
     * ***************************** 生命周期 *****************************************
     */

    @Override
    public void onClick(View v) {
        // The strip's contacts are turned into ids. Empty results and a selection of only the
        // signed-in account are rejected with a toast, and the signed-in account is dropped from
        // any larger result.
        if (v.getId() == R.id.btnSelect) {
            List<Contact> list = selectedAdapter.getContacts();
            // Without allowSelectEmpty, the min and max limits are checked first, and a failed
            // check shows its tip and returns nothing.
            if (!option.allowSelectEmpty) {
                if (checkSelectCount(list.size())) {
                    ArrayList<String> selected = new ArrayList<>();
                    for (Contact contact : list) {
                        selected.add(contact.getContactId());
                    }
                    if (selected.size() < 1) {
                        GlobalToastUtils.showNormalShort("请选择成员！");
                        return;
                    }
                    if (selected.size() == 1 && selected.contains(SDKGlobal.currAccount())) {
                        GlobalToastUtils.showNormalShort("请选择您以外的成员！");
                        return;
                    }
                    // ArrayList.remove(Object) drops only the first matching id.
                    if (selected.contains(SDKGlobal.currAccount())) {
                        selected.remove(SDKGlobal.currAccount());
                    }
                    returnSelected(selected);
                }
            } else {
                ArrayList<String> selected = new ArrayList<>();
                for (Contact contact : list) {
                    selected.add(contact.getContactId());
                }

                if (selected.size() < 1) {
                    GlobalToastUtils.showNormalShort("请选择成员！");
                    return;
                }
                if (selected.size() == 1 && selected.contains(SDKGlobal.currAccount())) {
                    GlobalToastUtils.showNormalShort("请选择您以外的成员！");
                    return;
                }
                if (selected.contains(SDKGlobal.currAccount())) {
                    selected.remove(SDKGlobal.currAccount());
                }
                returnSelected(selected);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar setup uses default ToolBarOptions before any init step runs.
        setContentView(R.layout.nim_contacts_select);
        ToolBarOptions options = new ToolBarOptions();
        setToolBar(R.id.toolbar, options);

        // Order matters. parseOption must run before the adapter is built because every init step
        // reads option. The adapters must exist before the list and select area bind to them.
        // noDataLayout and contactListView must be set before load, because onDataUpdate touches
        // both.
        initNoDataView();
        parseOption();
        initContactAdapter();
        initContactList();
        initSelectArea();
        loadContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Collapsing the search action finishes the whole activity rather than just closing the
        // search box.
        getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {

                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        finish();
                        return false;
                    }
                });
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ViewColorUtil.setCursorColor(searchView, R.drawable.cursor_color);
        // Applies whatever search visibility the adapter's load callbacks already stored in
        // option.
        searchView.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter's items after the base teardown. The null check covers a destroy
        // before initContactAdapter ran.
        super.onDestroy();
        if (contactAdapter != null) {
            contactAdapter.clearItem();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener set and at least one department page stacked, the back key goes to the
        // listener and is consumed. Otherwise default handling runs, which reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (backListener != null && count > 0) {
                backListener.onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves a submit to SearchView's default handling, because filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An empty query reloads the full list, and any other text runs an adapter query.
        query = s;
        if (TextUtils.isEmpty(s)) {
            contactAdapter.load(true);
        } else {
            contactAdapter.query(s);
        }
        if (departFragment != null) {
            // POP_BACK_STACK_INCLUSIVE removes the first department page pushed
            // under departSelectTag and every page above it, so a new query always shows the root
            // list.
            getSupportFragmentManager().popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return true;
    }


    /*********************联系人数量检测*********************/
    private boolean checkSelectCount(int selected) {

        // With min 2 and max 5, a count of 1 shows the min tip and 6 shows the max tip; both
        // return false. A count of 3 returns true.
        if (option.minSelectNum > selected) {
            return showCountTip(true);
        } else if (option.maxSelectNum < selected) {
            return showCountTip(false);
        } else {
            return true;
        }
    }

    /**
     * Always returns false, so callers can return its result straight after showing the tip.
     */
    private boolean showCountTip(boolean min) {
        if (min) {
            GlobalToastUtils.showNormalShort(option.minSelectedTip);
        } else {
            GlobalToastUtils.showNormalShort(option.maxSelectedTip);
        }
        return false;
    }

    /**
     * Sends the ids back as RESULT_OK under "RESULT_DATA" and closes the activity through the
     * keyboard-hiding finish().
     */
    public void returnSelected(ArrayList<String> selected) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA", selected);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /************************ ContactLoadCallback *****************************/
    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // A null or empty item list shows the no-data layout and hides the list; one or more items
        // does the reverse.
        List<ContactItem> items = result.getItems();
        if (items != null && items.size() >= 1) {
            noDataLayout.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        }
    }


}
