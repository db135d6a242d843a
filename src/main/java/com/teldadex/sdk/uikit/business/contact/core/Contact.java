package com.teldadex.sdk.uikit.business.contact.core;

import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;

/**
 * A staff member the global search found (row type 6): the contact with its details, and the name
 * a share to them names them by.
 */
public interface Contact extends ContactDetailItem {

    String getShowName();
}
