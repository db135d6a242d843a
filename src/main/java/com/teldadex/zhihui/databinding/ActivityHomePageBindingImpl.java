/*
 * Connects the home page layout to a binding object. A static table assigns twelve view ids to
 * fixed slots, and the constructor has mapBindings fill a 13-slot array from the inflated tree.
 * Each slot, cast to its widget type, is then handed to the parent constructor. The layout binds
 * no variables and observes no fields, so the only state is one dirty-flag word: invalidateAll
 * sets it and asks for a rebind, hasPendingBindings reads it, and executeBindings clears it
 * without touching any view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.common.ui.imageview.CircleImageView;
import com.teldadex.zhihui.R;

public class ActivityHomePageBindingImpl extends ActivityHomePageBinding {

    /**
     * Stays null because this layout includes no other layouts, so no slot holds a nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids start at 1, and recycler_view, put last, lands in slot 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.edit_layout, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.tv_edit, 7);
        sViewsWithIds.put(R.id.organize_info_layout, 8);
        sViewsWithIds.put(R.id.organize_logo, 9);
        sViewsWithIds.put(R.id.organize_name, 10);
        sViewsWithIds.put(R.id.refresh_layout, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityHomePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 is one slot for the root plus slots 1 to 12 from the table above, so it has
        // to grow with any id added there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityHomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields the base class tracks. Argument order must
        // follow the parent constructor, because each cast assumes the slot holds that widget
        // type, e.g. slot 9 must be a CircleImageView.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (RelativeLayout) bindings[2]
            , (Toolbar) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[8]
            , (CircleImageView) bindings[9]
            , (TextView) bindings[10]
            , (SmartRefreshLayout) bindings[11]
            , (RecyclerView) bindings[12]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared and then setRootTag stores this binding on the root
        // view, so the binding can later be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1L, the only flag this
        // binding has, and schedules the first pass.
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
            // Any set bit counts as pending. With one flag, that means 0x1L after invalidateAll
            // and 0 after executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and any id, known or not, yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable field was registered (count 0 in the
        // constructor), so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags under the same lock that invalidateAll uses; no view receives
            // a bound value here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
