/*
 * Binds the team detail row layout. One tree walk at construction fills the five child fields
 * through the id-to-index table, the root LinearLayout is kept privately, and the binding is
 * marked dirty. With no variables or observed fields, a rebind only clears the dirty flag.
 */
package com.teldadex.sdk.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.R;

public class NimAdvancedTeamInfoDividerItemBindingImpl extends NimAdvancedTeamInfoDividerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_title, 1);
        sViewsWithIds.put(R.id.value_text, 2);
        sViewsWithIds.put(R.id.extra_view, 3);
        sViewsWithIds.put(R.id.switch_button, 4);
        // Indexes 1 to 5 follow the constructor's argument order; index 0 is reserved for the
        // root.
        sViewsWithIds.put(R.id.arrow, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public NimAdvancedTeamInfoDividerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NimAdvancedTeamInfoDividerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; a row using, say, a plain Switch
        // instead of a SwitchCompat would fail here.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (SwitchCompat) bindings[4]
            , (ImageView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag used to locate the root during the tree walk, which leaves the view's tag
        // free.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initializers, so the flag ends at 0x1 rather than the all-ones
        // default, and a rebind is requested.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
