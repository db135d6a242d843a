/*
 * Gives direct access to the single text view of one organization qualification item. The
 * constructor only stores it, and no data variable is declared.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One qualification line of an organization.
 */
public abstract class ItemOrgaizationQualificationBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvQualification;

    protected ItemOrgaizationQualificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvQualification
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvQualification = tvQualification;
    }
}
