/*
 * Binds a WorkStatusVO to a list row. The logo and selected values come from the app's own fields,
 * not from the server, and a tap hands the row's position and status to the listener, which moves
 * the selection.
 */
package com.teldadex.zhihui.binder;

import android.view.View;

import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.WorkStatusVO;
import com.teldadex.zhihui.databinding.BinderWorkStatusBinding;

/**
 * A row of the work status list: logo, name and a mark on the selected one; a tap picks it.
 */
public class WorkStatusBinder extends BaseItemBinder<WorkStatusVO, BinderWorkStatusBinding> {
    private final OnItemClickListener2<WorkStatusVO> listener;

    public WorkStatusBinder(OnItemClickListener2<WorkStatusVO> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_work_status;
    }

    @Override
    public void bind(BaseViewHolder<BinderWorkStatusBinding> holder, WorkStatusVO item) {
        BinderWorkStatusBinding b = holder.binding;
        // A logo of 0 (the int default, never set) clears the image, so a recycled row never keeps
        // the previous status's icon.
        if (item.getLogo() > 0) {
            b.ivLogo.setImageResource(item.getLogo());
        } else {
            b.ivLogo.setImageDrawable(null);
        }
        b.tvName.setText(item.getName());
        // INVISIBLE keeps the mark's space, so names line up whether or not a row is selected.
        b.tvSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        b.getRoot().setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
    }
}
