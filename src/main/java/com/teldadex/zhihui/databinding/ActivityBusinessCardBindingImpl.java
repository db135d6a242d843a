/*
 * Connects the business-card layout to its views and to the included toolbar binding. No variables
 * are bound, so a pass has no data to read: executeBindings clears the dirty bits and rebinds the
 * toolbar. The bits in mDirtyFlags, changed only while synchronized on this, simply mark that a
 * pass is pending. Invalidation and the lifecycle owner are passed on to the toolbar.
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

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.lihang.ShadowLayout;
import com.teldadex.zhihui.R;

public class ActivityBusinessCardBindingImpl extends ActivityBusinessCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Fourteen slots: 0 is the root, 1 the toolbar_normal include, and 2 to 13 the id-bearing
        // views mapped below.
        sIncludes = new IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"toolbar_normal"}, new int[]{1}, new int[]{R.layout.toolbar_normal});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mShadowLayout, 2);
        sViewsWithIds.put(R.id.userHead, 3);
        sViewsWithIds.put(R.id.cardUserName, 4);
        sViewsWithIds.put(R.id.domainName, 5);
        sViewsWithIds.put(R.id.outDuty, 6);
        sViewsWithIds.put(R.id.cardMobile, 7);
        sViewsWithIds.put(R.id.cardEmail, 8);
        sViewsWithIds.put(R.id.address, 9);
        sViewsWithIds.put(R.id.llQRCode, 10);
        sViewsWithIds.put(R.id.QRCode, 11);
        sViewsWithIds.put(R.id.saveCard, 12);
        sViewsWithIds.put(R.id.shareCard, 13);
    }

    /**
     * -1 marks all bits dirty until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1;

    public ActivityBusinessCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityBusinessCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass constructor's parameter order, not slot order (slot 11 comes
        // first), so each index must stay paired with its parameter. The 1 counts the toolbar as
        // the single observed local field.
        super(bindingComponent, root, 1
                , (ImageView) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[10]
                , (ShadowLayout) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (ToolbarNormalBinding) bindings[1]
                , (AvatarImageView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit; the toolbar is invalidated too, so both rebind on the
            // next pass.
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
        // Accepts any id and value and returns true, without storing anything or requesting a
        // rebind.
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
        // Only toolbar field 0 sets bit 0x1 and reports a change; any other field id returns
        // false.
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
        // Clearing the flags is the whole local pass; the toolbar's pending bindings then run.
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
