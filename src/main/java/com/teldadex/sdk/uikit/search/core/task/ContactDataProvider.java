package com.teldadex.sdk.uikit.search.core.task;

import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the SDK's local user table whose account or name matches the text (exact matches
 * first), as contact rows; optionally only some accounts.
 */
public class ContactDataProvider {

    private final List<String> accounts;

    /**
     * accounts: the accounts a search may return, or null for all.
     */
    public ContactDataProvider(List<String> accounts) {
        this.accounts = accounts;
    }

    List<ContactItem> provide(TextQuery query, int limit) {
        List<ContactItem> items = new ArrayList<>();
        for (final IxteRoUserInfo user : UserInfoDao.searchUserInfosLimit(query.text, limit)) {
            if (accounts == null || accounts.contains(user.getAccount())) {
                items.add(new ContactDataItem(new Contact() {
                    @Override
                    public String getContactId() {
                        return user.getAccount();
                    }

                    @Override
                    public String getName() {
                        return user.getName();
                    }
                }));
            }
        }
        return items;
    }
}
