package com.teldadex.sdk.uikit.search.core.task;

import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The source of a contact list's or search's rows: by default the users of the SDK's local user
 * table whose account or name contains the text, as contact rows, optionally only some accounts. A
 * list of other rows (teams, for instance) extends it and gives its own.
 */
public class ContactDataProvider {

    private final List<String> accounts;

    /**
     * accounts: the accounts a search may return, or null for all.
     */
    public ContactDataProvider(List<String> accounts) {
        this.accounts = accounts;
    }

    /**
     * The rows that match the query ("" matches all); a subclass picks them by the config's item
     * types.
     */
    public List<ContactItem> provide(TextQuery query, SearchConfig config) {
        List<ContactItem> items = new ArrayList<>();
        for (final IxteRoUserInfo user : UserInfoDao.searchUserInfos(query.text)) {
            if (accounts == null || accounts.contains(user.getAccount())) {
                items.add(new ContactDataItem(new Contact() {
                    @Override
                    public String getContactId() {
                        return user.getAccount();
                    }

                    @Override
                    public int getContactType() {
                        return 1;
                    }

                    @Override
                    public String getDisplayName() {
                        return user.getName();
                    }
                }));
            }
        }
        return items;
    }
}
