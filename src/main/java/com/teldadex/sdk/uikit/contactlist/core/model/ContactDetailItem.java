package com.teldadex.sdk.uikit.contactlist.core.model;

import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.sdk.uikit.api.model.contact.Contact;

/**
 * A staff member's contact (type 6) with the account and department shown beside the name.
 */
public interface ContactDetailItem extends Contact {

    String getDepartName();

    String getAccount();

    /**
     * The departments above the member, as the selector's row shows them under the name.
     */
    String getPath();

    /**
     * The user the contact stands for.
     */
    IxteRoUserInfo getUserInfo();
}
