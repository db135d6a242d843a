/*
 * Search screen for picking organization members, opened by start() for a result. Each change to
 * the search box cancels the running SearchTasks and starts a new one. A SearchTask runs a
 * ContactLoadTask on a worker thread and passes every partial result to showResults on the main
 * thread. showResults keeps only contacts whose path falls under "/" + organizeName. Tapping a row
 * toggles that member in selectedMembers, which SearchSelectedAdapter reads back from this
 * activity to draw the check icon. Tapping fl_search returns the list with RESULT_OK.
 */
package com.teldadex.zhihui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadTask;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.adapter.SearchSelectedAdapter;
import com.teldadex.zhihui.organization.adapter.SearchSelectedAdapter.OnContactClickListener;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;
import com.teldadex.zhihui.utils.SimpleTextWatcher;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索企业成员
 *
 */
public class SearchMembersActivity extends UI implements OnContactClickListener, android.view.View.OnClickListener {
    //选择的成员列表
    public ArrayList<MemberSelectedModel> selectedMembers;
    //限制组织架构范围
    private String organizeName;
    //返回按钮
    private FrameLayout searchButton;
    /**
     * Holds tasks that are started but not yet finished. A task removes itself in onPostExecute or
     * onCancelled, and all of these run on the main thread, as do the text-change callbacks that
     * add tasks.
     */
    private final List<SearchTask> runningTasks = new ArrayList<>();
    private SearchSelectedAdapter searchAdapter;
    private EditText searchInput;
    /**
     * Search options passed to every ContactLoadTask; they are built once in onCreate.
     */
    private SearchConfig searchOptions;
    /**
     * Empty-state view shown by the adapter. It is fixed to EMPTY, so an empty search also shows
     * it.
     */
    private MultipleStatusView statusView;
    private RecyclerView searchResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_members);
        // The organization name is used as the path prefix that limits which results are shown.
        organizeName = getIntent().getStringExtra("search_organize_name");
        // The caller's current selection arrives as an intent extra. A missing extra is replaced
        // by an empty list so that onContactClick and the adapter can always add to it and iterate
        // it.
        selectedMembers = getIntent().getParcelableArrayListExtra("organize_selected_members");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        searchButton = this.findViewById(R.id.fl_search);
        statusView = new MultipleStatusView(this);
        statusView.setStatus(MultipleStatusEnum.EMPTY);

        searchResultList = this.findViewById(R.id.rvSearchMembers);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));

        searchAdapter = new SearchSelectedAdapter(searchResultList);
        searchAdapter.setEmptyView(statusView);
        searchResultList.setAdapter(searchAdapter);
        searchAdapter.setListener(this);
        searchButton.setOnClickListener(this);
        // The options value is the bitwise OR of 2 and 4, which is 6.
        searchOptions = new ContactAdapterConfig(2 | 4);
        searchInput = this.findViewById(R.id.edit_search);
        searchInput.requestFocus();
        showKeyboardDelayed(searchInput);
        showKeyboard(true);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Clearing the box stops all searches and empties the list. A cancelled task that
                // still publishes a result is ignored by onProgressUpdate, so old results cannot
                // reappear.
                if (StringUtils.isEmpty(keyword)) {
                    for (SearchTask task : runningTasks) {
                        // cancel(false) lets a running worker finish, but the task then gets
                        // onCancelled instead of onPostExecute and removes itself later. This loop
                        // does not change runningTasks, so iterating it here is safe from
                        // concurrent-modification errors.
                        task.cancel(false);
                    }
                    searchAdapter.setNewData(new ArrayList<>());
                    searchAdapter.notifyDataSetChanged();
                    return;
                }
                // Every non-empty keystroke starts a new search and cancels the previous ones.
                search(new TextQuery(keyword), true);
            }

        });
    }

    /**
     * The request code comes back to the caller's onActivityResult together with the list stored
     * under "return_members_data".
     */
    public static void start(Activity activity, String name, ArrayList<MemberSelectedModel> selectedMembers, int request) {
        Intent intent = new Intent(activity, SearchMembersActivity.class);
        intent.putExtra("search_organize_name", name);
        intent.putExtra("organize_selected_members", selectedMembers);
        activity.startActivityForResult(intent, request);
    }

    /**
     * When forceCancelRunning is true, all earlier tasks are cancelled but left in runningTasks
     * until their own onCancelled removes them. The new task is then registered and executed.
     */
    private void search(TextQuery contactSearchRequest, boolean forceCancelRunning) {

        if (forceCancelRunning) {
            Iterator<SearchTask> iterator = this.runningTasks.iterator();

            while (iterator.hasNext()) {
                SearchTask task = iterator.next();
                task.cancel(false);
            }
        }

        // The anonymous loader appends whatever getSearchItems returns after the regular results.
        // In this class getSearchItems returns null, so nothing is appended unless a subclass
        // overrides it.
        SearchTask searchTask = new SearchTask(new ContactLoadTask(contactSearchRequest, this.searchOptions, null, false) {
            @Override
            protected void appendExtraItems(ContactLoadResult result) {
                List<? extends ContactItem> items = getSearchItems();
                if (items != null) {
                    Iterator<? extends ContactItem> iterator = items.iterator();

                    while (iterator.hasNext()) {
                        ContactItem item = iterator.next();
                        result.add(item);
                    }
                }

            }
        });
        this.runningTasks.add(searchTask);
        // AsyncTask.execute uses the default serial executor, so tasks run one at a time. A task
        // cancelled before it starts never runs doInBackground.
        searchTask.execute(new Void[0]);
    }

    private void removeTask(SearchTask task) {
        this.runningTasks.remove(task);
    }

    //显示结果
    private void showResults(ContactLoadResult result) {
        // Keeps only ContactDataItem entries whose contact is a ContactDetailItem with a non-empty
        // path that starts with "/" + organizeName. Because this is a plain prefix test,
        // organizeName "Sales" keeps "/Sales/East" and also "/SalesOps". The adapter's data is
        // replaced as a whole on each call.
        final List<ContactItem> items = result.getItems();
        //过滤部门
        List<ContactItem> newList = new ArrayList<>();
        for (ContactItem item : items) {
            if (item instanceof ContactDataItem) {
                ContactDataItem dataItem = (ContactDataItem) item;
                ContactDetailItem contactDetailItem = null;
                if (dataItem.getContact() instanceof ContactDetailItem) {
                    contactDetailItem = (ContactDetailItem) dataItem.getContact();
                    if (contactDetailItem != null) {
                        if (!TextUtils.isEmpty(contactDetailItem.getPath())) {
                            //过滤是否是选中选中的组织架构范围内
                            if (contactDetailItem.getPath().startsWith("/" + organizeName)) {
                                newList.add(item);
                            }
                        }
                    }
                }
            }
        }
        searchAdapter.setNewData(newList);
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * Hook for extra items added to each search result; the null returned here adds nothing.
     */
    protected List<? extends ContactItem> getSearchItems() {
        return null;
    }

    /**
     * Toggles the tapped contact. If it is already selected, every entry with the same account is
     * removed, including duplicates. Otherwise a new entry is built from the contact's user info.
     * The final notifyDataSetChanged redraws the check icons, which SearchSelectedAdapter computes
     * from selectedMembers.
     */
    @Override
    public void onContactClick(View v, ContactDetailItem item, int position) {
        if (searchAdapter.isSelected(selectedMembers, item.getUserInfo())) {
            Iterator<MemberSelectedModel> iterator = selectedMembers.iterator();
            while (iterator.hasNext()) {
                MemberSelectedModel memberModel = iterator.next();
                if (TextUtils.equals(memberModel.getAccount(), item.getAccount())) {
                    iterator.remove();
                }
            }
        } else {
            IxteRoUserInfo userInfo = item.getUserInfo();
            MemberSelectedModel memberSelectedModel = new MemberSelectedModel();
            memberSelectedModel.setAccount(userInfo.getAccount());
            memberSelectedModel.setName(userInfo.getName());

            Map<String, Object> extensionMap = userInfo.getExtensionMap();
            String jobName = "";
            if (extensionMap != null) {
                // The job title comes from the "duty" key of the extension map. A non-String value
                // there would throw ClassCastException on the cast.
                if (extensionMap.containsKey("duty")) {
                    jobName = (String) extensionMap.get("duty");
                }
            }
            // A missing or empty duty is stored as the placeholder "暂无岗位", so every selected entry
            // has a non-empty duty.
            memberSelectedModel.setDuty(TextUtils.isEmpty(jobName) ? "暂无岗位" : jobName);
            selectedMembers.add(memberSelectedModel);
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(android.view.View v) {
        // 选人完毕
        if (v.getId() == R.id.fl_search) {
            Intent result = new Intent();
            // Returns the same list that came in, with the additions and removals made on this
            // screen.
            result.putParcelableArrayListExtra("return_members_data", selectedMembers);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Adapts ContactLoadTask to AsyncTask. doInBackground runs the loader on a worker thread, and
     * the loader reports back through onLoaded and asks isTaskCancelled through the Host
     * interface. publishProgress then moves each result to the main thread for showResults.
     */
    private class SearchTask extends AsyncTask<Void, Object, Void> implements ContactLoadTask.Host {

        final ContactLoadTask request;

        SearchTask(ContactLoadTask request) {
            // The host is set before the task can run, so the loader's first callbacks already
            // reach this task.
            request.setHost(this);
            this.request = request;
        }

        @Override
        public void onLoaded(ContactLoadTask request, ContactLoadResult result, boolean complete) {
            // This can be called several times per search; the arguments are packed in the order
            // that onProgressUpdate unpacks them.
            this.publishProgress(result, complete);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            this.request.run(new ContactDataProvider(null));
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Drops results from a task that was cancelled after it published, so a stale keyword
            // cannot overwrite newer results.
            if (isCancelled()) {
                return;
            }
            ContactLoadResult result = (ContactLoadResult) values[0];
            boolean complete = ((Boolean) values[1]).booleanValue();
            showResults(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            removeTask(this);
        }

        @Override
        protected void onCancelled() {
            removeTask(this);
        }

        @Override
        public boolean isTaskCancelled(ContactLoadTask request) {
            // Lets the loader stop its work once cancel has been called on this task.
            return this.isCancelled();
        }
    }

}
