/*
 * Finds the web page's views by id in the inflated root and hands them to the abstract binding,
 * then only tracks whether a rebind is pending. With no variables or observed fields,
 * executeBindings just clears the single dirty flag, and the toolbar is bound on its own through
 * ToolbarWebBinding.bind.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.widget.MyWebView;

public class ActivityWebViewGeneralBindingImpl extends ActivityWebViewGeneralBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the mapBindings array; slot 0 is the root, so four ids
        // give an array of five.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_horizontal, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.web_view, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityWebViewGeneralBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityWebViewGeneralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar slot holds a plain view here, so it is turned into a binding with bind
        // rather than cast.
        super(bindingComponent, root, 0
            , ToolbarWebBinding.bind((View) bindings[1])
            , (ProgressBar) bindings[2]
            , (SwipeRefreshLayout) bindings[3]
            , (MyWebView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag left on the root layout by inflation before setRootTag marks the root
        // with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit. After construction the flags are 0x1, so
                // hasPendingBindings returns true until executeBindings sets them to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
