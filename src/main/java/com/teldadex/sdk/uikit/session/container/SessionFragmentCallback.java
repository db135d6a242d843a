package com.teldadex.sdk.uikit.session.container;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * What the chat panels ask of the fragment that hosts them.
 */
public interface SessionFragmentCallback {

    /**
     * Sends the message; false when it was not sent (then the input keeps its text).
     */
    boolean sendMessage2(IMMessage message);

    /**
     * The input panel opened (keyboard, emoji or actions): the list follows to its end.
     */
    void onInputPanelExpand();

    void collapseInput();

    boolean isInputEnabled();

    void refreshList();
}
