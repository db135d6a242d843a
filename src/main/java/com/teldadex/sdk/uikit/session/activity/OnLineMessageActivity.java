package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;

import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * The chat screen of an online-service session. Its quick menu (MessageMenuFragment) reports the
 * chosen entry here, which is sent as a text message.
 */
public class OnLineMessageActivity extends MessageActivity {

    private MessageFragment messageFragment;

    public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
        context.startActivity(intent(context, OnLineMessageActivity.class, sessionId, SessionTypeEnum.ServiceOnline, customization, anchor));
    }

    @Override
    protected MessageFragment createFragment() {
        messageFragment = new MessageFragment();
        return messageFragment;
    }

    public void onMenuSelected(int position) {
        String[] names = getResources().getStringArray(com.teldadex.sdk.uikit.ArrayRes.menu_names);
        messageFragment.sendMessage2(com.ixtero.android.sdk.msg.MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.ServiceOnline, names[position]));
    }
}
