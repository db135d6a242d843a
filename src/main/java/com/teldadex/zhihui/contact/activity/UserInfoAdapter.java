/*
 * List adapter over user info entries whose rows come from the supplied view-holder factory. It
 * also holds a two-action listener, given at construction and returned by getListener, through
 * which item actions are passed back to the caller.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;

import com.teldadex.sdk.uikit.util.adapter.DataListAdapter;
import com.teldadex.sdk.uikit.util.adapter.ViewHolderFactory;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.util.List;

public class UserInfoAdapter extends DataListAdapter<UserInfoProvider.UserInfo> {

    public UserInfoAdapter(Context context, List<UserInfoProvider.UserInfo> data, ViewHolderFactory factory, UserInfoListener listener) {
        super(context, data, factory);
        this.listener = listener;
    }

    public UserInfoListener getListener() {
        return listener;
    }

    // 对外监听
    private UserInfoListener listener;

    /**
     * Both callbacks receive the user info of the item concerned; what the first and second
     * actions mean is up to the implementer.
     */
    public interface UserInfoListener {
        void onFirstAction(UserInfoProvider.UserInfo userInfo);

        void onSecondAction(UserInfoProvider.UserInfo userInfo);
    }
}
