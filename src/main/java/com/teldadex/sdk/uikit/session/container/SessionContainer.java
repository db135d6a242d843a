package com.teldadex.sdk.uikit.session.container;

import android.app.Activity;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * What the chat panels share: the hosting activity, the session and the fragment they report to.
 */
public class SessionContainer {

    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final SessionFragmentCallback proxy;

    public SessionContainer(Activity activity, String account, SessionTypeEnum sessionType, SessionFragmentCallback proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
