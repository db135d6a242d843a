package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;

public class MyFriendActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);

        ((TextView) findViewById(R.id.title)).setText("我的好友");

        findViewById(R.id.fl_right_menu).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right_menu)).setText("添加");

        findViewById(R.id.fl_back).setOnClickListener(v -> finish());

        findViewById(R.id.fl_right_menu).setOnClickListener(v -> AddFriendActivity.start(MyFriendActivity.this));
    }

}
