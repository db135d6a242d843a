/*
 * Keeps one list of search rows per adapter and rebuilds it in the background. Each query call
 * gets a number and hands the trimmed text to one shared search thread; that thread gathers the
 * rows and posts them back to the main thread. There a result is accepted only if no later query
 * has started, it replaces found, and load(true) runs. addRows then groups the accepted rows by
 * the strategy and applies the group limit. Plain, Staff and Record adapt SDK data to the contact
 * and record shapes the row items take.
 */
package com.teldadex.sdk.uikit.business.contact.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.message.MessageDao;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchMoreItem;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.display.SessionDisplayUtils;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The global search's rows for a text: my friends (type 1) and my teams (2) whose name or id holds
 * it, the staff the server's contact search finds (6, with their departments) and the local
 * messages holding it, one row per session (4); only the config's types, each group of the strategy
 * under its title row (type -1) in the strategy's order. With a group limit a group shows that many
 * rows, then a "more" row (type 9) of its type. query searches off the main thread.
 */
public class ContactListAdapter extends com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter {

    /**
     * One thread serves every adapter, so searches run one at a time in the order they were
     * submitted. It is a daemon thread, so it never keeps the process alive.
     */
    private static final ExecutorService SEARCH = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "global search");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The most messages one search asks of the message history. A session whose matches all fall
     * outside this many gets no row, and a row's count never exceeds it.
     */
    private static final int MESSAGES = 500;
    private final ContactGroupStrategy groups;
    private final ContactAdapterConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<ContactItem> found = new ArrayList<>();
    /**
     * Counts query calls; a finished search whose number is no longer the latest has its rows
     * dropped.
     */
    private int queries;
    /**
     * Integer.MAX_VALUE means no limit: every row of a group shows, and rows.size() can never
     * exceed it, so no "more" row is added.
     */
    private int groupLimit = Integer.MAX_VALUE;

    public ContactListAdapter(Context context, ContactGroupStrategy groups, ContactAdapterConfig config,
                              ContactLoadCallback<ContactLoadResult> callback) {
        super(context, null, config, callback);
        this.groups = groups;
        this.config = config;
    }

    /**
     * Takes effect at the next addRows. With 0, a group shows only its title and a "more" row;
     * with 3 and 5 matching friends, it shows the title, 3 friends, then a "more" row of type 1.
     */
    public void setGroupLimit(int groupLimit) {
        this.groupLimit = groupLimit;
    }

    /**
     * Text must not be null, since trim is called on it. For query("a") then query("ab"), the
     * numbers are 1 and 2; if "a" finishes last, its post sees 1 != 2 and is dropped.
     */
    public void query(String text) {
        int query = ++queries;
        String key = text.trim();
        SEARCH.execute(() -> {
            // Text that is blank after trimming yields no rows, which empties the list once
            // loaded. The SDK calls in search run here, off the main thread.
            List<ContactItem> rows = key.isEmpty() ? new ArrayList<>() : search(key);
            main.post(() -> {
                // Runs on the main thread, so found and load are only touched there.
                if (query == queries) {
                    found = rows;
                    load(true);
                }
            });
        });
    }

    /**
     * Rows come out as friends, then teams, staff and sessions. addRows regroups them, so this
     * order only decides the order within a group.
     */
    private List<ContactItem> search(String key) {
        List<ContactItem> rows = new ArrayList<>();
        if (config.shows(1)) {
            for (String account : UcSTARSDKClient.getService(FriendService.class).getFriendAccounts()) {
                String name = UcUserInfoCache.getInstance().getUserDisplayName(account);
                // Matches on display name or account, case-insensitively. An account without a
                // profile shows the account as its name.
                if (holds(name, key) || holds(account, key)) {
                    rows.add(row(new Plain(account, 1, name), key));
                }
            }
        }
        if (config.shows(2)) {
            for (Team team : UcSTARSDKClient.getService(TeamService.class).queryTeamListBlock()) {
                if (holds(team.getName(), key) || holds(team.getId(), key)) {
                    rows.add(row(new Plain(team.getId(), 2, team.getName()), key));
                }
            }
        }
        if (config.shows(6)) {
            // Every user the server search returns becomes a row. No local match is applied to
            // them.
            for (IxteRoUserInfo user : UcSTARSDKClient.getService(UserService.class).searchContract(key, 0, 50)) {
                rows.add(row(new Staff(user), key));
            }
        }
        if (config.shows(4)) {
            // The key joins the session type's value and the id, so a team and a user sharing an
            // id stay apart. Insertion order keeps sessions in the order their first message
            // arrived.
            Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
            for (IMMessage message : MessageDao.searchAllMessageHistory(key, null, 0, MESSAGES)) {
                sessions.computeIfAbsent(message.getSessionType().getValue() + "/" + message.getSessionId(), k -> new ArrayList<>()).add(message);
            }
            for (List<IMMessage> messages : sessions.values()) {
                // The session's first message in the search's order stands for it. Record reports
                // it as the latest, and the list's size becomes the count.
                IMMessage latest = messages.get(0);
                // Team sessions get type 2; every other session type, online service included,
                // gets type 1.
                Plain session = new Plain(latest.getSessionId(), latest.getSessionType() == SessionTypeEnum.Team ? 2 : 1,
                        SessionDisplayUtils.getDisplayName(latest.getSessionId(), latest.getSessionType()));
                ContactDetailItem item = new ContactDetailItem(session, new Record(latest, messages.size(), key));
                item.key = key;
                rows.add(item);
            }
        }
        return rows;
    }

    private static boolean holds(String text, String key) {
        // A null text never matches. Both sides are lowercased in the default locale.
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    private static ContactItem row(com.teldadex.sdk.uikit.api.model.contact.Contact contact, String key) {
        ContactDataItem item = new ContactDataItem(contact);
        item.key = key;
        return item;
    }

    @Override
    protected void addRows(ContactLoadResult result) {
        // Sorted by the strategy's order number, so groups come out in ascending order. Two groups
        // with the same number merge, under the title put last.
        TreeMap<Integer, List<ContactItem>> byOrder = new TreeMap<>();
        Map<Integer, String> titles = new LinkedHashMap<>();
        for (ContactItem row : found) {
            // Rows the strategy places in no group are left out of the list.
            String group = groups.belongs(row);
            if (group != null) {
                titles.put(groups.getOrder(group), groups.getTitle(group));
                byOrder.computeIfAbsent(groups.getOrder(group), k -> new ArrayList<>()).add(row);
            }
        }
        for (Map.Entry<Integer, List<ContactItem>> group : byOrder.entrySet()) {
            result.add(new LetterItem(titles.get(group.getKey())));
            List<ContactItem> rows = group.getValue();
            for (int i = 0; i < rows.size() && i < groupLimit; i++) {
                result.add(rows.get(i));
            }
            if (rows.size() > groupLimit) {
                // The "more" row takes the type of the group's first row, e.g. type 6 for a staff
                // group.
                result.add(new SearchMoreItem(rows.get(0).getItemType()));
            }
        }
    }

    @Override
    protected List<ContactItem> onNonDataItems() {
        return null;
    }

    @Override
    protected void onPreReady() {
    }

    @Override
    protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {
    }

    /** A friend's or a team's (or a session's) contact. */
    private static final class Plain implements com.teldadex.sdk.uikit.api.model.contact.Contact {
        private final String id;
        private final int type;
        private final String name;

        Plain(String id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }

        @Override
        public String getContactId() {
            return id;
        }

        @Override
        public int getContactType() {
            return type;
        }

        @Override
        public String getDisplayName() {
            return name;
        }
    }

    /** A staff member found by the server, with the department (the last part of the path). */
    private static final class Staff extends ContactDataProvider.UserContact implements Contact {

        Staff(IxteRoUserInfo user) {
            // Staff rows have type 6, as the config and strategy expect.
            super(user, 6);
        }

        @Override
        public String getShowName() {
            return getDisplayName();
        }
    }

    /** The matching messages of one session: the latest of them and how many. */
    private static final class Record implements MsgIndexRecord {
        private final IMMessage latest;
        private final int count;
        private final String query;

        Record(IMMessage latest, int count, String query) {
            this.latest = latest;
            this.count = count;
            this.query = query;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return latest.getSessionType();
        }

        @Override
        public String getSessionId() {
            return latest.getSessionId();
        }

        @Override
        public long getTime() {
            return latest.getTime();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getText() {
            return latest.getContent();
        }

        @Override
        public IMMessage getMessage() {
            return latest;
        }

        @Override
        public String getQuery() {
            return query;
        }
    }
}
