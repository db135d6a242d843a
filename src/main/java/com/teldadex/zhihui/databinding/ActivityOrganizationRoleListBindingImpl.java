/*
 * Concrete binding for the role-list screen. mapBindings yields three slots (root, toolbar
 * include, list), and the private constructor hands them to the superclass. A dirty bitmask,
 * guarded by this object's lock, decides whether a pass is owed. Every pass, invalidation and
 * lifecycle change goes on to the toolbar binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.R;

public class ActivityOrganizationRoleListBindingImpl extends ActivityOrganizationRoleListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: root 0, toolbar include 1, and the list at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        sViewsWithIds = new SparseIntArray();
        // The view with id rv_role lands in bindings[2], which the private constructor casts to
        // RecyclerView and passes as roleList.
        sViewsWithIds.put(R.id.rv_role, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityOrganizationRoleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityOrganizationRoleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, the toolbar, which onFieldChange handles as id
        // 0.
        super(bindingComponent, root, 1

            , (RecyclerView) bindings[2]
            , (ToolbarNormalBinding) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag, and setRootTag then records this binding on the root view
        // for later lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1. It replaces all bits, so even a fresh instance holding all ones
                // ends with exactly this value.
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is kept; true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding follows the same lifecycle owner as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarNormalBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        // Field id 0 sets flag 0 (0x1). Returning true makes the base class
                        // schedule a rebind, and any other field id returns false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the lock first means a toolbar change during executeBindingsOn sets
            // a new bit rather than being wiped afterwards.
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
