/*
 * Shows three swipeable pages (mentions of the user, comments, likes) in a ViewPager tied to a
 * TabLayout, and opens on the page chosen by the "news_type" intent extra. Selecting a tab moves
 * the pager and swiping the pager selects the tab, because each listener forwards the change to
 * the other view. The fragment list order fixes the tab indexes the switch uses.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.GroupPageAdapter;
import com.teldadex.zhihui.main.fragment.DynamicAtMeFragment;
import com.teldadex.zhihui.main.fragment.DynamicCommentFragment;
import com.teldadex.zhihui.main.fragment.DynamicLikeFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/DynamicNewsActivity")
public class DynamicNewsActivity extends UI implements
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private GroupPageAdapter pagerAdapter;
    private ViewPager viewPager;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DynamicNewsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_news);
        initView();
    }

    private void initView(){
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        viewPager = findViewById(R.id.vpDynamicNews);
        tabLayout = findViewById(R.id.dynamicTabLayout);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(DynamicAtMeFragment.newInstance("DynamicAtMeFragment"));
        fragmentList.add(DynamicCommentFragment.newInstance("DynamicCommentFragment"));
        fragmentList.add(DynamicLikeFragment.newInstance("DynamicLikeFragment"));
        pagerAdapter = new GroupPageAdapter(getSupportFragmentManager(), fragmentList);
        tabLayout.addOnTabSelectedListener(this);
        // A limit of 3 covers every other page, so all three fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        String type = getIntent().getStringExtra("news_type");
        // A missing type becomes "5", which falls to the default case. "2" opens comments (index
        // 1), "3" opens likes (index 2), and every other value opens the mentions page (index 0).
        if(TextUtils.isEmpty(type)) type = "5";
        switch (type){
            case "2":
                tabLayout.getTabAt(1).select();
                break;
            case "3":
                tabLayout.getTabAt(2).select();
                break;
            default:
                tabLayout.getTabAt(0).select();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip matching a swiped page. onTabSelected then asks the pager for the
        // page it is already showing.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab indexes match the fragment list order, so the tab position is used directly as the
        // page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
