/*
 * Wires the new-department screen's views into typed fields and keeps the embedded toolbar binding
 * in step. The public constructor has mapBindings walk the inflated tree into a ten-slot array,
 * and the private one casts each slot into the superclass. mDirtyFlags, read and written under
 * this object's lock, records owed work. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the toolbar binding, since nothing else here is bound.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.zhihui.R;

/**
 * Binds the new-department layout: slot 0 is the root, slot 1 the included toolbar, slots 2 to 9
 * the views found by id.
 */
public class ActivityNewDepartmentBindingImpl extends ActivityNewDepartmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: root, one include, eight ids. This must equal the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        // Each entry tells mapBindings where a view with that id lands. For example, the view with
        // id but_save_department goes to bindings[6], which the private constructor passes as its
        // first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name_key, 2);
        sViewsWithIds.put(R.id.edit_department_name, 3);
        sViewsWithIds.put(R.id.ll_select_depart, 4);
        sViewsWithIds.put(R.id.tv_superior_department, 5);
        sViewsWithIds.put(R.id.but_save_department, 6);
        sViewsWithIds.put(R.id.tvRemoveDepart, 7);
        sViewsWithIds.put(R.id.spaceBottomView, 8);
        sViewsWithIds.put(R.id.new_department_tip, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityNewDepartmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built inside the this(...) call because Java allows no statement before it,
        // and super() already needs the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityNewDepartmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. The 1 is the local
        // field count, covering the toolbar as local field 0. A wrong index either fails its cast
        // with ClassCastException or silently wires the wrong view.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (ClearableEditTextWithIcon) bindings[3]
            , (LinearLayout) bindings[4]
            , (View) bindings[8]
            , (ToolbarNormalBinding) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll uses toolbar, which the superclass constructor has set by this point.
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
                        // Flag 0 (0x1) records a change on the toolbar binding, and the OR keeps a
                        // full-rebind bit that is already set.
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
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
