/*
 * Concrete binding for the service screen. It has no variables of its own; its only job is keeping
 * the included toolbar binding in step. The constructor maps four slots: the root at 0, the
 * toolbar include at 1 and the two recyclers at 2 and 3. It then invalidates. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on the toolbar binding,
 * so the two bind as a pair.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.zhihui.R;

public class ActivityServiceBindingImpl extends ActivityServiceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the four slots. The entry at index 0, the root, declares the toolbar_normal
        // layout included at slot 1, which mapBindings turns into a ToolbarNormalBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.window_recycler, 2);
        sViewsWithIds.put(R.id.service_recycler, 3);
    }

    public ActivityServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the toolbar binding is watched as local field 0, and onFieldChange
        // handles it.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.teldadex.zhihui.databinding.ToolbarNormalBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child binding is invalidated as well, so both layouts rebind completely.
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
        // Reports pending work if either this binding or the toolbar binding has dirty flags.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so this returns true for any id and ignores the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.teldadex.zhihui.databinding.ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, meaning any property changed, sets bit 0x1; any other id returns false and
     * is ignored.
     */
    private boolean onChangeToolbar(com.teldadex.zhihui.databinding.ToolbarNormalBinding Toolbar, int fieldId) {
        // 0 stands for a change of any property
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
            // The flags are cleared without being read, because the only work left is binding the
            // toolbar right away through executeBindingsOn.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
