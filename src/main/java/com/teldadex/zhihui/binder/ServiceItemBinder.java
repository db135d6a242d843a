/*
 * Binds one catalog service through data binding and wires its two buttons to separate listeners.
 * Each listener gets the row's position and service when the button is tapped, so this class keeps
 * no selection state.
 */
package com.teldadex.zhihui.binder;

import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.ServiceVO;
import com.teldadex.zhihui.databinding.BinderServiceItemBinding;

/**
 * A service of the catalog: its name and description, a button to ask for it (queueing for an
 * agent) and one to buy it.
 */
public class ServiceItemBinder extends BaseItemBinder<ServiceVO, BinderServiceItemBinding> {

    private final OnItemClickListener2<ServiceVO> consultListener;
    private final OnItemClickListener2<ServiceVO> buyListener;

    public ServiceItemBinder(OnItemClickListener2<ServiceVO> consultListener, OnItemClickListener2<ServiceVO> buyListener) {
        this.consultListener = consultListener;
        this.buyListener = buyListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_service_item;
    }

    @Override
    public void bind(BaseViewHolder<BinderServiceItemBinding> holder, ServiceVO item) {
        holder.getBinding().setService(item);
        holder.getBinding().executePendingBindings();
        // The ask button goes to consultListener. The position comes from getAdapterPosition when
        // tapped, so it is -1 if the row has left the list.
        holder.getBinding().callService.setOnClickListener(v -> consultListener.onItemClick(holder.getAdapterPosition(), item));
        // The buy button goes to its own listener, so one row can start either flow with the same
        // position and item.
        holder.getBinding().buyNow.setOnClickListener(v -> buyListener.onItemClick(holder.getAdapterPosition(), item));
    }
}
