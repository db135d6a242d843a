// Stand-in for the old support design library's CoordinatorLayout, which SmartRefreshLayout's
// kernel (built on the support library) tests its content against; the real library is not on the
// class path here (its resources clash with material's). No layout of this app uses it.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
