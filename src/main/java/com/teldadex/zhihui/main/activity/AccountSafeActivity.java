/*
 * Shows the logged-in account and the phone number from that account's cached profile, with the
 * unbound-phone text used when there is no number.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

/**
 * 账号与安全：登录的帐号和用户资料里绑定的手机号
 */
public class AccountSafeActivity extends UI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_activity);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.account_safe_title);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        String account = AppConfig.getAccount();
        // Only the local cache is read. A profile that is not cached, or that has an empty mobile,
        // shows as unbound; no remote fetch is made here.
        IxteRoUserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        ((TextView) findViewById(R.id.tv_account)).setText(account);
        ((TextView) findViewById(R.id.tv_phone)).setText(userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())
                ? userInfo.getMobile() : getString(R.string.phone_unbound));
    }
}
