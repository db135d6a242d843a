/*
 * Connects the organization-created layout, rooted in a ConstraintLayout, to its four id-bearing
 * views and the included toolbar. No variables are bound, so each pass just clears mDirtyFlags and
 * rebinds the toolbar; mDirtyFlags is touched only while synchronized on this. Invalidation and
 * the lifecycle owner are forwarded to the toolbar.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.zhihui.R;

public class ActivityCreateOrganizationSuccessBindingImpl extends ActivityCreateOrganizationSuccessBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Six slots: 0 the root, 1 the toolbar_normal include, and 2 to 5 the views listed below.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"toolbar_normal"}, new int[]{1}, new int[]{R.layout.toolbar_normal});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_success, 2);
        sViewsWithIds.put(R.id.tv_success, 3);
        sViewsWithIds.put(R.id.tv_immediately_add_member, 4);
        sViewsWithIds.put(R.id.tv_wait_add_member, 5);
    }

    /**
     * -1 sets every bit until invalidateAll in the constructor assigns 2.
     */
    private long mDirtyFlags = -1;

    public ActivityCreateOrganizationSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityCreateOrganizationSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order (image, toolbar, then slots 4, 3, 5), not
        // slot order. The 1 is the toolbar as the only observed local field.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ToolbarNormalBinding) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate-all bit remains set, and the toolbar is invalidated along with
            // it.
            mDirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as set while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onToolbarChanged((ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }

    private boolean onToolbarChanged(ToolbarNormalBinding Toolbar, int fieldId) {
        // A change to toolbar field 0 sets bit 0x1 and is reported; changes to other fields are
        // not.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing local to write, clearing the bits comes before the toolbar's own pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }


    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
