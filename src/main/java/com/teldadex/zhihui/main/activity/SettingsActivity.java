/*
 * Settings screen that wires each row to an action: opening the password, account, about and
 * phone-binding screens, checking for updates, clearing local message history, and logging out
 * after confirmation. The bound phone number is read from the cached user info of the current
 * account and read again when the binding screen returns success. A multiport push config observer
 * is registered in initView and removed in onDestroy; it shows a toast when a notification
 * arrives.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.helper.MainMessageHelper;
import com.teldadex.zhihui.mixpush.MixPushHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.settings.SettingsServiceObserver;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.util.RoleManagerUtil;

public class SettingsActivity extends BaseUIActivity {

    private static final int REQUEST_CODE_MODIFY_BIND_PHONE_NUM = 300;

    private TextView phoneText;
    private MainMessageHelper mainMessageHelper;

    /**
     * Kept in a field so the same instance is passed both when registering and when unregistering.
     */
    Observer<Boolean> multiportPushObserver = new Observer<Boolean>() {
        @Override
        public void onEvent(Boolean aBoolean) {
            GlobalToastUtils.showNormalShort("收到multiport push config：" + aBoolean);
        }
    };

    private void showClearHistoryDialog() {
        DialogHelper.createConfirmDialog(this, null, getResources().getString(R.string.clear_msg_history_tip), true, new DialogHelper.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                // Clears the message database through the UcSTAR client, then records the clear
                // time through the global MsgService. Cancelling leaves history untouched.
                UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
                GlobalToastUtils.showNormalShort(R.string.clear_msg_history_success);
                SDKGlobal.getService(MsgService.class).putClearTime();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void doLogout() {
        // Session data is torn down in this order: web cookies, mix-push state, the main screen,
        // the cached user info, then the SDK auth session and role state. This screen closes last.
        CookieManager.getInstance().removeAllCookies(null);
        MixPushHelper.onLogout(this);
        MainActivity.logout(SettingsActivity.this, false);
        UcUserInfoCache.getInstance().clear(); // 清理缓存
        UcSTARSDKClient.getService(AuthService.class).logout();
        RoleManagerUtil.getInstance().logOut();
        finish();
    }

    private void confirmLogout() {
        DialogHelper.createConfirmDialog(this, "", getResources().getString(R.string.logout_tip), true, new DialogHelper.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                doLogout();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void refreshBoundPhone() {
        // Looks up the current account in the user info cache. If there is no entry or the mobile
        // is empty, the unbound text is shown instead.
        IxteRoUserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
            phoneText.setText(userInfo.getMobile());
        } else {
            phoneText.setText("未绑定");
        }
    }

    @Override
    protected void initData() {
        // Uses mainMessageHelper, which initView creates, so this needs initView to have run
        // first. Here the new-version tip view is passed with false, while the update row passes
        // null and true.
        mainMessageHelper.checkUpdate(findViewById(R.id.newVersonTip), false);
    }

    @Override
    protected void initView() {
        observeMultiportPush(true);
        ((TextView) findViewById(R.id.title)).setText(R.string.settings);
        phoneText = findViewById(R.id.tvSettingPhone);
        mainMessageHelper = new MainMessageHelper(this);
        refreshBoundPhone();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        findViewById(R.id.changePwdLayout).setOnClickListener(v -> startActivity(new Intent(SettingsActivity.this, PasswordChangeActivity.class)));
        findViewById(R.id.clearMsgHistoryLayout).setOnClickListener(v -> showClearHistoryDialog());
        findViewById(R.id.aboutLayout).setOnClickListener(v -> startActivity(new Intent(SettingsActivity.this, AboutActivity.class)));
        findViewById(R.id.versionUpdateLayout).setOnClickListener(v -> mainMessageHelper.checkUpdate(null, true));
        findViewById(R.id.logoutButton).setOnClickListener(v -> confirmLogout());
        findViewById(R.id.rlAccountAndSafe).setOnClickListener(v -> startActivity(new Intent(this, AccountSafeActivity.class)));
        findViewById(R.id.bindingPhoneNumber).setOnClickListener(v -> startActivityForResult(new Intent(new Intent(this, BindPhoneNumActivity.class)), REQUEST_CODE_MODIFY_BIND_PHONE_NUM));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the bind screen refreshes the number; a cancel leaves the shown
        // value as it is.
        if (requestCode == REQUEST_CODE_MODIFY_BIND_PHONE_NUM && resultCode == RESULT_OK) {
            refreshBoundPhone();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observeMultiportPush(false);
    }

    private void observeMultiportPush(boolean register) {
        // The boolean decides whether the observer is added or removed.
        UcSTARSDKClient.getService(SettingsServiceObserver.class).observeMultiportPushConfigNotify(multiportPushObserver, register);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }
}
