/*
 * Presents a picker for one forward target: a root list of four categories (organization, friends,
 * groups, recent sessions), each opening a fragment in a shared container, plus a search bar whose
 * results fill a list view. Fragment navigation lives on the support back stack, while departPath
 * holds the organization breadcrumb drawn above it. Back presses, search close and fragment
 * callbacks such as addDepartItem, popDepartPath and returnToRoot keep the two in step and switch
 * which of the root list, container, search list and empty view is visible. Tapping a search
 * result asks for confirmation, then returns the chosen id and a group flag through setResult.
 * Callers launch it with start, and onCreate reads the passed Option before any view is set up.
 */
package com.teldadex.sdk.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.RecentSessionItem;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.DepartPathAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.ObjectSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.fragment.DepartObjectFragment;
import com.teldadex.sdk.uikit.contact_selector.fragment.FriendSelectFragment;
import com.teldadex.sdk.uikit.contact_selector.fragment.GroupSelectFragment;
import com.teldadex.sdk.uikit.contact_selector.fragment.SessionSelectFragment;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.display.SessionDisplayUtils;
import com.teldadex.sdk.uikit.model.ObjectSelectModel;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.contact.holder.CheckableContactHolder;
import com.teldadex.sdk.uikit.contact.holder.ContactSelectHolder;
import com.teldadex.sdk.uikit.contact.holder.DepartSelectHolder;
import com.teldadex.sdk.uikit.contact.holder.RecentSessionHolder;
import com.teldadex.sdk.uikit.util.ViewColorUtil;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class ObjectSelectActivity extends UI implements SearchView.OnQueryTextListener,
        ContactLoadCallback<ContactLoadResult> {
    /**
     * Back stack name used by the friend, session and group selections; each show method pops
     * everything up to and including this name before pushing a new fragment.
     */
    public static String departSelectTag = "DepartSelectTag";
    // 是否按群组转发
    private boolean sendAsGroup = false;

    /**
     * Hook for a fragment that wants the hardware back key; onKeyDown hands the key to it whenever
     * one is set and the back stack is not empty.
     */
    public interface BackHandler {
        void handleBack();
    }

    /**
     * Grouping strategy for search results: registers group keys with an ordering index and a
     * header label, then maps each item to one of them by its item type.
     */
    private static class SelectTypeKeys extends ContactGroupStrategy {
        public SelectTypeKeys() {
            add("?", -1, "");
            add("FRIEND", 1, "好友");
            add("DEPART", 2, FilePaths.companyTitle);
            add("SESSION", 3, "最近会话");
            add("TEAM", 4, "群组");
            addLetterGroups(0);
        }

        @Override
        public String belongs(ContactItem contactItem) {
            // Item type 1 maps to FRIEND, 2 to TEAM, 6 to DEPART and 202 to SESSION; any other
            // type gets null and joins none of the named groups.
            int type = contactItem.getItemType();
            switch (type) {
                case 1:
                    return "FRIEND";
                case 2:
                    return "TEAM";
                case 6:
                    return "DEPART";
                case 202:
                    return "SESSION";
                default:
                    return null;
            }
        }
    }

    /**
     * The fragment most recently placed in the container; the breadcrumb click handler casts it to
     * DepartObjectFragment, and the search listeners show it again.
     */
    private Fragment currentFragment;
    private BackHandler backHandler;
    // 联系人搜索
    private RelativeLayout noDataLayout;
    private SearchView searchView;
    private ListView searchList;
    private ContactSelectAdapter contactAdapter;
    private Option option;
    // 对象选择
    private RecyclerView objectSelectList;
    private ObjectSelectAdapter objectSelectAdapter;
    /**
     * -1 means no category is chosen and the root list is showing; otherwise it holds the type
     * reported by the object select adapter, and 0 is the only value for which the breadcrumb is
     * shown again after a search.
     */
    private int selectedType = -1;
    private FrameLayout fragmentContainer;
    // 组织部门路径展示
    private RecyclerView departPathList;
    private DepartPathAdapter departPathAdapter;
    /**
     * Breadcrumb of the organization drill-down, root first; the same list instance is handed to
     * DepartPathAdapter, so every change must be followed by a notify call.
     */
    private ArrayList<ContactDataItem> departPath = new ArrayList<>();

    private void initDepartPath() {
        departPathList = findViewById(R.id.rv_select_depart_path);
        departPathList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        departPathAdapter = new DepartPathAdapter(this, departPath);
        departPathList.setAdapter(departPathAdapter);
        departPathAdapter.notifyDataSetChanged();
        // Clicking a crumb first asks the organization fragment to pop back to that crumb's back
        // stack entry, which is named by display name, and then trims departPath to match.
        departPathAdapter.setOnPathClickListener((view, position) -> {
            ((DepartObjectFragment) currentFragment).popBackStackTo(departPath.get(position).getContact().getDisplayName());
            int size = departPath.size();
            // Removes every crumb after the clicked one: with 4 crumbs and position 1, i takes the
            // values 2 and 3, index 2 is removed twice, and crumbs 0 and 1 remain. Clicking the
            // last crumb removes nothing.
            if (position < (size - 1)) {
                for (int i = 0; i < size; i++) {
                    if (position < i) {
                        departPath.remove(position + 1);
                    }
                }
            }
            departPathAdapter.notifyDataSetChanged();
        });
    }

    private void initObjectSelect() {
        objectSelectList = findViewById(R.id.rvObjSelect);
        objectSelectList.setLayoutManager(new LinearLayoutManager(this));
        List<ObjectSelectModel> objectSelectModels = new ArrayList<>();
        objectSelectModels.add(new ObjectSelectModel(R.drawable.organize_depart, "组织架构"));
        objectSelectModels.add(new ObjectSelectModel(R.drawable.organize_friend, "我的好友"));
        objectSelectModels.add(new ObjectSelectModel(R.drawable.organize_team, "我的群组"));
        objectSelectModels.add(new ObjectSelectModel(R.drawable.nim_avatar_normal_group, "最近会话"));
        objectSelectAdapter = new ObjectSelectAdapter(objectSelectList, objectSelectModels);
        objectSelectList.setAdapter(objectSelectAdapter);
        objectSelectAdapter.notifyDataSetChanged();
        // The type decides which fragment opens; 1, 2 and 3 have their own cases, and any other
        // value, including 0, falls to the organization view.
        objectSelectAdapter.setOnObjectSelectListener((item, view, type) -> {
            selectedType = type;
            switch (type) {
                default:
                    showDepartSelect();
                    break;
                case 1:
                    showFriendSelect();
                    break;
                case 2:
                    showGroupSelect();
                    break;
                case 3:
                    showSessionSelect();
                    break;
            }
        });
    }

    private void initContactSearch() {
        searchList = findViewById(R.id.search_list_view);
        // Any scroll state change, including the start of a drag, hides the soft keyboard so
        // results are not covered.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        searchList.setOnItemClickListener((parent, view, position, id) -> {
            showKeyboard(false);
            if (contactAdapter == null) {
                return;
            }
            // The ListView position counts header views, while the adapter does not, so headers
            // are subtracted before the item is looked up.
            int adapterPosition = position - searchList.getHeaderViewsCount();
            ContactItem item = (ContactItem) contactAdapter.getItem(adapterPosition);
            if (item == null) {
                return;
            }
            // Disabled items, as decided by the disable filter passed to the adapter, are ignored
            // even though they can be tapped.
            if (contactAdapter.isEnabled(adapterPosition)) {
                String name = item.getName();
                // 单选仅返回被点击的item
                ArrayList<String> result = new ArrayList<>();
                if (item instanceof RecentSessionItem) { // 最近会话
                    RecentContact recent = ((RecentSessionItem) item).getRecent();
                    result.add(recent.getContactId());
                    // For a recent session the group flag comes from the session type, and the
                    // name shown in the dialog comes from SessionDisplayUtils rather than the item
                    // name.
                    sendAsGroup = recent.getSessionType() == SessionTypeEnum.Team;
                    name = SessionDisplayUtils.getDisplayName(recent.getContactId(), recent.getSessionType());
                } else if (item instanceof ContactDataItem) {
                    Contact contact = ((ContactDataItem) item).getContact();
                    result.add(contact.getContactId());
                    // A contact counts as a group when the group category is open or the contact
                    // itself has contact type 2.
                    sendAsGroup = selectedType == 2
                            || contact.getContactType() == 2;
                    name = contact.getDisplayName();
                }
                // 转发前弹窗确认
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessageText("是否将消息转发给: " + name);
                // The lambda reads the sendAsGroup field when the button is pressed, so it uses
                // whatever value is stored at that moment.
                confirmDialog.setPositiveButton("确定", button -> finishWithResult(result, sendAsGroup));
                confirmDialog.setNegativeButton("取消", button -> confirmDialog.dismiss());
                confirmDialog.show();

            }
        });

        ContactAdapterConfig config = new ContactAdapterConfig(
                1,
                2,
                5,
                202
        );
        // The activity is passed in as the load callback, so query results arrive in onDataUpdate.
        contactAdapter = new ContactSelectAdapter(this, new SelectTypeKeys(), config, this) {
            boolean isEmptyContacts = false;

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {
                // isEmptyContacts is set only for a repeat load with no filter and is never
                // reset to false.
                if (everLoaded && TextUtils.isEmpty(constraint)) { // 如果之前加载过且过滤为空
                    isEmptyContacts = true;
                }
                // isEmpty is called only for its effect on the adapter; its return value is not
                // used here.
                if (ObjectSelectActivity.this.contactAdapter != null) {
                    ObjectSelectActivity.this.contactAdapter.isEmpty();
                }
            }
        };
        // Multi-select mode swaps in checkable rows for the plain contact view types; organization
        // and session rows keep their own holders in both modes.
        Class contactHolderClass;
        if (option.multi) {
            contactHolderClass = CheckableContactHolder.class;
        } else {
            contactHolderClass = ContactSelectHolder.class;
        }
        // 注册viewHolder
        contactAdapter.addViewHolder(-1, LetterHolder.class);
        contactAdapter.addViewHolder(1, contactHolderClass);
        contactAdapter.addViewHolder(3, contactHolderClass);
        contactAdapter.addViewHolder(2, contactHolderClass);
        contactAdapter.addViewHolder(6, DepartSelectHolder.class);
        contactAdapter.addViewHolder(0, contactHolderClass);
        contactAdapter.addViewHolder(202, RecentSessionHolder.class);
        // Both filters come from the caller's Option and are later handed to every fragment
        // through its arguments, so search and browsing hide and disable the same items.
        contactAdapter.setFilter(option.itemFilter);
        contactAdapter.setDisableFilter(option.itemDisableFilter);
        searchList.setAdapter(contactAdapter);
    }

    private void showDepartSelect() {
        // 展示组织部门
        departPath.clear();
        departPath.add(new ContactDataItem(new Contact() {
            @Override
            public String getDisplayName() {
                return FilePaths.orgTitle;
            }

            @Override
            public int getContactType() {
                return 0;
            }

            @Override
            public String getContactId() {
                return "0";
            }
        }, 0));
        departPathList.setVisibility(View.VISIBLE);
        departPathAdapter.setPathList(departPath);
        departPathAdapter.notifyDataSetChanged();

        sendAsGroup = false;
        fragmentContainer.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        objectSelectList.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        setTitle("选择转发同事");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Clears earlier category fragments before the new one is pushed.
        fragmentManager.popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = new DepartObjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        // Only the organization fragment receives the multi flag; the other three selections pass
        // the filters alone.
        bundle.putBoolean("multi", option.multi);
        currentFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_object_layout, currentFragment);
        // The back stack entry is named after the root crumb's display name so that popBackStackTo
        // from a breadcrumb click can find it.
        transaction.addToBackStack(departPath.get(0).getContact().getDisplayName());
        transaction.commit();
    }

    private void showFriendSelect() {
        // 展示好友选择
        sendAsGroup = false;
        fragmentContainer.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        objectSelectList.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        departPathList.setVisibility(View.GONE);
        setTitle("选择转发好友");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = new FriendSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        currentFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_object_layout, currentFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }

    private void showSessionSelect() {
        // 展示会话操作
        sendAsGroup = false;
        fragmentContainer.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        objectSelectList.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        departPathList.setVisibility(View.GONE);
        setTitle("选择转发会话");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = new SessionSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        currentFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_object_layout, currentFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }

    private void showGroupSelect() {
        // 展示群组操作
        sendAsGroup = true;
        fragmentContainer.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        objectSelectList.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        departPathList.setVisibility(View.GONE);
        setTitle("选择转发群组");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = new GroupSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", "0");
        bundle.putSerializable("itemFilter", option.itemFilter);
        bundle.putSerializable("itemDisableFilter", option.itemDisableFilter);
        currentFragment.setArguments(bundle);
        transaction.replace(R.id.depart_select_object_layout, currentFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }

    private void parseOption() {
        // The Option must have been put under "EXTRA_DATA", as start does; everything later in
        // onCreate reads from it.
        option = (Option) getIntent().getSerializableExtra("EXTRA_DATA");
        if (TextUtils.isEmpty(option.maxSelectedTip)) {
            // Builds default tips from the limits, for example maxSelectNum 9 gives "最多选择9人" when
            // no tip was supplied.
            option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        }
        if (TextUtils.isEmpty(option.minSelectedTip)) {
            option.minSelectedTip = "至少选择" + option.minSelectNum + "人";
        }
        // This title is replaced almost at once, because showRootLayout(true) at the end of
        // onCreate sets the root title.
        setTitle(option.title);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every exit path, including finishWithResult and back
        // handling.
        showKeyboard(false);
        super.finish();
    }

    /**
     * Called from fragments; it returns to the root list only when a single back stack entry is
     * left, meaning the user is at the top of a category.
     */
    public void returnToRoot() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 1) {
            showRootLayout(true);
        }
    }

    public void clearDepartPath() {
        departPath.clear();
        departPathList.setVisibility(View.GONE);
        departPathAdapter.setPathList(departPath);
        departPathAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the last crumb, hiding the strip only when there was nothing to drop, then either
     * finishes if the root list is visible or falls back to the root when one back stack entry
     * remains.
     */
    public void popDepartPath() {
        int pathSize = departPath.size();
        if (pathSize > 0) {
            departPath.remove(pathSize - 1);
        } else {
            departPathList.setVisibility(View.GONE);
        }
        departPathAdapter.setPathList(departPath);
        departPathAdapter.notifyDataSetChanged();

        if (objectSelectList.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 1) {
                showRootLayout(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Collapses the search view first; searchView is assigned in onCreateOptionsMenu, so this
        // relies on the menu having been created.
        searchView.setIconified(true);
        showKeyboard(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With several entries, one fragment is popped, and if the organization view is open its
        // last crumb is removed too so the breadcrumb keeps the same depth as the stack.
        if (backStackCount > 1) {
            fragmentManager.popBackStack();
            if (currentFragment instanceof DepartObjectFragment) {
                departPath.remove(departPath.size() - 1);
                departPathAdapter.notifyDataSetChanged();
            }
        } else {
            // At the root the activity closes; with exactly one entry left the user goes back to
            // the root list and the category choice is reset.
            if (objectSelectList.getVisibility() == View.VISIBLE) {
                finish();
            }
            if (backStackCount == 1) {
                showRootLayout(true);
                selectedType = -1;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_object_select);
        noDataLayout = findViewById(R.id.rl_no_data_parent);
        fragmentContainer = findViewById(R.id.depart_select_object_layout);

        // Toolbar setup and parseOption run before the init methods, because initContactSearch
        // reads option.multi and the filters.
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        setToolBar(R.id.toolbar, toolBarOptions);
        parseOption();
        initContactSearch();
        initObjectSelect();
        initDepartPath();
        // Must come after the three init calls: it touches the search list, the root list and the
        // breadcrumb adapter they create.
        showRootLayout(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Collapsing the search action closes the whole activity, not just the search field.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ObjectSelectActivity.this.finish();
                return false;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ViewColorUtil.setCursorColor(searchView, R.drawable.cursor_color);
        // The search view stays hidden when the caller turns search off in the Option.
        searchView.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(this);

        // Losing focus discards search results and restores what was showing before: the root list
        // when no category is chosen, otherwise the container, with the breadcrumb only for the
        // organization view.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                contactAdapter.clearItem();
                contactAdapter.notifyDataSetChanged();
                searchList.setVisibility(View.GONE);
                if (selectedType < 0) {
                    objectSelectList.setVisibility(View.VISIBLE);
                    setTitle("选择转发对象");
                } else {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    departPathList.setVisibility(selectedType == 0 ? View.VISIBLE : View.GONE);
                    getSupportFragmentManager().beginTransaction().show(currentFragment);
                }
                noDataLayout.setVisibility(View.GONE);
            }
        });

        // Does the same restore as the focus listener; returning false lets SearchView go on with
        // its own close handling.
        final SearchView.OnCloseListener close = () -> {
            contactAdapter.clearItem();
            contactAdapter.notifyDataSetChanged();
            searchList.setVisibility(View.GONE);
            if (selectedType < 0) {
                objectSelectList.setVisibility(View.VISIBLE);
                setTitle("选择转发对象");
            } else {
                fragmentContainer.setVisibility(View.VISIBLE);
                departPathList.setVisibility(selectedType == 0 ? View.VISIBLE : View.GONE);
                getSupportFragmentManager().beginTransaction().show(currentFragment);
            }
            noDataLayout.setVisibility(View.GONE);
            return false;
        };

        searchView.setOnCloseListener(close);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the search adapter when the activity is destroyed; the null check covers a
        // teardown before initContactSearch ran.
        if (contactAdapter != null) {
            contactAdapter.clearItem();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // A registered handler takes the back key whenever a fragment is on the stack, and
            // returning true consumes the key here.
            if (backHandler != null && backStackCount > 0) {
                backHandler.handleBack();
                return true;
            } else if (objectSelectList.getVisibility() == View.VISIBLE) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only non-empty text starts a query, so clearing the field keeps the previous results
        // until focus is lost or search is closed.
        if (contactAdapter != null && !TextUtils.isEmpty(query)) {
            contactAdapter.query(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing beyond the live filtering already done on each text change.
        return false;
    }

    /**
     * The context is cast to Activity for startActivityForResult, so passing any other Context
     * throws ClassCastException.
     */
    public static void start(Context context, Option option, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", option);
        intent.setClass(context, ObjectSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * With visible true the root list alone is shown; with false the empty view, container and
     * search list are shown instead. In both cases the breadcrumb is cleared and the whole back
     * stack is popped immediately.
     */
    private void showRootLayout(boolean visible) {
        objectSelectList.setVisibility(visible ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        fragmentContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        searchList.setVisibility(visible ? View.GONE : View.VISIBLE);

        departPathAdapter.notifyDataSetChanged();
        clearDepartPath();

        if (visible) {
            setTitle("选择转发对象");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            fragments.clear();
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the back stack count
        // at 0.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Called by the organization fragment when it drills into a department; the new crumb goes at
     * the end and the strip is shown.
     */
    public void addDepartItem(ContactDataItem contactDataItem) {
        departPathList.setVisibility(View.VISIBLE);
        departPath.add(contactDataItem);
        departPathAdapter.setPathList(departPath);
        departPathAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the caller the ids under "RESULT_DATA" and the group flag under "result_send_is_group"
     * with RESULT_OK, then closes.
     */
    public void finishWithResult(ArrayList<String> result, boolean sendAsGroup) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA", result);
        intent.putExtra("result_send_is_group", sendAsGroup);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // Search results take over the screen: the root list, the container and the breadcrumb are
        // hidden whatever was open before.
        objectSelectList.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
        departPathList.setVisibility(View.GONE);

        // A null or empty result list shows the empty view in place of the search list.
        if (result.getItems() == null || result.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
            contactAdapter.notifyDataSetChanged();
        }
    }

}
