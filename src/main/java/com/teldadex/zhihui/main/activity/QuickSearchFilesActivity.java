/*
 * Loads every file message of one session once, sorts them newest first, and filters that list
 * locally at each text change. files holds all loaded messages. show rebuilds shown and the
 * adapter's rows side by side, so a row's position is also its message's index in shown. The
 * session comes from the extras, and the query anchor is an empty message for that session with
 * time 0.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.activity.FileDownloadActivity;
import com.teldadex.zhihui.utils.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files sent in a session (extras sessionIdRemote, typeRemote: the session type's value; the
 * team details open it for a team), newest first, with their senders and sizes; the text typed
 * narrows them to the names holding it; a tap opens the file's download screen.
 */
@Route(path = "/app/QuickSearchFilesActivity")
public class QuickSearchFilesActivity extends UI {

    /**
     * Filled once by the query callback and only read afterwards.
     */
    private final List<IMMessage> files = new ArrayList<>();
    /**
     * Kept parallel to rows: entry i of shown is the message behind row i, which the click handler
     * relies on.
     */
    private final List<IMMessage> shown = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * Starts empty, and an empty text is contained in every name, so all files show until
     * something is typed.
     */
    private String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_message_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.team_files_title;
        setToolBar(R.id.toolbar, options);
        ListView list = findViewById(R.id.search_result_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"name", "from"},
                new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> FileDownloadActivity.start(this, shown.get(position)));
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString().trim();
                show();
            }
        });
        IMMessage anchor = MessageBuilder.createEmptyMessage(getIntent().getStringExtra("sessionIdRemote"),
                SessionTypeEnum.typeOfValue(getIntent().getIntExtra("typeRemote", 0)), 0);
        // Integer.MAX_VALUE as the limit asks for every file message of the session.
        UcSTARSDKClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.file, anchor, Integer.MAX_VALUE)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A null result leaves files empty, but show still runs so the empty list
                        // is drawn.
                        if (result != null) {
                            files.addAll(result);
                            // Sorted by time descending; for example, a file sent at 2000 ms comes
                            // before one sent at 1000 ms.
                            files.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                        }
                        show();
                    }
                });
    }

    private void show() {
        shown.clear();
        rows.clear();
        for (IMMessage message : files) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            // The match is a case-insensitive substring test; for example, typing pdf keeps
            // Report.PDF.
            if (file.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                Map<String, String> row = new HashMap<>();
                row.put("name", file.getDisplayName());
                // The second line joins the sender's display name and a short size such as 1.2 MB,
                // two spaces apart.
                row.put("from", UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount())
                        + "  " + Formatter.formatShortFileSize(this, file.getSize()));
                rows.add(row);
                shown.add(message);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
