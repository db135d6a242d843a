/*
 * Builds the selector's list rows and keeps track of which of them are chosen. On each load the
 * nested Rows provider gathers the rows of the config's types, adds the server results this
 * adapter holds (department rows from query, service groups) and narrows them by name. addRows
 * then drops filtered rows and sorts the rest into groups by the strategy's order and title, with
 * a label row before each titled group, and onLoaded records where each label row sits for the
 * letter index. Choices are kept as contact ids, so they survive reloads and queries, and each
 * server answer for profiles, services or departments ends in load(true) to rebuild the rows.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtero.android.message.MessageDao;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contact.core.item.RecentSessionItem;
import com.teldadex.sdk.uikit.common.ui.liv.LetterIndexView;
import com.teldadex.sdk.uikit.common.ui.liv.LivIndex;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactItem2;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.contacts.core.query.MsgIndexBuilder;
import com.teldadex.sdk.uikit.pinyin.PinyinHelper;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;
import com.teldadex.sdk.uikit.teamlist.core.adapter.ContactGroupStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The contact selector's lists: the rows of the config's item types (1 my friends, 2 my teams, 202
 * the recent sessions, 7 and 8 the departments and staff of one department), each group the
 * strategy gives under a label row (type -1) with the group's title unless it is blank. query
 * narrows the rows to the names holding the text, or, for the department types, opens the
 * department of that id ("0": the organization), which the server gives. Rows the filter names are
 * left out, those the disable filter names can't be chosen; the chosen rows are kept by contact id.
 */
public abstract class ContactSelectAdapter extends ContactListAdapter {

    /**
     * Decides each row's group name, and through it the order and title addRows sorts by.
     */
    private final ContactGroupStrategy groups;
    private final ContactAdapterConfig config;
    /**
     * Kept so it can be linked back to this adapter; the superclass is given the same instance.
     */
    private final Rows rows;
    /**
     * Chosen contact ids rather than positions, so a choice outlives reloads, queries and
     * reordering.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * Accounts whose profile has already been requested, so this adapter asks for each one at most
     * once.
     */
    private final Set<String> fetched = new HashSet<>();
    private ContactItemFilter filter;
    private ContactItemFilter disableFilter;
    /**
     * Local name filter for lists without department types; "" keeps every row.
     */
    private String text = "";
    /**
     * The last department answer; provide appends these rows to every load, whatever types the
     * config shows.
     */
    private List<ContactItem> departRows = new ArrayList<>();
    private ContactLoadResult datas = new ContactLoadResult();
    // the service selector's rows (type 10): the service catalog's groups, fetched once
    private List<ContactItem2> serviceRows = new ArrayList<>();
    private boolean servicesFetched;
    private boolean manager;
    // a letter's label row
    private final Map<String, Integer> letters = new HashMap<>();

    public ContactSelectAdapter(Context context, ContactGroupStrategy groups, ContactAdapterConfig config,
                                ContactLoadCallback<ContactLoadResult> callback) {
        this(context, groups, config, callback, new Rows());
    }

    private ContactSelectAdapter(Context context, ContactGroupStrategy groups, ContactAdapterConfig config,
                                 ContactLoadCallback<ContactLoadResult> callback, Rows rows) {
        super(context, rows, config, callback);
        this.groups = groups;
        this.config = config;
        this.rows = rows;
        // provide reaches departRows, serviceRows and fetchProfile through this link.
        rows.adapter = this;
    }

    /** Whether only managers are to be chosen (the service selector hands it on to its agent lists). */
    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setAlreadySelectedAccounts(List<String> accounts) {
        selected.addAll(accounts);
    }

    /** The loaded rows that are chosen. */
    public List<ContactDataItem> getSelectedItem() {
        List<ContactDataItem> items = new ArrayList<>();
        for (ContactItem item : datas.getItems()) {
            // Only rows of the last load count, so a chosen id hidden by a query or not yet loaded
            // is left out.
            if (item instanceof ContactDataItem && selected.contains(((ContactDataItem) item).getContact().getContactId())) {
                items.add((ContactDataItem) item);
            }
        }
        return items;
    }

    public void cancelItem(Contact contact) {
        // Works by id, so the contact does not need to be among the loaded rows.
        selected.remove(contact.getContactId());
        notifyDataSetChanged();
    }

