/*
 * Concrete binding for the organization-list screen. mapBindings fills a five-slot array from the
 * inflated tree, the private constructor passes the slots to the superclass, and then it marks
 * everything dirty. Later changes reach the class only through the toolbar: a toolbar field change
 * sets a bit in mDirtyFlags, and executeBindings clears the flags and runs the toolbar's bindings.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.zhihui.R;

public class ActivityOrganizationListBindingImpl extends ActivityOrganizationListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root, 1 the toolbar include, and 2 to 4 the search field, the
        // refresh layout and the list.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        // For example, R.id.rv_organization maps to 4, so bindings[4] is cast to RecyclerView and
        // becomes organizationList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_search, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.rv_organization, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityOrganizationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityOrganizationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three id-tagged views come first and the toolbar last, matching the superclass
        // parameter list rather than slot order.
        super(bindingComponent, root, 1

            , (ClearableEditTextWithIcon) bindings[2]
            , (SmartRefreshLayout) bindings[3]
            , (RecyclerView) bindings[4]
            , (ToolbarNormalBinding) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll is the last step, so every field, including toolbar, is set before a
        // rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x2 left by the constructor, means a rebind is still
            // owed.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the same owner keeps the toolbar binding on this screen's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other local id returns false, which tells the base class that no rebind is needed.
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
            // Flags are cleared before the work, so a change arriving during the toolbar pass sets
            // a fresh bit and leads to another rebind instead of being lost.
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
