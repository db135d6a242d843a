/*
 * Concrete binding for the organization-center screen. A fourteen-slot array from mapBindings is
 * cast, slot by slot, into the superclass constructor's parameter order. Afterwards the only state
 * is mDirtyFlags, guarded by this object's lock. Each lifecycle and rebind call is relayed to the
 * toolbar binding, which is the only thing executeBindings does anything with.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.zhihui.R;

public class ActivityOrganizationCenterBindingImpl extends ActivityOrganizationCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are fourteen slots: root at 0, the toolbar include at 1, and twelve id-tagged
        // views at 2 to 13. Any new slot past 13 needs this size and the mapBindings count raised
        // together.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        // mapBindings stores each matched view at the slot given here. For example,
        // rl_application_order maps to 10, and bindings[10] becomes the applicationOrder argument,
        // while rl_organization_info at 2 becomes organizationInfo.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_organization_info, 2);
        sViewsWithIds.put(R.id.icon_organization_info, 3);
        sViewsWithIds.put(R.id.rl_organization_main, 4);
        sViewsWithIds.put(R.id.icon_organization_main, 5);
        sViewsWithIds.put(R.id.ll_organize_admin_layout, 6);
        sViewsWithIds.put(R.id.rl_organization_role, 7);
        sViewsWithIds.put(R.id.icon_organization_role, 8);
        sViewsWithIds.put(R.id.organizeLine, 9);
        sViewsWithIds.put(R.id.rl_application_order, 10);
        sViewsWithIds.put(R.id.icon_application_order, 11);
        sViewsWithIds.put(R.id.rl_organize_send_status, 12);
        sViewsWithIds.put(R.id.tv_dynamic_size, 13);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityOrganizationCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityOrganizationCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the superclass's parameter list; the first argument
        // is bindings[11], icon_application_order. The 1 is the count of observed local fields,
        // here only the toolbar.
        super(bindingComponent, root, 1

            , (ImageView) bindings[11]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[6]
            , (View) bindings[9]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[12]
            , (ToolbarNormalBinding) bindings[1]
            , (TextView) bindings[13]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks a full rebind as owed, so the first frame binds the toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending toolbar bit. executeBindings treats
                // every bit alike, so the next pass still covers it.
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
        // The toolbar check sits outside the synchronized block; only reading this object's flags
        // needs the lock.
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
            // Local field 0 is the toolbar, the one field reserved by the count of 1 passed to
            // super.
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
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
