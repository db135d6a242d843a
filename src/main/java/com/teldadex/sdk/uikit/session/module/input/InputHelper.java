/*
 * Installs an ActionsPagerAdapter on the root view's ViewPager and keeps that pager in a static
 * weak reference. This lets reset turn it back to page 0 without keeping the view alive. reset
 * does nothing before inflateActions has run, or once the pager has been collected.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.actions.BaseAction;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fills the "more" panel with its actions and brings it back to its first page.
 */
public class InputHelper {

    private static WeakReference<ViewPager> pager;

    public static void inflateActions(View rootView, List<BaseAction> actions) {
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new ActionsPagerAdapter(actions));
        pager = new WeakReference<>(viewPager);
    }

    public static void reset() {
        ViewPager viewPager = pager == null ? null : pager.get();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
}
