package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;

/**
 * A RecentContactsCallback that does nothing and leaves digests to the list; a subclass overrides
 * what it needs.
 */
public abstract class RecentContactsCallbackAdapter implements RecentContactsCallback {
    @Override
    public void onRecentContactsLoaded() {
    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
    }

    @Override
    public void onItemClick(RecentContact recent) {
    }

    @Override
    public String getDigestOfAttachment(MsgAttachment attachment) {
        return null;
    }

    @Override
    public String getDigestOfTipMsg(RecentContact recent) {
        return null;
    }
}
