// Stand-in for the old support design library's AppBarLayout, with the members SmartRefreshLayout's
// kernel calls on one inside a CoordinatorLayout; no layout of this app uses it.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout layout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    /** The bar never moves, so no offset change is ever reported. */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    /** Nothing scrolls off: the whole bar stays. */
    public int getTotalScrollRange() {
        return 0;
    }
}
