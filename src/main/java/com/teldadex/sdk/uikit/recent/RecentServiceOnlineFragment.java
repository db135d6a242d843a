package com.teldadex.sdk.uikit.recent;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

/**
 * The recent sessions list of online customer service: only the service sessions.
 */
public class RecentServiceOnlineFragment extends RecentContactsFragment {
    @Override
    protected boolean shows(RecentContact recent) {
        return recent.getSessionType() == SessionTypeEnum.ServiceOnline;
    }
}
