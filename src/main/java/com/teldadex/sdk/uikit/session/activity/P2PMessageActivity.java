/*
 * Opens a one-to-one chat with a contact: start builds the shared chat intent with the P2P session
 * type and launches it, and the screen shows the messages in a plain MessageFragment.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;

import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * The one-to-one chat screen.
 */
public class P2PMessageActivity extends MessageActivity {

    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        context.startActivity(intent(context, P2PMessageActivity.class, contactId, SessionTypeEnum.P2P, customization, anchor));
    }

    @Override
    protected MessageFragment createFragment() {
        return new MessageFragment();
    }
}
