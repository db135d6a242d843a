/*
 * Binds a message-menu row. Construction maps the layout's three views, marks everything dirty and
 * requests a rebind. setMenu (or setVariable with the menu id) stores an item and sets its dirty
 * bit, and executeBindings later copies the item's title into the text view. Dirty bits in
 * mDirtyFlags are set, read and cleared under the object's lock.
 */
package com.teldadex.sdk.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.teldadex.sdk.uikit.BrIds;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.bean.MenuItemData;

public class BinderMessageMenuBindingImpl extends BinderMessageMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon is looked up by id and lands in slot 1 of the bindings array; the root
        // takes slot 0 and the title text slot 2.
        sViewsWithIds.put(R.id.menu_icon, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView mboundView2;

    public BinderMessageMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are requested: the root, the icon and the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BinderMessageMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything without a menu change. executeBindings tests
                // mask 0x3, so this bit alone still rewrites the title.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false and leaves the binding unchanged.
        if (BrIds.menu == variableId) {
            setMenu((MenuItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenu(@Nullable MenuItemData Menu) {
        this.mMenu = Menu;
        synchronized(this) {
            // Bit 0x1 marks the menu dirty; the text view changes only when executeBindings runs
            // after the requested rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BrIds.menu);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock. A setMenu that arrives during
            // the pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuItemData menu = mMenu;
        String menuTitle = null;

        // For example, after setMenu alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the
        // title is read. A null menu leaves the title null and passes null to the text view.
        if ((dirtyFlags & 0x3L) != 0) {
                if (menu != null) {
                    // read menu.title
                    menuTitle = menu.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, menuTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): null
    flag mapping end*/
}
