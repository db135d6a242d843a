/*
 * Binds the join-organization layout to an IxteRoUserInfo. setUserInfo stores the user, sets dirty
 * bit 0x2 and asks for a rebind. The later executeBindings pass copies the user's name and mobile
 * into two text views and then rebinds the included toolbar. All pending work is tracked in the
 * mDirtyFlags bit set, which every method reads or writes only while synchronized on this.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

public class ActivityApplyJoinOrganizationBindingImpl extends ActivityApplyJoinOrganizationBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = new IncludedLayouts(7);
        // The root (index 0) includes one toolbar_normal layout, whose binding goes into slot 3 of
        // the seven-slot array.
        sIncludes.setIncludes(0, new String[]{"toolbar_normal"}, new int[]{3}, new int[]{R.layout.toolbar_normal});
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2, the name and mobile views, are not listed by id here; they are matched
        // through their layout tags, which the constructor then clears.
        sViewsWithIds.put(R.id.tv_orgaization_name, 4);
        sViewsWithIds.put(R.id.edit_organization_description, 5);
        sViewsWithIds.put(R.id.button_submit, 6);
    }

    /**
     * -1 sets every bit, so everything counts as dirty until the constructor's invalidateAll
     * narrows it to 4.
     */
    private long mDirtyFlags = -1;

    public ActivityApplyJoinOrganizationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityApplyJoinOrganizationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the toolbar, which onFieldChange handles
        // as local field 0.
        super(bindingComponent, root, 1
                , (TextView) bindings[6]
                , (ClearableEditTextWithIcon) bindings[5]
                , (ToolbarNormalBinding) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvMobile.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 rather than OR-ing drops any other bits, yet 4 lies inside the 0x6 mask
            // tested in executeBindings, so the name and mobile are still rewritten.
            mDirtyFlags = 4;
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
        boolean variableSet = true;
        // Only id 3, the same id passed to notifyPropertyChanged, is accepted; any other id
        // returns false and changes nothing.
        if (3 == variableId) {
            setUserInfo((IxteRoUserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable IxteRoUserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setUserInfo call made during this pass
            // sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userInfoMobile = null;
        String userInfoName = null;
        com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo userInfo = mUserInfo;

        // Mask 0x6 covers the user (0x2) and invalidate-all (0x4) bits, so flags of 0x1 from a
        // toolbar change alone skip both text writes. A null user leaves both strings null, and
        // those nulls are still written.
        if ((dirtyFlags & 0x6L) != 0) {



                if (userInfo != null) {
                    // read userInfo.mobile
                    userInfoMobile = userInfo.getMobile();
                    // read userInfo.name
                    userInfoName = userInfo.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, userInfoName);
            TextViewBindingAdapter.setText(this.tvMobile, userInfoMobile);
        }
        executeBindingsOn(toolbar);
    }


    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
