package com.teldadex.sdk.uikit.api.model.contact;

/**
 * A contact shown in the kit's lists: its id (the account, or the team id), its type (1 a user, 2 a
 * team, 6 a staff member with details) and the name it shows.
 */
public interface Contact {

    String getContactId();

    int getContactType();

    String getDisplayName();

    /**
     * The contact's own name; the name it shows unless the contact tells the two apart.
     */
    default String getName() {
        return getDisplayName();
    }
}
