package com.teldadex.sdk.uikit.search.core.task;

import com.ixtero.android.SDKGlobal;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;

/**
 * One contact search: run fetches the matching rows from a ContactDataProvider on the calling
 * thread, leaves out filtered rows (and the user's own account unless asked for), adds the
 * subclass's extra rows and hands the result to the host, unless the host cancelled it.
 */
public class ContactLoadTask {

    public interface Host {
        boolean isTaskCancelled(ContactLoadTask task);

        void onLoaded(ContactLoadTask task, ContactLoadResult result, boolean success);
    }

    private final TextQuery query;
    private final SearchConfig config;
    private final ContactItemFilter filter;
    private final boolean includeSelf;
    private Host host;

    /**
     * filter may be null.
     */
    public ContactLoadTask(TextQuery query, SearchConfig config, ContactItemFilter filter, boolean includeSelf) {
        this.query = query;
        this.config = config;
        this.filter = filter;
        this.includeSelf = includeSelf;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public void run(ContactDataProvider provider) {
        ContactLoadResult result = new ContactLoadResult();
        for (ContactItem item : provider.provide(query, config)) {
            boolean self = item instanceof ContactDataItem
                    && ((ContactDataItem) item).getContact().getContactId().equals(SDKGlobal.currAccount());
            if ((filter == null || !filter.filter(item)) && (includeSelf || !self)) {
                result.add(item);
            }
        }
        appendExtraItems(result);
        if (host != null && !host.isTaskCancelled(this)) {
            host.onLoaded(this, result, true);
        }
    }

    /**
     * Rows a subclass adds after the found ones.
     */
    protected void appendExtraItems(ContactLoadResult result) {
    }
}
