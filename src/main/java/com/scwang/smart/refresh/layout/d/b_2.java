/*
 * Static helpers for a pull-to-refresh layout, plus an Interpolator whose curve is picked by the
 * constructor's mode. The helpers decide whether a view is a scrollable kind, scroll or fling it
 * by an amount, measure its height and convert between dp and pixels. The two edge checks, a(View,
 * PointF) and a(View, PointF, boolean), walk down from a view to the topmost visible child under
 * the touch point, using the hit test a(View, View, float, float, PointF). On each step they shift
 * the caller's PointF into the child's coordinates and shift it back afterwards. The density in d
 * is read once at class load and shared by both dp conversions.
 */
package com.scwang.smart.refresh.layout.d;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

@SuppressWarnings({"WeakerAccess", "unused"})
public class b_2 implements Interpolator {

    //<editor-fold desc="TOOL">
    public static int b = 0;
    public static int c = 1;

    public b_2(int mode) {
        this.a = mode;
    }

    /**
     * 滚动列表
     * @param view 要滚动的视图
     * @param y 要滚动的距离
     */
    public static void a(@NonNull AbsListView view, int y) {
        // From API 19 the list scrolls itself; older ListViews re-select the first visible row
        // with its top moved up by y, e.g. top -20 and y 30 give -50. Any other AbsListView falls
        // back to smoothScrollBy with duration 0.
        if (Build.VERSION.SDK_INT >= 19) {
            view.scrollListBy(y);
        } else if (view instanceof ListView) {
            int index = view.getFirstVisiblePosition();
            // With no position or no child to anchor to there is nothing to measure from, so no
            // scroll happens.
            if (index == -1) { return;}
            View firstView = view.getChildAt(0);
            if (firstView == null) { return;}
            int top = firstView.getTop() - y;
            ((ListView) view).setSelectionFromTop(index, top);
        } else {
            view.smoothScrollBy(y, 0);
        }
    }

