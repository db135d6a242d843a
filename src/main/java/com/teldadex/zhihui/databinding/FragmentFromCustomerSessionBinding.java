/*
 * Gives the queue tab direct access to its empty-queue text and its queue list. The constructor
 * stores the views the subclass finds, and no data variable is declared.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The workbench's queue tab: the queued customers' list and the text shown when none waits.
 */
public abstract class FragmentFromCustomerSessionBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvQueueEmpty;

    @NonNull
    public final RecyclerView queueList;

    /**
     * Takes the text before the list, the order in which the subclass passes them.
     */
    protected FragmentFromCustomerSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvQueueEmpty, RecyclerView queueList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvQueueEmpty = tvQueueEmpty;
        this.queueList = queueList;
    }
}
