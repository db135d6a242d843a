/*
 * Holds final references to the department form's widgets and to the nested toolbar binding. A
 * subclass fills them once by passing them in constructor order after mapping its view tree.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;

/**
 * New/edit department form: name input, parent department choice, the new-department tip, save and
 * delete buttons.
 */
public abstract class ActivityNewDepartmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView saveButton;

    @NonNull
    public final ClearableEditTextWithIcon departmentNameInput;

    @NonNull
    public final LinearLayout selectParentLayout;

    /**
     * Binding object of the included toolbar layout rather than a view; the toolbar's own widgets
     * are reached through it.
     */
    @NonNull
    public final ToolbarNormalBinding toolbar;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final TextView parentDepartmentText;

    @NonNull
    public final TextView newDepartmentTip;

    /**
     * Parameters arrive in the order in which a subclass reads its bindings array, so reordering
     * them means changing every caller's casts as well.
     */
    protected ActivityNewDepartmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView saveButton
        , ClearableEditTextWithIcon departmentNameInput
        , LinearLayout selectParentLayout
        , View spaceBottomView
        , ToolbarNormalBinding toolbar
        , TextView tvNameKey
        , TextView deleteButton
        , TextView parentDepartmentText
        , TextView newDepartmentTip
    ) {
        // _localFieldCount is the number of observable-field slots the base class reserves for
        // change listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.departmentNameInput = departmentNameInput;
        this.selectParentLayout = selectParentLayout;
        this.toolbar = toolbar;
        // Registers the toolbar as a contained binding so its rebind requests go through this
        // binding. It has to come after the assignment so the field is already set.
        setContainedBinding(this.toolbar);
        this.deleteButton = deleteButton;
        this.parentDepartmentText = parentDepartmentText;
        this.newDepartmentTip = newDepartmentTip;
    }
}
