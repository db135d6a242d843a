/*
 * Handles contact-card events by opening the profile screen through LoginHelper, for a user
 * account and a team id alike; dismissing a card does nothing.
 */
package com.teldadex.sdk.uikit.custom;

import android.content.Context;

import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.contact.ContactEventListener;

public class CardOperationListener implements ContactEventListener {

    @Override
    public void openUserCard(Context context, String account) {
        LoginHelper.openProfile(context, account);
    }

    @Override
    public void openTeamCard(Context context, String tId) {
        // The team id goes to the same profile opener that user accounts use.
        LoginHelper.openProfile(context, tId);
    }

    @Override
    public void onCardDismissed(Context context, String account) {

    }
}
