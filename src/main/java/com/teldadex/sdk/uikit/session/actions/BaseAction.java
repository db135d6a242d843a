package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.session.container.SessionContainer;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * One entry of the chat's "more" panel: an icon, a title and what a click does. A request code it
 * starts an activity with carries its position in bits 8-15 (see makeRequestCode), so the input
 * panel can hand the result back to it.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient SessionContainer container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(SessionContainer container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage2(message);
    }

    /**
     * The request code for this action's own code (low 8 bits) with its position plus one above it.
     */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /**
     * Tells that the permission was refused and offers the app's settings page.
     */
    protected void authorizeDialog(String permission) {
        PickImageHelper.showPermissionDeniedDialog(getActivity(), permission);
    }
}
