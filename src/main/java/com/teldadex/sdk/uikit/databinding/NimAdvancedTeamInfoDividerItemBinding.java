/*
 * Gives callers direct fields for the five child views of a team detail row: two text views, a
 * plain extra View, a SwitchCompat and an arrow ImageView. The concrete subclass looks them up
 * once and passes them to the constructor, which stores them as final fields.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * One row of the team details: title, value, extra view, switch and arrow.
 */
public abstract class NimAdvancedTeamInfoDividerItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final TextView valueText;

    /**
     * Typed as a plain View, so callers cast it if they need more.
     */
    @NonNull
    public final View extraView;

    @NonNull
    public final SwitchCompat switchButton;

    @NonNull
    public final ImageView arrow;

    protected NimAdvancedTeamInfoDividerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView itemTitle
        , TextView valueText
        , View extraView
        , SwitchCompat switchButton
        , ImageView arrow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTitle = itemTitle;
        this.valueText = valueText;
        this.extraView = extraView;
        this.switchButton = switchButton;
        this.arrow = arrow;
    }
}
