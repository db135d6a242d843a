/*
 * Connects the create-organization form to its seventeen id-bearing views and the included toolbar
 * binding. With no bound variables, the binding work is bookkeeping. The constructor and
 * invalidateAll mark the invalidate-all bit, hasPendingBindings checks both this binding and the
 * toolbar, and executeBindings clears the bits and rebinds the toolbar. mDirtyFlags is only read
 * or changed while synchronized on this.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.zhihui.R;

public class ActivityCreateOrganizationBindingImpl extends ActivityCreateOrganizationBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = new IncludedLayouts(19);
        // The toolbar_normal include sits under the root (index 0), and its binding takes slot 1
        // of nineteen.
        sIncludes.setIncludes(0, new String[]{"toolbar_normal"}, new int[]{1}, new int[]{R.layout.toolbar_normal});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 18 in layout order; the constructor below reads the views back by
        // these indexes.
        sViewsWithIds.put(R.id.name_bg, 2);
        sViewsWithIds.put(R.id.tv_name_key, 3);
        sViewsWithIds.put(R.id.redStarOne, 4);
        sViewsWithIds.put(R.id.edit_organization_name, 5);
        sViewsWithIds.put(R.id.name_bg_short, 6);
        sViewsWithIds.put(R.id.tv_name_short, 7);
        sViewsWithIds.put(R.id.redStarTwo, 8);
        sViewsWithIds.put(R.id.edit_organization_short_name, 9);
        sViewsWithIds.put(R.id.logo_bg, 10);
        sViewsWithIds.put(R.id.logo_key, 11);
        sViewsWithIds.put(R.id.add_logo, 12);
        sViewsWithIds.put(R.id.bg_input, 13);
        sViewsWithIds.put(R.id.info_key, 14);
        sViewsWithIds.put(R.id.edit_organization_description, 15);
        sViewsWithIds.put(R.id.tv_input_num, 16);
        sViewsWithIds.put(R.id.button_create, 17);
        sViewsWithIds.put(R.id.tv_join_other, 18);
    }

    /**
     * -1 leaves every bit set until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    public ActivityCreateOrganizationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityCreateOrganizationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slot 12 (add_logo) is passed first
        // and slot 13 (bg_input) second. The 1 counts the toolbar as the one observed local field.
        super(bindingComponent, root, 1
                , (ImageView) bindings[12]
                , (View) bindings[13]
                , (TextView) bindings[17]
                , (ClearableEditTextWithIcon) bindings[15]
                , (ClearableEditTextWithIcon) bindings[5]
                , (ClearableEditTextWithIcon) bindings[9]
                , (TextView) bindings[14]
                , (View) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[2]
                , (View) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (ToolbarNormalBinding) bindings[1]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is invalidate-all; the toolbar is reset as well, so that one rebind covers
            // both.
            mDirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Dirty bits here and pending work in the nested toolbar both count as pending.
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
        // Any id is reported as set; the value is ignored and nothing is rebound.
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
        // Field 0 of the toolbar sets bit 0x1 and returns true; other field ids return false.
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
        // Only clearing is needed locally; the toolbar then runs its own pending bindings.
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
