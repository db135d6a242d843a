/*
 * Holds final references to the password-change form's widgets plus the nested toolbar binding. A
 * subclass fills them once, in constructor order, and the screen reaches every field through them.
 * The toolbar is also registered as a contained binding, so its updates are driven from this
 * binding.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Password change form: old and new password with show/hide toggles, strength bars, error text.
 */
public abstract class ActivityPasswordChangeBinding extends ViewDataBinding {
    /**
     * Binding of the included toolbar layout, not a view itself.
     */
    @NonNull
    public final ToolbarNormalBinding toolBar;

    @NonNull
    public final EditText oldPasswordEdit;

    @NonNull
    public final ImageView oldPasswordToggle;

    @NonNull
    public final EditText newPasswordEdit;

    @NonNull
    public final ImageView newPasswordToggle;

    /**
     * Three plain views used as strength segments; they are typed only as View, so nothing text-
     * or image-specific can be called on them without a cast.
     */
    @NonNull
    public final View strengthBar1;

    @NonNull
    public final View strengthBar2;

    @NonNull
    public final View strengthBar3;

    @NonNull
    public final TextView errorText;

    /**
     * Text view under the form that is separate from errorText.
     */
    @NonNull
    public final TextView forgetPasswordText;

    @NonNull
    public final Button submitButton;

    /**
     * Argument order matches the slots the subclass casts, toolbar first and submit button last.
     */
    protected ActivityPasswordChangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarNormalBinding toolBar
        , EditText oldPasswordEdit
        , ImageView oldPasswordToggle
        , EditText newPasswordEdit
        , ImageView newPasswordToggle
        , View strengthBar1
        , View strengthBar2
        , View strengthBar3
        , TextView errorText
        , TextView forgetPasswordText
        , Button submitButton
    ) {
        // _localFieldCount reserves one observable slot per tracked field; the subclass passes 1
        // for the toolbar.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolBar = toolBar;
        // Makes the toolbar a contained binding of this one so its rebind requests route here;
        // this follows the assignment so the field is set.
        setContainedBinding(this.toolBar);
        this.oldPasswordEdit = oldPasswordEdit;
        this.oldPasswordToggle = oldPasswordToggle;
        this.newPasswordEdit = newPasswordEdit;
        this.newPasswordToggle = newPasswordToggle;
        this.strengthBar1 = strengthBar1;
        this.strengthBar2 = strengthBar2;
        this.strengthBar3 = strengthBar3;
        this.errorText = errorText;
        this.forgetPasswordText = forgetPasswordText;
        this.submitButton = submitButton;
    }
}