    /**
     * 判断视图能否滚动
     * @return 是否滚动
     */
    public static boolean b(View view) {
        // Checked first, so a RefreshComponent view counts as not scrollable whatever else it extends.
        if (view instanceof com.scwang.smart.refresh.layout.api.RefreshComponent) {
            return false;
        }
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof ScrollingView || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    /**
     * 判断视图能否滚动
     * @return 是否滚动
     */
    public static boolean a(View view) {
        if (view instanceof com.scwang.smart.refresh.layout.api.RefreshComponent) {
            return false;
        }
        return b(view)
                || view instanceof ViewPager
                || view instanceof NestedScrollingParent;
    }

    /**
     * 滑翔起来
     */
    public static void a(View view, int velocityY) {
        // Only the listed types are flung, and an AbsListView only from API 21; any other view
        // ignores the call.
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            scrollView.fling(velocityY);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    /**
     * 判断 ContentView 在触摸位置处是否已不能再向上滚动（可以下拉刷新）
     * @param offset 触摸位置
     */
    public static boolean a(@NonNull View view, PointF offset) {
        // A visible view that can still scroll up is not at its top. Otherwise a ViewGroup defers
        // to the child under the touch point, and a plain view, or a group with no hit, counts as
        // at the top.
        if (view.canScrollVertically(-1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && offset != null) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            PointF point = new PointF();
            // Children are tried from last to first, so the one drawn on top wins, and only that
            // first hit decides the result.
            for (; count > 0; count--) {
                View child = container.getChildAt(count - 1);
                if (a(container, child, offset.x, offset.y, point)) {
                    Object tag = child.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                    // A child tagged "fixed" or "fixed-bottom" blocks pull-down refresh wherever
                    // it is touched.
                    if ("fixed".equals(tag) || "fixed-bottom".equals(tag)) {
                        return false;
                    }
                    // The offset is moved into the child's coordinates for the recursive call and
                    // moved back, so the caller's point is unchanged afterwards.
                    offset.offset(point.x, point.y);
                    boolean result = a(child, offset);
                    offset.offset(-point.x, -point.y);
                    return result;
                }
            }

        }
        return true;
    }

    /**
     * 判断 ContentView 在触摸位置处是否已不能再向下滚动（可以上拉加载）
     * @param offset 触摸位置
     */
    public static boolean a(@NonNull View view, PointF offset, boolean nestScroll) {
        if (view.canScrollVertically(1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && offset != null) {
            // Scrollable kinds are judged only by their own canScrollVertically results and are
            // never searched for children.
            if (!b(view)) {
                ViewGroup container = (ViewGroup) view;
                int count = container.getChildCount();
                PointF point = new PointF();
                for (; count > 0; count--) {
                    View child = container.getChildAt(count - 1);
                    if (a(container, child, offset.x, offset.y, point)) {
                        Object tag = child.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                        // Here "fixed-top" blocks, where the pull-down check blocks on
                        // "fixed-bottom".
                        if ("fixed".equals(tag) || "fixed-top".equals(tag)) {
                            return false;
                        }
                        offset.offset(point.x, point.y);
                        boolean result = a(child, offset, nestScroll);
                        offset.offset(-point.x, -point.y);
                        return result;
                    }
                }
            }
        }
        // With nestScroll false, a view that cannot scroll either way gives false; it only counts
        // as at the bottom once it can scroll back up.
        return nestScroll || view.canScrollVertically(-1);
    }

    /**
     * 判断视图某坐标是否在视图上
     * @param container 父视图
     * @param target    子视图
     * @param x         触发x
     * @param y         触发y
     * @param offset    偏移量
     * @return 是否命中
     */
    public static boolean a(
            @NonNull View container,
            @NonNull View target,
            float x, float y, PointF offset) {
        // INVISIBLE and GONE targets never match. The touch is moved from the container's scrolled
        // content into the target's local space: x 100, scrollX 0 and left 40 give 60, a hit if
        // the width is over 60. The offset then holds that shift, scrollX - left and scrollY -
        // top.
        if (target.getVisibility() == View.VISIBLE) {
            float point[] = {x, y};
            point[0] += container.getScrollX() - target.getLeft();
            point[1] += container.getScrollY() - target.getTop();
            boolean result = point[0] >= 0
                    && point[1] >= 0
                    && point[0] < target.getWidth()
                    && point[1] < target.getHeight();
            if (result && offset != null) {
                offset.set(point[0] - x, point[1] - y);
            }
            return result;
        }
        return false;
    }

    /**
     * 测量尺寸
     * @param view 视图
     * @return 子视图测量结果
     */
    public static int c(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout params are measured as MATCH_PARENT wide and WRAP_CONTENT high.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent size passed is 0, so the width spec depends only on the requested width.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // A positive height such as 120 is measured EXACTLY at 120; MATCH_PARENT and WRAP_CONTENT
        // are negative and get an UNSPECIFIED height.
        int heightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    private static float d = Resources.getSystem().getDisplayMetrics().density;

    /**
     * dp转换成像素
     * @param dpValue dp值
     * @return 像素值
     */
    public static int a(float dpValue) {
        // Adding 0.5 before truncating rounds positive results: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28.
        return (int) (dpValue * d + 0.5f);
    }

    /**
     * 像素转换成dp
     * @param pxValue 像素值
     * @return dp值
     */
    public static float a(int pxValue) {
        // No rounding, so the result may be fractional.
        return pxValue / d;
    }
    //</editor-fold>

    //<editor-fold desc="IMPL">
    private final static float e = 1f / b(1);
    private final static float f = 1f - e * b(1);
    private int a;

    //这个interpolator变化的过程是先快后慢
    @Override
    public float getInterpolation(float input) {
        if (a == c) {
            // Quadratic ease-out: input 0.5 gives 1 - 0.25 = 0.75.
            return 1.0f - (1.0f - input) * (1.0f - input);
        } else {
            float value = e * b(input);
            // Input 0 gives b(0) = 0, so f is not added and the curve starts at exactly 0.
            if (value > 0) {
                return f + value;
            }
            return value;
        }
    }

    private static float b(float t) {
        // Input 0..1 is stretched to 0..8. Below 1 the curve is t minus a saturating exponential.
        // At t = 1 that gives 1 - (1 - exp(-1)), which is where the second branch starts (0 *
        // 0.63212055 + 0.36787945). From there the second branch rises toward 1.
        t *= 8f;
        if (t < 1) {
            return t - (1 - (float) Math.exp(-t));
        } else {
            float decay = (1 - (float) Math.exp(1 - t));
            return decay * 0.63212055f + 0.36787945f;
        }
    }
    //</editor-fold>

}
