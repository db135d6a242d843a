package com.teldadex.zhihui.workbench.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.teldadex.zhihui.common.webview.CommonWebActivity;

/**
 * The clock-in page: the web screen on the clock-in address, asking for the location permission
 * the page needs. Opened with the title and address as extras (also through its route).
 */
@Route(path = "/app/DakaLocationActivity")
public class DakaLocationActivity extends CommonWebActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, DakaLocationActivity.class);
        intent.putExtra("web_title_name", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("common_web_title", intent.getStringExtra("web_title_name"));
        intent.putExtra("common_web_url", intent.getStringExtra("web_url"));
        intent.putExtra("common_permission_array", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        super.onCreate(savedInstanceState);
    }
}
