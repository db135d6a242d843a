/*
 * Searches the messages of one session stored on this device, on a background thread, as the text
 * changes, and lists the matches. Each search takes a sequence number from queries. Its result is
 * posted back to the main thread and applied only if no later search has started and the screen is
 * not finishing. found and rows are rebuilt together, so a row's position indexes its message for
 * the tap handler.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat history of one session searched (extras sessionIdRemote, typeRemote: the session type's
 * value, key: the text to start with): the messages of this device holding the text typed, newest
 * first, each with its sender and time; a tap opens the chat at that message.
 */
@Route(path = "/app/SearchMessageActivity")
public class SearchMessageActivity extends UI {

    /**
     * At most 100 matches are returned per search.
     */
    private static final int LIMIT = 100;
    /**
     * One static thread is shared by every instance, so searches run one at a time in the order
     * submitted. It is a daemon thread, so it does not keep the JVM from exiting.
     */
    private static final ExecutorService SEARCH = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "message search");
        thread.setDaemon(true);
        return thread;
    });
    private final List<IMMessage> found = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SimpleAdapter adapter;
    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * Touched only on the main thread, by search and by the posted result, so no locking is
     * needed.
     */
    private int queries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_message_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.search_message_title;
        setToolBar(R.id.toolbar, options);
        sessionId = getIntent().getStringExtra("sessionIdRemote");
        sessionType = SessionTypeEnum.typeOfValue(getIntent().getIntExtra("typeRemote", 0));
        ListView list = findViewById(R.id.search_result_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"text", "from"},
                new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            IMMessage message = found.get(position);
            if (sessionType == SessionTypeEnum.Team) {
                SessionHelper.startTeamSessionWithAnchor(this, sessionId, message);
            } else {
                SessionHelper.startP2PSessionWithAnchor(this, sessionId, message);
            }
        });
        EditText edit = findViewById(R.id.search_edit);
        edit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        String key = getIntent().getStringExtra("key");
        if (key != null) {
            // Setting the text fires afterTextChanged, which runs the first search with the key.
            edit.setText(key);
        }
    }

    private void search(String text) {
        // Typing a then ab starts queries 1 and 2. If query 1 finishes last, its result is
        // dropped, because queries is already 2 by then.
        int query = ++queries;
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        SEARCH.execute(() -> {
            // Empty text skips the DAO and so clears the list.
            List<IMMessage> messages = text.isEmpty() ? new ArrayList<>() : MessageDao.searchMessageHistory(text, null, anchor, LIMIT);
            main.post(() -> {
                // Drops stale results, and results that arrive after the screen has begun
                // finishing.
                if (query != queries || isFinishing()) {
                    return;
                }
                found.clear();
                rows.clear();
                for (IMMessage message : messages) {
                    Map<String, String> row = new HashMap<>();
                    row.put("text", message.getContent());
                    row.put("from", UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount())
                            + "  " + TimeFormatUtils.formatTime(message.getTime(), true));
                    rows.add(row);
                    found.add(message);
                }
                adapter.notifyDataSetChanged();
            });
        });
    }
}
