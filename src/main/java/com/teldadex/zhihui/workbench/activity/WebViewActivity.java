package com.teldadex.zhihui.workbench.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.webview.JsFunction;

import java.util.Collections;
import java.util.List;

/**
 * 网页：标题加一个加载给定地址的 WebView（可带打开它的页面的脚本接口）
 */
public class WebViewActivity extends UI {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("optionTitle", title);
        intent.putExtra("webviewUrl", url);
        context.startActivity(intent);
    }

    // the page's bridges (objects, no intent extras) for the screen that start opens next
    private static List<JsFunction> pendingBridges = Collections.emptyList();
    // this screen's bridges
    private List<JsFunction> bridges;

    /** Opens the page with the bridges the opening page's script had. */
    public static void start(Context context, String title, String url, List<JsFunction> bridges) {
        pendingBridges = bridges;
        start(context, title, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("optionTitle"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // a screen made again (turned, say) keeps the bridges of the one before
        bridges = (List<JsFunction>) getLastCustomNonConfigurationInstance();
        if (bridges == null) {
            bridges = pendingBridges;
        }
        for (JsFunction bridge : bridges) {
            webView.addJavascriptInterface(bridge.getJsObject(), bridge.getJsName());
        }
        pendingBridges = Collections.emptyList();
        webView.loadUrl(getIntent().getStringExtra("webviewUrl"));
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return bridges;
    }
}
