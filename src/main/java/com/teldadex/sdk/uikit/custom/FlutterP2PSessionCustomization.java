/*
 * Configures a point-to-point chat session with a file action and a location action in the plus
 * menu, and two toolbar buttons. The phone button looks up the peer's cached user info by session
 * id. If that info is missing it logs and stops. If the peer has no mobile number it shows a
 * message dialog. Otherwise it opens an action sheet to call the number or save it to the address
 * book. The other button routes to a profile screen for a result. The static dialog field ties the
 * action sheet to its own selection listener.
 */
package com.teldadex.sdk.uikit.custom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionSheetDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.MessageDialog;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.actions.FileAction;
import com.teldadex.sdk.uikit.session.actions.LocationAction;
import com.teldadex.sdk.uikit.session.helper.ContactsHelper;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FlutterP2PSessionCustomization extends SessionCustomization {

    /**
     * This is static so the listener inside showCallSelect can dismiss its own sheet. Each call
     * replaces it, so only the latest sheet is reachable through it.
     */
    private static ActionSheetDialog dialog;

    public FlutterP2PSessionCustomization() {
        // 定制加号点开后可以包含的操作
        actions = new ArrayList<>();
        actions.add(new FileAction());
        actions.add(new LocationAction());

        // 定制操作区：可增加按钮
        buttons = new ArrayList<SessionCustomization.OptionsButton>();
        SessionCustomization.OptionsButton phoneButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // In a P2P session the session id is the peer's account, so it doubles as the
                // cache key.
                IxteRoUserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(sessionId);
                if (null == userInfo) {
                    DebugLog.log("", "userInfo is null");
                    return;
                }
                if (StringUtils.isEmpty(userInfo.getMobile())) {
                    new MessageDialog(context, "无可用手机号码", "对方暂未绑定手机号码，无法拨打电话").show();
                } else {
                    // The cast requires the button to be clicked from an Activity context.
                    showCallSelect((Activity) context, userInfo.getName(), userInfo.getMobile());
                }
            }
        };
        phoneButton.iconId = R.drawable.ic_phone_call;
        SessionCustomization.OptionsButton MoreBtt = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // Request code 130 sends the result back to the hosting activity's
                // onActivityResult. FLAG_ACTIVITY_SINGLE_TOP reuses the profile screen if it is
                // already on top.
                ARouter.getInstance().build("/app/UserProfilePlusActivity")
                        .withString("account", sessionId)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation((Activity) context, 130);
            }
        };

        MoreBtt.iconId = R.drawable.nim_ui_action_bar_black_more_icon;
        // The insertion order sets the order of the buttons: phone first, then more.
        buttons.add(phoneButton);
        buttons.add(MoreBtt);
    }

    /**
     * Shows a two-item action sheet for the given number. The choice is taken from the tapped
     * item's title, and the sheet is dismissed after either branch starts.
     */
    public static void showCallSelect(final Activity context, final String username, final String callMobile) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        items.add(new ActionItem(0, "拨打电话"));
        items.add(new ActionItem(0, "保存到通讯录"));
        dialog = new ActionSheetDialog(context, items, (position, item) -> {
            // The match is on the exact title text, so these strings must equal the ones added
            // above. Any other item falls into the save-to-contacts branch.
            if (item.title.equals("拨打电话")) {
                PermissionUtils utils = PermissionUtils.permission(Manifest.permission.CALL_PHONE);
                utils.callback(new PermissionUtils.SimpleCallback() {//添加拨打电话权限
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onGranted() {
                        // With CALL_PHONE granted the call is placed directly. If it is denied,
                        // dial only opens the dialer with the number filled in, so the user can
                        // still call by hand.
                        PhoneUtils.call(callMobile);
                    }

                    @Override
                    public void onDenied() {
                        PhoneUtils.dial(callMobile);
                    }

                });
                utils.request();
            } else {//添加到联系人
                ContactsHelper.addContact(context, username, callMobile);
            }
            // This runs right after request() returns, so the sheet closes while the permission
            // prompt may still be open.
            dialog.dismiss();
        });
        dialog.show();
    }
}
