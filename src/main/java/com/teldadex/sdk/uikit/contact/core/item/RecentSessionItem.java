package com.teldadex.sdk.uikit.contact.core.item;

import com.ixtero.android.sdk.msg.model.RecentContact;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.display.SessionDisplayUtils;

/**
 * A recent session as a row of type 202; its contact is the session (id, the session type's value
 * as the contact type: 1 a team, and the session's name).
 */
public class RecentSessionItem extends ContactDataItem {

    private final RecentContact recent;

    public RecentSessionItem(final RecentContact recent) {
        super(new Contact() {
            @Override
            public String getContactId() {
                return recent.getContactId();
            }

            @Override
            public int getContactType() {
                return recent.getSessionType().getValue();
            }

            @Override
            public String getDisplayName() {
                return SessionDisplayUtils.getDisplayName(recent.getContactId(), recent.getSessionType());
            }
        }, 202);
        this.recent = recent;
    }

    public RecentContact getRecent() {
        return recent;
    }
}
