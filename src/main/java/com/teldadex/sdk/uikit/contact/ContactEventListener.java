package com.teldadex.sdk.uikit.contact;

import android.content.Context;

/**
 * What happens when the user opens a user's or a team's card, and when a card is closed.
 */
public interface ContactEventListener {

    void openUserCard(Context context, String account);

    void openTeamCard(Context context, String teamId);

    void onCardDismissed(Context context, String account);
}
