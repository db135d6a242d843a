package com.teldadex.zhihui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;

/**
 * 验证码登录
 */
public class VerifyCodeLoginActivity extends UI {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title_layout);
        ((TextView) findViewById(R.id.screen_title)).setText("验证码登录");
    }
}
