/*
 * Binds one ActionItem into a bottom-sheet row of a multitype list, showing an optional icon, the
 * title and a text colour. Row clicks are forwarded to the listener given at construction,
 * together with the row's adapter position.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.graphics.Color;
import android.view.View;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.databinding.BinderBottomDialogBinding;
import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;

public class ActionItemBinder extends BaseItemBinder<ActionItem, BinderBottomDialogBinding> {

    private OnItemClickListener2<ActionItem> itemListener;

    public ActionItemBinder(OnItemClickListener2<ActionItem> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_bottom_dialog;
    }

    @Override
    public void bind(BaseViewHolder<BinderBottomDialogBinding> holder, ActionItem item) {
        // An iconResId of 0 means no icon. VISIBLE is set again in the other branch because a
        // recycled holder may still be hidden from an earlier item.
        if (item.iconResId == 0) {
            holder.getBinding().ivMenuIcon.setVisibility(View.GONE);
        } else {
            holder.getBinding().ivMenuIcon.setVisibility(View.VISIBLE);
            holder.getBinding().ivMenuIcon.setImageResource(item.iconResId);
        }
        holder.getBinding().tvVideoCall.setText(item.title);
        // A textColor of 0 falls back to #333333, so fully transparent black can never be shown.
        holder.getBinding().tvVideoCall.setTextColor(item.textColor == 0 ? Color.parseColor("#333333") : item.textColor);
        holder.getBinding().llMenu.setOnClickListener(view -> {
            if (itemListener != null) {
                // The position is read at click time, not at bind time, so it reflects moves since
                // binding; it is NO_POSITION (-1) if the row has already been removed.
                itemListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
