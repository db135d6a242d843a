/*
 * Dialog listener for clearing the chat history with the profile activity's account. Confirming
 * clears the point-to-point history through the message service and then notifies image-update
 * listeners; cancelling does nothing.
 */
package com.teldadex.zhihui.contact.activity;

import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.session.helper.ImageUpdateDispatcher;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

class ClearHistoryCallback implements DialogHelper.OnDialogActionListener {
    // clears the P2P chat history with the shown account
    final UserProfilePlusActivity activity;

    ClearHistoryCallback(UserProfilePlusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        UcSTARSDKClient.getService(MsgService.class).clearChattingHistory(activity.account, SessionTypeEnum.P2P);
        // The notification runs after the clear and is keyed by the same account, which is read
        // from the activity at confirm time.
        ImageUpdateDispatcher.getInstance().notifyListeners(activity.account);
    }

    @Override
    public void onCancel() {
    }
}
