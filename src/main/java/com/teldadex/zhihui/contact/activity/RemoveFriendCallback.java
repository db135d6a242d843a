/*
 * Request callback that updates the profile activity's buttons after a remove-friend request. On
 * success it closes both dialogs, toasts, and swaps the remove button for the add-friend view.
 * Exceptions and failures only toast a message, so the confirm dialog stays open.
 */
package com.teldadex.zhihui.contact.activity;

import android.view.View;

import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;

/**
 * Updates the profile screen after a remove-friend request. Every outcome dismisses the progress
 * dialog (the confirm dialog closed on its button).
 */
class RemoveFriendCallback implements RequestCallback<Void> {
    // callback of the remove friend request
    final ConfirmDialog dialog;
    final UserProfilePlusActivity activity;

    RemoveFriendCallback(UserProfilePlusActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Void param) {
        LoadingDialog.dismiss();
        dialog.dismiss();
        GlobalToastUtils.showNormalShort(R.string.remove_friend_success);
        // The add-friend view is shown, and the remove button is hidden and disabled so it cannot
        // be pressed again for a friendship that is already gone.
        activity.addFriendView.setVisibility(View.VISIBLE);
        activity.removeBuddyView.setVisibility(View.INVISIBLE);
        activity.removeBuddyView.setEnabled(false);
    }

    @Override
    public void onException(Throwable exception) {
        LoadingDialog.dismiss();
        // An exception has no code to report, so a fixed failure message is shown.
        GlobalToastUtils.showNormalShort("删除好友失败");
    }

    @Override
    public void onFailed(int code) {
        LoadingDialog.dismiss();
        // Code 408 maps to the network-unavailable message. Any other code is appended to the
        // failure text; for example, 500 gives "删除好友失败：500".
        if (code == 408) {
            GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
        } else {
            GlobalToastUtils.showNormalShort("删除好友失败：" + code);
        }
    }
}
