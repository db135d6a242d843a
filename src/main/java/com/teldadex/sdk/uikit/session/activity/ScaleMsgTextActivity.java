/*
 * Shows one chat message's text enlarged: start packs the text into the "content" extra, initData
 * reads it back and renders it with emoji through RichTextHelper, initView enlarges the type and
 * initListener closes the screen when that text is tapped.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.databinding.ActivityScaleMsgTextBinding;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;

/**
 * A message text shown full screen in large type; a tap closes it.
 */
public class ScaleMsgTextActivity extends BaseUIActivity<ActivityScaleMsgTextBinding> {

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, ScaleMsgTextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scale_msg_text;
    }

    @Override
    protected void initView() {
        // TextView.setTextSize with a bare number is in scaled pixels, so 28 also grows with the
        // user's font-size setting.
        getBinding().tvTitle.setTextSize(28);
    }

    @Override
    protected void initListener() {
        getBinding().tvTitle.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        RichTextHelper.setEmojiText(this, getBinding().tvTitle, getIntent().getStringExtra("content"), 0);
    }
}
