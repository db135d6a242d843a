/*
 * Feeds a ViewPager from a caller-owned Fragment list and keeps the FragmentManager in step when
 * that list is changed. instantiateItem returns the listed fragment for a position, adding it
 * directly when the manager's cached one differs. getItemPosition reports POSITION_NONE for
 * fragments that are no longer added or no longer listed, so the pager rebuilds those pages.
 * destroyItem removes fragments that left the list instead of only detaching them. Changing the
 * list and then calling notifyDataSetChanged is what drives these paths.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GroupPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public GroupPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class looks a fragment up by a tag derived from the item id, which defaults to
        // the position, so after the list changes it can return an older instance for that slot.
        Fragment obj = (Fragment) super.instantiateItem(container, position);
        Fragment fragment = fragments.get(position);
        if (obj == fragment) {
            return obj;
        } else {
            // 已缓存的Fragment与列表中的不一致时，将列表中的Fragment添加到FragmentManager中.
            fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // If the fragment at index 2 is removed from the list, this returns POSITION_NONE and the
        // pager destroys that page; if one moves from index 2 to 1, this reports 1.
        if (object instanceof Fragment) {
            if (!((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            }
            return POSITION_NONE;
        }
        return fragments.indexOf(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        Fragment oldFragment = (Fragment) object;
        // Fragments still in the list take the normal path, which detaches them but keeps them in
        // the manager for reuse.
        if (fragments.contains(oldFragment)) {
            super.destroyItem(container, position, object);
        } else {
            // 如果旧的Fragment不在页面中，则从FragmentManager中移除该Fragment.
            fragmentManager.beginTransaction().remove(oldFragment).commitNowAllowingStateLoss();
        }
    }
}
