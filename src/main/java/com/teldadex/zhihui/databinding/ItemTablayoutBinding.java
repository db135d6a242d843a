/*
 * Keeps the tab bar's radio group and its two buttons as fields, set once from the views a
 * subclass passes in that order.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Two-tab bar: sessions and queue.
 */
public abstract class ItemTablayoutBinding extends ViewDataBinding {
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbSession;

    @NonNull
    public final RadioButton rbQueue;

    /**
     * _localFieldCount goes to the base, which sizes its observed-field tracking by it; the shown
     * subclass passes 0.
     */
    protected ItemTablayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioGroup radioGroup
        , RadioButton rbSession
        , RadioButton rbQueue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioGroup = radioGroup;
        this.rbSession = rbSession;
        this.rbQueue = rbQueue;
    }
}
