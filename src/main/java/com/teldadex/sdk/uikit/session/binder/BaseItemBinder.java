/*
 * Base class for MultiType item binders backed by Android data binding. onCreateViewHolder
 * inflates the subclass's layout without attaching it to the parent and wraps the binding in a
 * BaseViewHolder. onBindViewHolder then passes each holder and item to the subclass's bind.
 */
package com.teldadex.sdk.uikit.session.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public abstract class BaseItemBinder<T, VD extends ViewDataBinding> extends ItemViewBinder<T, BaseViewHolder<VD>> {

    private VD viewDataBinding;
    private Activity activity;

    public abstract int getLayoutId();

    public abstract void bind(BaseViewHolder<VD> holder, T item);

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder<VD> holder, T item) {
        // Records the hosting Activity when the row's context is one; otherwise the previously
        // stored value is kept.
        if (holder.binding.getRoot().getContext() instanceof Activity) {
            activity = (Activity) holder.binding.getRoot().getContext();
        }
        bind(holder, item);
    }

    @NotNull
    @Override
    public BaseViewHolder<VD> onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        // viewDataBinding keeps only the binding that was created most recently.
        viewDataBinding = DataBindingUtil.bind(layoutInflater.inflate(getLayoutId(), viewGroup, false));
        return new BaseViewHolder<>(viewDataBinding);
    }

}
