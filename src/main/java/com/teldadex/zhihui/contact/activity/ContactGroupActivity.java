/*
 * Shows two tabbed pages, a JoinGroupFragment and a DiscussGroupFragment, in one ViewPager. The
 * TabLayout is linked to the pager so that tapping a tab or swiping changes the page. The tab
 * labels are then set by index to match the order of the list passed to the adapter.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.GroupPageAdapter;
import com.teldadex.zhihui.contact.fragment.DiscussGroupFragment;
import com.teldadex.zhihui.contact.fragment.JoinGroupFragment;

import java.util.Arrays;

/**
 * My groups (the contacts tab's "我的群组"): the groups and the discussion groups, one page each.
 */
public class ContactGroupActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_group);
        ToolBarOptions options = new ToolBarOptions();
        // A single space gives the toolbar a blank title.
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        ViewPager pager = findViewById(R.id.vpGroupPager);
        // The list order fixes the page indices: 0 is the join-group page, 1 is the
        // discussion-group page.
        pager.setAdapter(new GroupPageAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(JoinGroupFragment.newInstance(""), DiscussGroupFragment.newInstance(""))));
        TabLayout tabs = findViewById(R.id.tlGroupTabs);
        tabs.setupWithViewPager(pager);
        // Set after setupWithViewPager, which builds the tabs from the adapter. Setting them
        // earlier would be lost when the tabs are rebuilt.
        tabs.getTabAt(0).setText("群组");
        tabs.getTabAt(1).setText("讨论组");
    }
}
