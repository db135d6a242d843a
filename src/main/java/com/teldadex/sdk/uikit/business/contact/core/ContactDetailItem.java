package com.teldadex.sdk.uikit.business.contact.core;

import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.SearchRecordItem;

/**
 * A global search row of the matching messages of one session, with the session's name.
 */
public class ContactDetailItem extends SearchRecordItem {

    public ContactDetailItem(Contact session, MsgIndexRecord record) {
        super(session, record, true);
    }

    public String getSessionName() {
        return getContact().getDisplayName();
    }
}
