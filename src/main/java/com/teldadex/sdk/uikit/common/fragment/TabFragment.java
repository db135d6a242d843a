package com.teldadex.sdk.uikit.common.fragment;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Fragment shown as one page of a tab pager. The pager's adapter calls onCurrent when this page
 * becomes the shown one.
 */
public abstract class TabFragment extends TFragment {

    private PagerAdapter pagerAdapter;

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Called when this tab becomes the current page.
     */
    public void onCurrent() {
    }

    /**
     * Makes the pager rebuild its pages.
     */
    public void refreshContainer() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
