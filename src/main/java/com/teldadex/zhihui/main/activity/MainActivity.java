package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.main.adapter.MainTabPagerAdapter;
import com.teldadex.zhihui.main.model.MainTab;
import com.ixtero.android.SDKSharedPreferences;

import java.util.Arrays;

/**
 * The main screen: one page per MainTab, with the tab titles above the pager.
 */
public class MainActivity extends UI {

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Forgets the access token, so the next launch opens the login screen, and opens the login
     * screen in a new task, which closes the main screen; kickOut tells the login screen that
     * another client took over the account.
     */
    public static void logout(Context context, boolean kickOut) {
        SDKSharedPreferences.getInstance().saveAccessToken("");
        LoginActivity.startWithKickOut(context, kickOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ViewPager pager = findView(R.id.main_tab_pager);
        pager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), this, pager, Arrays.asList(MainTab.values())));
        ((TabLayout) findView(R.id.main_tabs)).setupWithViewPager(pager);
    }

    /**
     * Results of screens a tab started through this activity (e.g. the image picker) go on to the
     * tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
