/*
 * Connects the password-change layout to a binding object, including a nested toolbar binding.
 * mapBindings fills 12 slots: the root in slot 0, the toolbar binding in slot 1, and ten views in
 * slots 2 to 11. The toolbar is the one observed field, so the dirty-flag word has two bits: 0x2L
 * for the whole binding and 0x1L for a toolbar change. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass the same call on to the toolbar.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.zhihui.R;

public class ActivityPasswordChangeBindingImpl extends ActivityPasswordChangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 12 matches the bindings array, so the include table can address every slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Declares that the root view, slot 0, contains one include named toolbar_normal whose
        // binding goes into slot 1 and is built from the toolbar_normal layout.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal});
        // Plain view ids take slots 2 to 11, after the include in slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.old_password_edit, 2);
        sViewsWithIds.put(R.id.old_password_toggle, 3);
        sViewsWithIds.put(R.id.new_password_edit, 4);
        sViewsWithIds.put(R.id.new_password_toggle, 5);
        sViewsWithIds.put(R.id.strength_bar1, 6);
        sViewsWithIds.put(R.id.strength_bar2, 7);
        sViewsWithIds.put(R.id.strength_bar3, 8);
        sViewsWithIds.put(R.id.error_text, 9);
        sViewsWithIds.put(R.id.forget_password_text, 10);
        sViewsWithIds.put(R.id.submit_button, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityPasswordChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 12: the root, one include and ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observable-field count; local field 0 is the toolbar binding, which is why
        // onFieldChange handles case 0. Slot 1 is cast to a binding, not a view.
        super(bindingComponent, root, 1
            , (ToolbarNormalBinding) bindings[1]
            , (EditText) bindings[2]
            , (ImageView) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[5]
            , (View) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (Button) bindings[11]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x2L, which replaces the all-ones field start value, and also invalidates the
        // toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L marks the whole binding, separate from the 0x1L toolbar flag, so a later
                // toolbar change can OR in its own bit.
                mDirtyFlags = 0x2L;
        }
        // The nested binding keeps its own flags, so it has to be invalidated itself, or its views
        // would not rebind.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar also counts, so this returns true even when this binding's
        // own flags are 0.
        if (toolBar.hasPendingBindings()) {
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
        // Passes the owner to the toolbar as well; without this, the nested binding would not
        // receive the owner.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the toolbar, as set by the count of 1 in the constructor; other ids
            // fall through to false.
            case 0 :
                return onChangeToolBar((ToolbarNormalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(ToolbarNormalBinding ToolBar, int fieldId) {
        // Only fieldId 0 sets a flag. For example, flags at 0x2L become 0x3L after this, and any
        // other fieldId leaves them unchanged and returns false.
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
            // Flags are cleared under the lock before the toolbar runs, so a change that arrives
            // during the toolbar pass sets a bit again rather than being lost.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's own pending bindings, because this binding updates none of its views
        // directly.
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
