package com.teldadex.sdk.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-screen settings of a chat: background, extra actions of the "more" panel, tool bar buttons
 * and stickers. Passed to the chat screen as an intent extra, so it is serializable.
 */
public class SessionCustomization implements Serializable {

    public String backgroundUri;

    public int backgroundColor;

    public boolean withSticker;

    /** actions added after the default ones of the "more" panel */
    public ArrayList<BaseAction> actions;

    /** buttons on the chat screen's tool bar */
    public ArrayList<OptionsButton> buttons;

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The attachment a picked sticker is sent as; null sends nothing.
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public abstract static class OptionsButton implements Serializable {

        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
