/*
 * Shows the full result list for one category of a global search and, depending on how it was
 * launched, either opens the chosen chat or shares files to it. The launcher passes a keyword and
 * an item type, plus a file list when sharing. onCreate builds a ContactListAdapter grouped by
 * SearchTypeMapper and, after a short delay, puts the keyword into the search box, whose text
 * watcher runs the query. Query results arrive in onDataUpdate, which switches between the list
 * and the empty layout. Taps go to onItemClick, which opens a session in normal mode or asks for
 * confirmation through confirmShare in share mode.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.business.contact.core.Contact;
import com.teldadex.sdk.uikit.business.contact.core.ContactDetailItem;
import com.teldadex.sdk.uikit.business.contact.core.ContactListAdapter;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.contact.holder.SearchMoreHolder;
import com.teldadex.sdk.uikit.contact.holder.SearchRecordHolder;
import com.teldadex.sdk.uikit.contact.holder.UserHolder;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchMoreItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchRecordItem;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;

/**
 * 全局搜索更多结果
 */
public class GlobalSearchMoreActivity extends UI implements AdapterView.OnItemClickListener, ContactLoadCallback<ContactLoadResult> {

    // view

    private EditText searchEdit;

    private ListView listView;

    private RelativeLayout noDataLayout;

    /**
     * Files to send. This stays null unless the intent carries the "fileAddress" extra, which only
     * startForShare adds. A non-empty list is what puts item clicks into share mode.
     */
    private ArrayList<String> fileAddresses;

    // data

    private ContactListAdapter adapter;

    /**
     * Category to list, read from the "itemType" extra with 6 as the default and handed to the
     * adapter config.
     */
    private int itemType;

