/*
 * RecyclerView holder that keeps a row's data binding together with its root view, so binders
 * reach the generated view fields through binding or getBinding.
 */
package com.teldadex.sdk.uikit.session.binder;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<DataBinding extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public DataBinding binding;


    public BaseViewHolder(DataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public DataBinding getBinding() {
        return binding;
    }

}
