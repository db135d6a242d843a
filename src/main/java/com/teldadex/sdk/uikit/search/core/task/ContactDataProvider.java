package com.teldadex.sdk.uikit.search.core.task;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The source of a contact list's or search's rows: by default the users of the SDK's local user
 * table (a list, empty text) or the server's contact search by account, name or mobile (a search
 * text), as contact rows (user contacts with their details: account, department path, user info),
 * optionally only some accounts. A list of other rows (teams, for
 * instance) extends it and gives its own.
 */
public class ContactDataProvider {

    // the users a search shows at most
    private static final int SEARCH_PAGE = 50;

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
        List<IxteRoUserInfo> users = query.text.isEmpty() ? UserInfoDao.searchUserInfos(query.text)
                : UcSTARSDKClient.getService(UserService.class).searchContract(query.text, 0, SEARCH_PAGE);
        for (IxteRoUserInfo user : users) {
            if (accounts == null || accounts.contains(user.getAccount())) {
                items.add(new ContactDataItem(new UserContact(user, 1)));
            }
        }
        return items;
    }

    /** A user as a row's contact of the type (1 a user, 6 a staff member), the department the path's last part. */
    public static class UserContact implements ContactDetailItem {
        private final IxteRoUserInfo user;
        private final int type;

        public UserContact(IxteRoUserInfo user, int type) {
            this.user = user;
            this.type = type;
        }

        @Override
        public String getContactId() {
            return user.getAccount();
        }

        @Override
        public int getContactType() {
            return type;
        }

        @Override
        public String getDisplayName() {
            return user.getName();
        }

        @Override
        public String getDepartName() {
            String path = user.getPath();
            return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
        }

        @Override
        public String getAccount() {
            return user.getAccount();
        }

        @Override
        public String getPath() {
            return user.getPath();
        }

        @Override
        public IxteRoUserInfo getUserInfo() {
            return user;
        }
    }
}
