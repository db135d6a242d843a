package com.teldadex.sdk.uikit.recent;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.RecentContact;

/**
 * What the host of the recent sessions list is told and asked.
 */
public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    /**
     * The total of unread messages of all sessions changed.
     */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /**
     * The digest of a custom attachment the kit does not know; null for the kit's default.
     */
    String getDigestOfAttachment(MsgAttachment attachment);

    /**
     * The digest of a tip message; null for its content.
     */
    String getDigestOfTipMsg(RecentContact recent);
}