    /**
     * Search text from the "key" extra; it seeds the search box and so drives the first query.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_result);
        if (getIntent().hasExtra("fileAddress")) {
            fileAddresses = getIntent().getStringArrayListExtra("fileAddress");
        }
        noDataLayout = findViewById(R.id.rl_no_data_parent);
        keyword = getIntent().getStringExtra("key");
        itemType = getIntent().getIntExtra("itemType", 6);
        listView = findViewById(R.id.searchResultList);
        listView.setVisibility(View.GONE);
        // Items whose type has no group in SearchTypeMapper get null from belongs.
        ContactGroupStrategy typeRegistry = new SearchTypeMapper();
        ContactAdapterConfig config = new ContactAdapterConfig(itemType);
        adapter = new ContactListAdapter(this, typeRegistry, config, this);
        // 条目类型：-1 字母，1 好友，2 群组，4 聊天记录，6 部门，9 更多
        adapter.addViewHolder(-1, LetterHolder.class);
        // Friend, group and department entries all use UserHolder; only letters, "more" entries
        // and message records get their own holders.
        adapter.addViewHolder(1, UserHolder.class);
        adapter.addViewHolder(2, UserHolder.class);
        adapter.addViewHolder(6, UserHolder.class);
        adapter.addViewHolder(9, SearchMoreHolder.class);
        adapter.addViewHolder(4, SearchRecordHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Any scroll state change, including the start of a drag, hides the soft keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showKeyboard(false);
            }
        });

        searchEdit = findViewById(R.id.edit_search);
        // The text watcher below is attached before this runs 200 ms later, so setText fires
        // afterTextChanged and starts the first query with the passed keyword. The cursor is then
        // moved to the end of that text.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                searchEdit.requestFocus();
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
        }, 200);
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showKeyboardDelayed(searchEdit);
        showKeyboard(true);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the list at once, but the query still runs with the empty
                // string. For non-empty text the list is shown here, and onDataUpdate may hide it
                // again if nothing matches.
                if (StringUtils.isEmpty(s.toString())) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                adapter.query(s.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ContactItem item = (ContactItem)adapter.getItem(position);
        // Share mode: each chosen target goes through confirmShare, with P2P for friends and
        // department members and Team for groups.
        if (fileAddresses != null && fileAddresses.size() > 0) {
            switch (item.getItemType()) {
                case 1:
                    ContactDataItem friendItem = (ContactDataItem) item;
                    confirmShare(friendItem.getContact().getContactId(), friendItem.getContact().getDisplayName(), SessionTypeEnum.P2P);
                    break;
                case 2:
                    ContactDataItem teamItem = (ContactDataItem) item;
                    confirmShare(teamItem.getContact().getContactId(), teamItem.getContact().getDisplayName(), SessionTypeEnum.Team);
                    break;
                // Department entries take their name from getShowName on the Contact cast, rather
                // than getDisplayName.
                case 6:
                    ContactDataItem contactDataItem = (ContactDataItem) item;
                    Contact contact = (Contact) contactDataItem.getContact();
                    confirmShare(contactDataItem.getContact().getContactId(), contact.getShowName(), SessionTypeEnum.P2P);
                    break;
                // A message record can be shared only when the item is also a ContactDetailItem,
                // which supplies the session name. Any other session type or item class ends in
                // the cannot-share toast.
                case 4:
                    MsgIndexRecord record = ((SearchRecordItem) item).getRecord();
                    if (record.getSessionType() == SessionTypeEnum.P2P && item instanceof ContactDetailItem) {
                        confirmShare(record.getSessionId(), ((ContactDetailItem) item).getSessionName(), SessionTypeEnum.P2P);
                    } else if (record.getSessionType() == SessionTypeEnum.Team && item instanceof ContactDetailItem) {
                        confirmShare(record.getSessionId(), ((ContactDetailItem) item).getSessionName(), SessionTypeEnum.Team);
                    } else {
                        GlobalToastUtils.showNormalShort("无法分享");
                    }
                    break;
                // A "more" entry reopens this screen for its own category with the current search
                // text. It keeps the file list, so the new screen is in share mode too.
                case 9:
                    SearchMoreItem searchMoreItem = (SearchMoreItem) item;
                    startForShare(this, searchMoreItem.getType(), searchEdit.getText().toString(), fileAddresses);
                    break;
                default:
                    GlobalToastUtils.showNormalShort("无法分享");
            }
        } else {
            // Normal mode: friends and department members both open a one-to-one chat by contact
            // id, and groups open a team chat.
            switch (item.getItemType()) {
                case 1:
                case 6:
                    ContactDataItem friendItem = (ContactDataItem) item;
                    SessionHelper.startP2PSession(this, friendItem.getContact().getContactId());
                    break;
                case 2:
                    ContactDataItem teamItem = (ContactDataItem) item;
                    SessionHelper.startTeamSession(this, teamItem.getContact().getContactId());
                    break;
                case 4:
                    MsgIndexRecord record = ((SearchRecordItem) item).getRecord();
                    // A record that covers several messages opens the detail list. A single hit
                    // jumps into its session anchored at that message for P2P, Team or
                    // ServiceOnline sessions, and any other session type does nothing.
                    if (record.getCount() > 1) {
                        GlobalSearchDetailActivity.start(this, record);
                    } else {
                        if (record.getSessionType() == SessionTypeEnum.P2P) {
                            SessionHelper.startP2PSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                        } else if (record.getSessionType() == SessionTypeEnum.Team) {
                            SessionHelper.startTeamSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                        } else if (record.getSessionType() == SessionTypeEnum.ServiceOnline) {
                            SessionHelper.startServiceSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Launches in normal mode, because no "fileAddress" extra is set and fileAddresses stays null.
     */
    public static final void start(Context context, int type, String key) {
        Intent intent = new Intent();
        intent.putExtra("itemType", type);
        intent.putExtra("key", key);
        intent.setClass(context, GlobalSearchMoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches in share mode when fileAddresses is non-empty; the "more" case in onItemClick uses
     * this to carry the files into a narrower category.
     */
    public static final void startForShare(Context context, int type, String key, ArrayList<String> fileAddresses) {
        Intent intent = new Intent();
        intent.putExtra("itemType", type);
        intent.putExtra("key", key);
        intent.putStringArrayListExtra("fileAddress", fileAddresses);
        intent.setClass(context, GlobalSearchMoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * The numbers given to add are not item type codes. Item type 1 is grouped under
     * "FRIEND", which is registered with 2, and item type 2 under "TEAM", registered with 1.
     */
    private static class SearchTypeMapper extends ContactGroupStrategy {

        SearchTypeMapper() {
            add("?", 0, "");
            add("TEAM", 1, "群组");
            add("FRIEND", 2, "好友");
            add("DEPART", 3, FilePaths.companyTitle);
            add("MSG", 4, "聊天记录");
        }

        /**
         * Department items (6) go to DEPART and message records (4) to MSG. Letter (-1), "more"
         * (9) and any other type return null.
         */
        @Override
        public String belongs(ContactItem item) {
            switch (item.getItemType()) {
                case 1:
                    return "FRIEND";
                case 2:
                    return "TEAM";
                case 6:
                    return "DEPART";
                case 4:
                    return "MSG";
            }
            return null;
        }
    }

    @Override
    public void onDataUpdate(ContactLoadResult result) {
        // A null or empty item list shows the no-data layout and hides the list; otherwise the
        // list is shown and the no-data layout hidden.
        if (result.getItems() == null || result.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the user to confirm sending to the named target. The files are sent only on confirm,
     * and the activity then finishes. Cancel does nothing and leaves the screen open.
     */
    private void confirmShare(final String sessionId, String name, final SessionTypeEnum sessionType) {
        DialogHelper.createConfirmDialog(this,
                null,
                "确定发送至：" + name,
                false,
                new DialogHelper.OnDialogActionListener() {

                    @Override
                    public void onConfirm() {
                        // Callers pass only P2P or Team, so the error toast in the default branch
                        // is reached only if a caller passes some other session type.
                        switch (sessionType) {
                            case P2P:
                                SessionHelper.shareFilesToP2P(GlobalSearchMoreActivity.this, sessionId, fileAddresses);
                                GlobalSearchMoreActivity.this.finish();
                                break;
                            case Team:
                                SessionHelper.shareFilesToTeam(GlobalSearchMoreActivity.this, sessionId, fileAddresses);
                                GlobalSearchMoreActivity.this.finish();
                                break;
                            default:
                                GlobalToastUtils.showErrorShort("无法分享");
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        ).show();
    }
}
