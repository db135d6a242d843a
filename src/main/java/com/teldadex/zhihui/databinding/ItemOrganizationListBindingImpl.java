/*
 * Finds an organization row's views in an inflated layout and passes them to the base binding. The
 * static table gives each view id a slot in the array that mapBindings fills, with slot 0 holding
 * the root LinearLayout, and the constructor casts slots 1 to 9 in the order the base expects. One
 * dirty bit links invalidateAll, hasPendingBindings and executeBindings; with no variable or
 * observed field bound, a rebind only clears that bit.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.R;

public class ItemOrganizationListBindingImpl extends ItemOrganizationListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here must equal the index the private constructor casts; a mismatch
        // puts a view in the wrong field or throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tag_type_a, 2);
        sViewsWithIds.put(R.id.tag_type_m, 3);
        sViewsWithIds.put(R.id.tag_type_l, 4);
        sViewsWithIds.put(R.id.tag_type_g, 5);
        sViewsWithIds.put(R.id.tv_area, 6);
        sViewsWithIds.put(R.id.cv_join, 7);
        sViewsWithIds.put(R.id.tv_join_status, 8);
        sViewsWithIds.put(R.id.rv_qualifications, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemOrganizationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 covers slot 0 for the root plus slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemOrganizationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (CardView) bindings[7]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[9]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared and the root is then tagged with this binding, so the library
        // can find the binding again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This is cleared under the same lock that invalidateAll sets it with, so
            // hasPendingBindings reads false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
