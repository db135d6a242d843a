/*
 * Builds the main tab bar's fragment pages from a list of tab descriptions. It reuses fragments
 * the FragmentManager already holds and creates missing ones by reflection. Each MainTabFragment
 * receives this adapter and its tab model and is stored at its tab's index in the inherited page
 * array. Page count and titles come straight from the tab list, and every page reports
 * POSITION_NONE.
 */
package com.teldadex.zhihui.main.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.zhihui.common.ui.viewpager.SlidingTabPagerAdapter;
import com.teldadex.zhihui.main.fragment.MainTabFragment;
import com.teldadex.zhihui.main.model.MainTab;

import java.util.List;

public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    List<MainTab> tabs;

    public MainTabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager, List<MainTab> tabs) {
        super(fm, tabs.size(), context.getApplicationContext(), viewPager);
        this.tabs = tabs;

        for (MainTab tab : this.tabs) {
            try {
                Fragment fragment = null;
                // reuse a fragment the manager already holds for this tab
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment temp : fragments) {
                        // Matching uses the exact runtime class, so a subclass instance is not
                        // reused, and the first match in the manager's list wins.
                        if (temp.getClass() == tab.fragmentClass) {
                            fragment = (MainTabFragment) temp;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    // newInstance needs an accessible no-argument constructor. If it fails, the
                    // exception is printed and that tab's page slot stays unfilled.
                    fragment = tab.fragmentClass.newInstance();
                }
                if (fragment instanceof MainTabFragment) {
                    ((MainTabFragment) fragment).setPagerAdapter(this);
                    ((MainTabFragment) fragment).setTabModel(tab);
                }
                // The slot is chosen by tab.index, not list order, so indexes must be distinct and
                // within the bounds of the pages array.
                pages[tab.index] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getText(tabs.get(position).titleRes);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on a data-set change, so
        // it rebuilds all of them.
        return POSITION_NONE;
    }
}
