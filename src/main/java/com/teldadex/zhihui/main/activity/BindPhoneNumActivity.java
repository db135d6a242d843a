package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;

/**
 * 绑定手机号
 */
public class BindPhoneNumActivity extends UI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title_layout);
        ((TextView) findViewById(R.id.screen_title)).setText("绑定手机号");
    }
}