    public LivIndex createLivIndex(ListView list, LetterIndexView indexView, TextView hitLetter, ImageView hitBackground) {
        // Hands the index the letters map of label-row positions.
        return new LivIndex(list, indexView, hitLetter, hitBackground, letters);
    }

    // the catalog of services, its groups as rows once it comes
    private void fetchServices() {
        if (servicesFetched) {
            return;
        }
        // The flag is set before the request goes out, so later loads don't ask again, and a
        // failed answer is not retried.
        servicesFetched = true;
        UcSTARSDKClient.getService(ServiceOnlineService.class).fetchServiceQueueList()
                .setCallback(new RequestCallbackWrapper<List<ServiceQueue>>() {
                    @Override
                    public void onResult(int code, List<ServiceQueue> result, Throwable exception) {
                        if (result != null) {
                            // The rows are replaced, then load runs on the main thread so that
                            // provide picks them up.
                            serviceRows = MsgIndexBuilder.build(result);
                            new Handler(Looper.getMainLooper()).post(() -> load(true));
                        }
                    }
                });
    }

    public void setFilter(ContactItemFilter filter) {
        this.filter = filter;
    }

    public void setDisableFilter(ContactItemFilter disableFilter) {
        this.disableFilter = disableFilter;
    }

    public void query(String text) {
        if (!config.shows(7) && !config.shows(8)) {
            // Here the text only narrows rows; for department types it is sent to the server as an
            // id instead, and this field keeps its old value.
            this.text = text;
            load(true);
            return;
        }
        UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(text)
                .setCallback(new RequestCallbackWrapper<DepartAndUserWraper>() {
                    @Override
                    public void onResult(int code, DepartAndUserWraper result, Throwable exception) {
                        // Replaced on every answer, so a failed one leaves no department rows.
                        // Departments (type 7) go before their staff (type 8).
                        departRows = new ArrayList<>();
                        if (result != null && result.departs != null) {
                            for (IxteRoDepartInfo depart : result.departs) {
                                departRows.add(row(depart.getId(), 7, depart.getName()));
                            }
                        }
                        if (result != null && result.users != null) {
                            for (IxteRoUserInfo user : result.users) {
                                departRows.add(row(user.getAccount(), 8, user.getName()));
                            }
                        }
                        load(true);
                    }
                });
    }

