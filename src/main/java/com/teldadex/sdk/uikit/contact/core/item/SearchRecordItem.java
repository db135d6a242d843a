package com.teldadex.sdk.uikit.contact.core.item;

import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.teldadex.sdk.uikit.api.model.contact.Contact;

/**
 * A search result row for the messages of one session that match: the session's contact and the
 * record, optionally with its time.
 */
public class SearchRecordItem extends ContactDataItem {

    private final MsgIndexRecord record;
    private final boolean showTime;

    public SearchRecordItem(Contact contact, MsgIndexRecord record, boolean showTime) {
        super(contact);
        this.record = record;
        this.showTime = showTime;
    }

    public MsgIndexRecord getRecord() {
        return record;
    }

    public boolean shouldShowTime() {
        return showTime;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
