package com.teldadex.zhihui.workbench.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;

/**
 * 网页：标题加一个加载给定地址的 WebView
 */
public class WebViewActivity extends UI {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("optionTitle", title);
        intent.putExtra("webviewUrl", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("optionTitle"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("webviewUrl"));
    }
}
