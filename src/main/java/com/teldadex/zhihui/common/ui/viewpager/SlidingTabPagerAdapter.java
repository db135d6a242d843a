/*
 * Backs a ViewPager with a fixed-size fragment array that subclasses fill. After each pager
 * update, finishUpdate looks at the pager's current item. It calls onCurrent on that page once per
 * change of position, and only after the page's view exists.
 */
package com.teldadex.zhihui.common.ui.viewpager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.common.fragment.TabFragment;

/**
 * Pager adapter over a fixed array of tab pages. Subclasses fill pages; the page the pager shows
 * is told it is current once its view exists.
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Sized once from count; subclasses must fill every slot before the pager asks for it, since
     * getItem returns the slot as is.
     */
    protected final Fragment[] pages;

    protected final Context context;

    private final ViewPager viewPager;

    /**
     * Starts at -1, which no real page index matches, so the first page shown also gets onCurrent.
     */
    private int currentPosition = -1;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager viewPager) {
        super(fm);
        this.pages = new Fragment[count];
        this.context = context;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        int position = viewPager.getCurrentItem();
        Fragment page = pages[position];
        // If the page's view isn't created yet, currentPosition stays unchanged, so a later
        // finishUpdate retries the same position.
        if (position != currentPosition && page instanceof TabFragment && page.getView() != null) {
            currentPosition = position;
            ((TabFragment) page).onCurrent();
        }
    }
}
