/*
 * Splits a list of actions into ViewPager pages of eight and builds each page on demand as a
 * four-column GridView. The inner grid adapter reads a window of the shared actions list that
 * starts at the page position times eight. A click on a cell sets the static isActionTriggered
 * flag and then runs that action's onClick, so other code can check the flag afterwards. Each page
 * view is added to the container when created, removed when destroyed, and also serves as its own
 * page key.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.actions.BaseAction;

import java.util.List;

/**
 * Pages of the "more" panel, eight actions a page in a grid of four columns.
 */
public class ActionsPagerAdapter extends PagerAdapter {

    /** set when an action of the panel was clicked; cleared after the next message is sent */
    public static boolean isActionTriggered = false;

    private static final int PAGE_SIZE = 8;
    private final List<BaseAction> actions;

    public ActionsPagerAdapter(List<BaseAction> actions) {
        this.actions = actions;
    }

    @Override
    public int getCount() {
        // Rounds up, so a partial last page still counts: 17 actions give (17 + 7) / 8 = 3 pages,
        // and 0 actions give 0 pages.
        return (actions.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the grid itself as the page key, so comparing by identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int start = position * PAGE_SIZE;
        // The last page may be partial: with 17 actions, page 2 starts at 16 and holds min(8, 17 -
        // 16) = 1 cell.
        final int count = Math.min(PAGE_SIZE, actions.size() - start);
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int i) {
                // Grid positions are relative to the page, so start is added to index the full
                // list; getItemId below returns that absolute index.
                return actions.get(start + i);
            }

            @Override
            public long getItemId(int i) {
                return start + i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Reuses the recycled cell view when the grid offers one, and inflates a new one
                // only otherwise.
                View item = convertView != null ? convertView
                        : View.inflate(parent.getContext(), R.layout.nim_actions_item_layout, null);
                BaseAction action = actions.get(start + i);
                ((ImageView) item.findViewById(R.id.imageView)).setImageResource(action.getIconResId());
                ((TextView) item.findViewById(R.id.textView)).setText(action.getTitleId());
                return item;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            // The flag is set before onClick, so it is already true while the action runs.
            isActionTriggered = true;
            actions.get(start + i).onClick();
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Mirrors the addView in instantiateItem; the key there is the grid view itself.
        container.removeView((View) object);
    }
}
