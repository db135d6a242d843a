/*
 * Routes a launch to the right screen. It checks once, at creation, whether both an account and an
 * access token are stored. After 1.5 seconds it opens either the main screen or the login screen,
 * then closes itself.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.LoginActivity;
import com.ixtero.android.SDKSharedPreferences;

import me.jessyan.autosize.internal.CustomAdapt;

public class SchemeActivity extends UI implements CustomAdapt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        boolean isLogin = !TextUtils.isEmpty(AppConfig.getAccount()) && !TextUtils.isEmpty(token);
        getHandler().postDelayed(() -> {
            Intent intent;
            if (isLogin) {
                intent = new Intent(SchemeActivity.this, MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP brings an existing main screen to the front and drops
                // any activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                LoginActivity.start(SchemeActivity.this);
            }
            finish();
        }, 1500);
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns false, this 720 dp design size is applied to the screen
        // height.
        return 720f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
