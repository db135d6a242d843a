/*
 * Binds one service group to a tab of the catalog's tab bar, through data binding. A tap reports
 * the row's position and group to the listener, which chooses the checked group.
 */
package com.teldadex.zhihui.binder;

import android.view.View;

import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.ServiceVO;
import com.teldadex.zhihui.databinding.BinderServiceWindowBinding;

/**
 * A group in the service catalog's tab bar: its name, underlined while checked; a tap selects it.
 */
public class QueueItemBinder extends BaseItemBinder<ServiceVO, BinderServiceWindowBinding> {

    private final OnItemClickListener2<ServiceVO> listener;

    public QueueItemBinder(OnItemClickListener2<ServiceVO> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_service_window;
    }

    @Override
    public void bind(BaseViewHolder<BinderServiceWindowBinding> holder, ServiceVO item) {
        holder.getBinding().setService(item);
        // Applies the bound values at once instead of on the next frame, so a recycled row never
        // shows the previous group's name.
        holder.getBinding().executePendingBindings();
        // INVISIBLE rather than GONE keeps the underline's space, so the tab's text does not shift
        // when its checked state changes.
        holder.getBinding().dividerLine.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not at bind time, so it follows rows moved
        // since; it is -1 once the row has been removed.
        holder.getBinding().getRoot().setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
    }
}
