/*
 * Connects the document layout to a binding object: mapBindings fills four slots, with the root, a
 * nested toolbar binding in slot 1, the refresh layout in slot 2 and the web view in slot 3. The
 * title bar is the single observed field, so the dirty word holds 0x2L for the whole binding and
 * 0x1L for a title bar change. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the title bar.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.widget.MyWebView;

public class ActivityWebFileWordBindingImpl extends ActivityWebFileWordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 4 matches the bindings array passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The root in slot 0 contains the include toolbar_normal, whose binding is stored in slot
        // 1.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        // Mapped views start at slot 2, after the include, and end with the web view in slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityWebFileWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWebFileWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field 0 for the title bar. Slot 3 is cast to the custom web view
        // class, so the layout's web_view element must be of that type.
        super(bindingComponent, root, 1
            , (ToolbarNormalBinding) bindings[1]
            , (SwipeRefreshLayout) bindings[2]
            , (MyWebView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L marks the whole binding; it replaces the all-ones initial value and leaves
                // 0x1L free for title bar changes.
                mDirtyFlags = 0x2L;
        }
        // The nested binding has its own flags and is invalidated separately so that its views
        // rebind too.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar also makes this binding report pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the nested binding as well.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case 0 is the title bar, matching the observable-field count of 1; any other id
                // returns false.
                return onChangeTitleBar((ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(ToolbarNormalBinding TitleBar, int fieldId) {
        // Only fieldId 0 sets 0x1L, e.g. turning 0x2L into 0x3L; other field ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the title bar runs, so a change during that pass is
            // recorded again rather than lost.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings; the refresh layout and web view get no bound
        // values here.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
