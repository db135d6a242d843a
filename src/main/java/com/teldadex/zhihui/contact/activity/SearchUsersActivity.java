/*
 * Searches users by text and lists the matches. startSearch rejects blank input, then search
 * cancels running tasks and starts a SearchTask wrapping a ContactLoadTask on a background thread.
 * The load task reports back through the Host interface, and results go to the main thread via
 * publishProgress, where showResults fills the adapter and its empty view. runningTasks holds the
 * tasks that have not ended; each task removes itself when it completes or is cancelled.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadTask;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.SearchUsersAdapter;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersActivity extends BaseUIActivity {

    private ClearableEditTextWithIcon searchInput;
    private RecyclerView resultRecycler;
    private SearchUsersAdapter resultAdapter;
    private MultipleStatusView emptyStatusView;

    private SearchConfig searchConfig; // 搜索配置信息
    /**
     * Only changed from the main thread: search runs from click and editor callbacks, and
     * AsyncTask runs onCancelled and onPostExecute there.
     */
    private final List<SearchTask> runningTasks = new ArrayList<>();

    private void startSearch() {
        // The text is trimmed first, so input of only spaces counts as empty and is rejected.
        String text = searchInput.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            GlobalToastUtils.showNormalShort(R.string.not_allow_empty);
            return;
        }
        search(new TextQuery(text), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_users;
    }

    @Override
    protected void initData() {
        // Built before initView and initListener, so it exists when the first search runs.
        searchConfig = new ContactAdapterConfig(6);
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.add_buddy));

        searchInput = findViewById(R.id.userPhone);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        // Focus goes to the input so the user can type at once.
        searchInput.requestFocus();
        resultRecycler = findViewById(R.id.rvSearchUsers);
        resultAdapter = new SearchUsersAdapter(this, resultRecycler);
        resultRecycler.setAdapter(resultAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.fl_back).setOnClickListener(view -> finish());
        findViewById(R.id.tvSearch).setOnClickListener(v -> startSearch());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void search(TextQuery request, boolean cancelRunning) {
        if (cancelRunning) {
            for (SearchTask task : runningTasks) {
                // cancel(false) does not interrupt the worker thread. The load task learns about
                // it through isTaskCancelled, and onCancelled later removes the task from the
                // list.
                task.cancel(false);
            }
        }

        SearchTask newTask = new SearchTask(
                new ContactLoadTask(request, searchConfig, null, false) {
                    @Override
                    protected void appendExtraItems(ContactLoadResult loadResult) {
                        // The hook's results are added to the load result. The base hook returns
                        // null, so nothing is added unless a subclass overrides it.
                        List<? extends ContactItem> customResult = SearchUsersActivity.this.getSearchResults();
                        if (customResult != null) {
                            for (ContactItem customItem : customResult) {
                                loadResult.add(customItem);
                            }
                        }
                    }
                });
        // The task is tracked before it starts, so a later search can cancel it.
        runningTasks.add(newTask);
        newTask.execute();
    }

    private class SearchTask extends AsyncTask<Void, Object, Void> implements ContactLoadTask.Host {
        final ContactLoadTask request;

        SearchTask(ContactLoadTask request) {
            // The host is set before the task runs, so the load task's callbacks reach this
            // instance.
            request.setHost(this);

            this.request = request;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        public boolean isTaskCancelled(ContactLoadTask request) {
            // Lets the load task stop early once cancel was called on this AsyncTask.
            return this.isCancelled();
        }

        @Override
        public void onLoaded(ContactLoadTask request, ContactLoadResult result, boolean success) {
            // publishProgress hands the result to onProgressUpdate on the main thread, packed as
            // result then success flag.
            publishProgress(result, success);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // The unpacking order must match publishProgress: index 0 is the result, index 1 the
            // flag.
            ContactLoadResult result = (ContactLoadResult) values[0];
            Boolean success = (Boolean) values[1];

            showResults(result);
        }

        @Override
        protected void onCancelled() {
            removeTask(this);
        }

        @Override
        protected void onPostExecute(Void result) {
            removeTask(this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs the query on the AsyncTask worker thread.
            ContactDataProvider dataProvider = new ContactDataProvider(null);
            request.run(dataProvider);

            return null;
        }
    }

    private void removeTask(SearchTask task) {
        runningTasks.remove(task);
    }

    private void showResults(ContactLoadResult loadResult) {
        // Each result replaces the list, and a fresh empty view is attached so an empty result
        // shows the no-data status.
        resultAdapter.setNewData(loadResult.getItems());
        emptyStatusView = new MultipleStatusView(this);
        emptyStatusView.setStatus(MultipleStatusEnum.NO_DATA);
        emptyStatusView.setStatusMessage("\u6682\u65e0\u6b64\u7528\u6237");
        resultAdapter.setEmptyView(emptyStatusView);
    }


    /**
     * 提供额外的搜索结果项。若返回结果为空，则不追加；若不为空，则将返回项加入搜索结果。
     */
    protected List<? extends ContactItem> getSearchResults() {
        // Returns null by default, so a plain search adds no extra items.
        return null;
    }

}
