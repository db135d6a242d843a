/*
 * Searches friends, teams, organization staff and chat records through one ContactListAdapter as
 * the text changes. An anonymous ContactGroupStrategy sorts each result row into a titled group by
 * its item type. A group limit caps how many rows each group shows, and a view holder is
 * registered for each item type. A tap is dispatched by the same item types in open, to a chat, a
 * record detail screen, or the full list for one group.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.business.contact.core.ContactListAdapter;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchMoreItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchRecordItem;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.contact.holder.SearchMoreHolder;
import com.teldadex.sdk.uikit.contact.holder.SearchRecordHolder;
import com.teldadex.sdk.uikit.contact.holder.UserHolder;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.SimpleTextWatcher;

/**
 * Search (from the contacts tab, the department list, the allies): the text typed finds my friends,
 * my teams, the organization's staff and the chat records, at most two of each under its title
 * with a "more" row that opens GlobalSearchMoreActivity; a tap opens the chat (a record of several
 * messages: GlobalSearchDetailActivity).
 */
public class GlobalSearchActivity extends UI {

    /**
     * Rows shown per group; for example, five matching friends show only two, with the group's
     * more row leading to the rest.
     */
    private static final int GROUP_LIMIT = 2;

    private ContactListAdapter adapter;
    private EditText searchEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GlobalSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.global_search;
        setToolBar(R.id.toolbar, options);
        // Four groups, keyed by name with an order number and a title; the staff group's title
        // comes from FilePaths.companyTitle.
        ContactGroupStrategy groups = new ContactGroupStrategy() {
            {
                add("FRIEND", 1, "好友");
                add("TEAM", 2, "群组");
                add("DEPART", 3, FilePaths.companyTitle);
                add("MSG", 4, "聊天记录");
            }

            @Override
            public String belongs(ContactItem item) {
                // Item types map to groups: 1 to FRIEND, 2 to TEAM, 6 to DEPART and 4 to MSG. Any
                // other type, such as 9 for the more rows, returns null and belongs to no group.
                switch (item.getItemType()) {
                    case 1:
                        return "FRIEND";
                    case 2:
                        return "TEAM";
                    case 6:
                        return "DEPART";
                    case 4:
                        return "MSG";
                    default:
                        return null;
                }
            }
        };
        searchEdit = findViewById(R.id.search_edit);
        // The config lists the same four item types that the groups cover.
        adapter = new ContactListAdapter(this, groups, new ContactAdapterConfig(1, 2, 6, 4), result -> {
        });
        adapter.setGroupLimit(GROUP_LIMIT);
        // Each item type gets a holder: friends (1), teams (2) and staff (6) share UserHolder,
        // records (4) use SearchRecordHolder, type 9 uses SearchMoreHolder and -1 uses
        // LetterHolder.
        adapter.addViewHolder(-1, LetterHolder.class);
        adapter.addViewHolder(1, UserHolder.class);
        adapter.addViewHolder(2, UserHolder.class);
        adapter.addViewHolder(6, UserHolder.class);
        adapter.addViewHolder(4, SearchRecordHolder.class);
        adapter.addViewHolder(9, SearchMoreHolder.class);
        ListView resultList = findViewById(R.id.search_result_list);
        resultList.setAdapter(adapter);
        // The row is cast to ContactItem; open then casts it further according to its type.
        resultList.setOnItemClickListener((parent, view, position, id) -> open((ContactItem) adapter.getItem(position)));
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change runs a new adapter query with the raw, untrimmed text.
                adapter.query(s.toString());
            }
        });
    }

    private void open(ContactItem item) {
        switch (item.getItemType()) {
            // Friends and staff both open a one-to-one chat with the contact's id; teams open a
            // team chat.
            case 1:
            case 6:
                SessionHelper.startP2PSession(this, ((ContactDataItem) item).getContact().getContactId());
                break;
            case 2:
                SessionHelper.startTeamSession(this, ((ContactDataItem) item).getContact().getContactId());
                break;
            case 4:
                MsgIndexRecord record = ((SearchRecordItem) item).getRecord();
                // A record covering more than one message opens the detail list. A single message
                // opens its chat at that message, as a team or one-to-one chat according to the
                // record's session type.
                if (record.getCount() > 1) {
                    GlobalSearchDetailActivity.start(this, record);
                } else if (record.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                } else {
                    SessionHelper.startP2PSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                }
                break;
            case 9:
                // The more row carries its group's type, which is passed on together with the
                // trimmed current text.
                GlobalSearchMoreActivity.start(this, ((SearchMoreItem) item).getType(), searchEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
