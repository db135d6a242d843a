/*
 * Customizes a point-to-point chat session: activity results pass straight to the base
 * SessionCustomization, and sticker attachments are never created.
 */
package com.teldadex.sdk.uikit.custom;

import android.app.Activity;
import android.content.Intent;

import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

/**
 * 点对点聊天界面定制化
 */
public class DefalutP2PSessionCustomization extends SessionCustomization {

    /**
     * 处理返回结果
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returns null for every category and item, so this customization builds no sticker
        // attachment.
        return null;
    }
}
