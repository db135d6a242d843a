/*
 * Builds the workbench binding from its root, with item_tablayout included as a child binding and
 * the pager found by id. Bit 0x1 of the dirty flags records a change reported by the tab layout
 * binding, and bit 0x2 a full invalidation. Invalidation, pending checks, rebinding and the
 * lifecycle owner are each forwarded to the tab layout binding, so parent and child are refreshed
 * together.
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
import com.teldadex.zhihui.common.ui.viewpager.NoScrollViewPager;

import com.teldadex.zhihui.R;

public class FragmentMyWorkbenchBindingImpl extends FragmentMyWorkbenchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The root in slot 0 includes item_tablayout, which is bound into slot 1; the pager takes
        // slot 2, for three slots in all.
        sIncludes.setIncludes(0,
            new String[] {"item_tablayout"},
            new int[] {1},
            new int[] {R.layout.item_tablayout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentMyWorkbenchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMyWorkbenchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 observes the tab layout binding.
        super(bindingComponent, root, 1
            , (ItemTablayoutBinding) bindings[1]
            , (NoScrollViewPager) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction the flags are 0x2. A tab layout change with field id 0 then
                // ORs in 0x1, giving 0x3, and executeBindings resets them to 0.
                mDirtyFlags = 0x2L;
        }
        tablayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tablayout.hasPendingBindings()) {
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
        // The child gets the same lifecycle owner as this binding.
        tablayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTablayout((ItemTablayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTablayout(ItemTablayoutBinding Tablayout, int fieldId) {
        // Field id 0 from the tab layout sets 0x1 and returns true so a rebind follows; other ids
        // are ignored.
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
            mDirtyFlags = 0;
        }
        // Lets the tab layout run its own pending bindings as part of this rebind.
        executeBindingsOn(tablayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tablayout
        flag 1 (0x2L): null
    flag mapping end*/
}
