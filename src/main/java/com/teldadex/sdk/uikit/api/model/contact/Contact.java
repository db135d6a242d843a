package com.teldadex.sdk.uikit.api.model.contact;

/**
 * A contact shown in the kit's lists: its id (the account) and its name.
 */
public interface Contact {

    String getContactId();

    String getName();
}
