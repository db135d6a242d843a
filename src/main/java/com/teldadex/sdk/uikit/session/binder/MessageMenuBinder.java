/*
 * Binds the entries of a message menu. Each row receives its MenuItemData through data binding and
 * gets its icon from the item's resource id. When a listener was supplied, the row also gets a
 * click handler that reports its adapter position and item.
 */
package com.teldadex.sdk.uikit.session.binder;

import android.view.View;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.databinding.BinderMessageMenuBinding;
import com.teldadex.sdk.uikit.session.bean.MenuItemData;

import org.jetbrains.annotations.NotNull;

public class MessageMenuBinder extends BaseItemBinder<MenuItemData, BinderMessageMenuBinding> {

    OnItemClickListener2<MenuItemData> listener;

    public MessageMenuBinder(OnItemClickListener2<MenuItemData> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_message_menu;
    }

    @Override
    public void bind(@NotNull BaseViewHolder<BinderMessageMenuBinding> holder, @NotNull MenuItemData item) {

        holder.getBinding().setMenu(item);

        if (listener != null) {
            holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects moves since
                    // binding; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition(), item);
                }
            });
        }

        holder.getBinding().menuIcon.setImageResource(item.getIconRes());

    }
}
