/*
 * Concrete binding for the file preview page. One pass over the view tree fills slots for the
 * root, the included toolbar and three views by id. Dirty flags track full refreshes and changes
 * of the toolbar, the only observed child. A binding pass clears the flags and runs the toolbar's
 * pending bindings.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.widget.MyWebView;

public class ActivityFileOnlinePreviewBindingImpl extends ActivityFileOnlinePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: root 0, toolbar_p2p_message include 1 (placed under the root), then pb,
        // srl_refresh and wv_web_view at 2, 3 and 4, matching the casts in the constructor below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"toolbar_p2p_message"},
            new int[] {1},
            new int[] {R.layout.toolbar_p2p_message});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb, 2);
        sViewsWithIds.put(R.id.srl_refresh, 3);
        sViewsWithIds.put(R.id.wv_web_view, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityFileOnlinePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityFileOnlinePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the toolbar, observed as local field id 0.
        super(bindingComponent, root, 1
            , (ToolbarP2pMessageBinding) bindings[1]
            , (ProgressBar) bindings[2]
            , (SwipeRefreshLayout) bindings[3]
            , (MyWebView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping and tags the root with this binding so it can
        // be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) asks for a full pass, and the toolbar is invalidated alongside.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar keeps this binding pending too.
        if (toolbar.hasPendingBindings()) {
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
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarP2pMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarP2pMessageBinding Toolbar, int fieldId) {
        // Field id 0 is a change of the whole child; it marks flag 0 (0x1) and returns true so a
        // rebind follows.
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
            mDirtyFlags = 0;
        }
        // No own expressions; the pass only runs the toolbar's bindings.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