    // a friend this device has no profile of yet shows by account until the server's profile comes
    private void fetchProfile(String account) {
        // fetched.add returns false for an account seen before, so the calls provide repeats on
        // every load cost at most one request per account.
        if (UcUserInfoCache.getInstance().getUserInfo(account) == null && fetched.add(account)) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<IxteRoUserInfo>() {
                @Override
                public void onResult(int code, IxteRoUserInfo result, Throwable exception) {
                    if (result != null) {
                        // The reload lets provide read the friend's display name again.
                        new Handler(Looper.getMainLooper()).post(() -> load(true));
                    }
                }
            });
        }
    }

    public ContactLoadResult getDatas() {
        return datas;
    }

    public boolean isSelected(int position) {
        Object item = getItem(position);
        // False for label rows and any other row that is not a data row.
        return item instanceof ContactDataItem && selected.contains(((ContactDataItem) item).getContact().getContactId());
    }

    public void selectItem(int position) {
        // The position must hold a data row; the activity checks isEnabled first, which refuses
        // label rows.
        selected.add(((ContactDataItem) getItem(position)).getContact().getContactId());
        notifyDataSetChanged();
    }

    public void cancelItem(int position) {
        selected.remove(((ContactDataItem) getItem(position)).getContact().getContactId());
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        ContactItem item = (ContactItem) getItem(position);
        // Label rows and rows the disable filter names can't be tapped or chosen.
        return item.getItemType() != -1 && (disableFilter == null || !disableFilter.filter(item));
    }

    @Override
    protected void onPreReady() {
    }

    @Override
    protected void addRows(ContactLoadResult result) {
        // order -> title -> rows
        TreeMap<Integer, TreeMap<String, List<ContactItem>>> byOrder = new TreeMap<>();
        // A row with a group goes under that group's order and title; a row with no group goes
        // under its name's initial, at the strategy's letter order.
        for (ContactItem row : rows.provide(new TextQuery(text), config)) {
            if (filter != null && filter.filter(row)) {
                continue;
            }
            String group = groups.belongs(row);
            // Rows without a group are kept only when the strategy has a letter order of 0 or more
            // and the row has a name.
            if (group == null && (groups.getLetterOrder() < 0 || row.getName() == null)) {
                continue;
            }
            int order = group != null ? groups.getOrder(group) : groups.getLetterOrder();
            String title = group != null ? groups.getTitle(group) : initial(row.getName());
            // Both levels are TreeMaps: groups follow ascending order, and titles within one order
            // follow String order, so "#" comes before "A".
            byOrder.computeIfAbsent(order, k -> new TreeMap<>()).computeIfAbsent(title, k -> new ArrayList<>()).add(row);
        }
        for (TreeMap<String, List<ContactItem>> titled : byOrder.values()) {
            for (Map.Entry<String, List<ContactItem>> group : titled.entrySet()) {
                // A blank title adds no label row. initial never returns one, so only strategy
                // titles can be blank.
                if (!group.getKey().isEmpty()) {
                    result.add(new LetterItem(group.getKey()));
                }
                // Rows keep the provider's order within their group.
                group.getValue().forEach(result::add);
            }
        }
    }

    @Override
    protected void onLoaded(ContactLoadResult result) {
        // Kept for getSelectedItem and getDatas.
        datas = result;
        letters.clear();
        for (int i = 0; i < result.getItems().size(); i++) {
            if (result.getItem(i) instanceof LetterItem) {
                letters.put(((LetterItem) result.getItem(i)).getLetter(), i);
            }
        }
        super.onLoaded(result);
    }

    private static String initial(String name) {
        List<String> pinyin = PinyinHelper.getPinyinList(name);
        // E.g. a first pinyin entry "wang" gives "W"; an entry that doesn't start with A–Z, an
        // empty entry, or no entry at all gives "#".
        String key = pinyin == null || pinyin.isEmpty() ? "" : pinyin.get(0).toUpperCase();
        return !key.isEmpty() && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key.substring(0, 1) : "#";
    }

    private static ContactItem row(final String id, final int type, final String name) {
        // The one-argument ContactDataItem takes the contact's type, so the row's type is the
        // given type.
        return new ContactDataItem(new Contact() {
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
        });
    }

    /**
     * The rows of the config's types whose names hold the query's text.
     */
    private static class Rows extends ContactDataProvider {

        ContactSelectAdapter adapter;

        Rows() {
            super(null);
        }

        @Override
        public List<ContactItem> provide(TextQuery query, SearchConfig searchConfig) {
            // The config must be a ContactAdapterConfig, as this adapter passes.
            ContactAdapterConfig config = (ContactAdapterConfig) searchConfig;
            List<ContactItem> all = new ArrayList<>();
            if (config.shows(1)) {
                for (String account : UcSTARSDKClient.getService(FriendService.class).getFriendAccounts()) {
                    // Names come from the cache; a friend without a profile triggers a request,
                    // and its row is rebuilt when the profile arrives.
                    all.add(row(account, 1, UcUserInfoCache.getInstance().getUserDisplayName(account)));
                    adapter.fetchProfile(account);
                }
            }
            if (config.shows(2)) {
                // Teams become type-2 rows under their names.
                for (Team team : UcSTARSDKClient.getService(TeamService.class).queryTeamListBlock()) {
                    all.add(row(team.getId(), 2, team.getName()));
                }
            }
            if (config.shows(202)) {
                // Each recent session becomes a type-202 row named after the session.
                for (RecentContact recent : MessageDao.getAllRecentContact()) {
                    all.add(new RecentSessionItem(recent));
                }
            }
            if (config.shows(10)) {
                // Empty until the service request answers; the first load starts that request.
                all.addAll(adapter.serviceRows);
                adapter.fetchServices();
            }
            all.addAll(adapter.departRows);
            List<ContactItem> found = new ArrayList<>();
            for (ContactItem item : all) {
                String name = item.getName();
                // Case-insensitive containment: "li" keeps "Lily" and "Ali". An empty text keeps
                // every row, nameless ones included; any other text drops rows without a name.
                if (query.text.isEmpty() || name != null && name.toLowerCase().contains(query.text.toLowerCase())) {
                    found.add(item);
                }
            }
            return found;
        }
    }
}
