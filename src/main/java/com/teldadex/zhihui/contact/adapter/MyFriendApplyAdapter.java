/*
 * Shows friend applications using the join-request layout and model: name, reason and avatar, plus
 * refuse and agree buttons. Both buttons pass the item, view and bind-time index to an
 * OnFriendApplyActionListener, and taps are ignored when none is set. Unlike JoinRequestAdapter,
 * it fills neither phone nor date and does not toggle the reason's visibility.
 */
package com.teldadex.zhihui.contact.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.JoinRequestModel;

public class MyFriendApplyAdapter extends BaseQuickAdapter<JoinRequestModel, BaseViewHolder> {
    private OnFriendApplyActionListener onActionListener;

    /**
     * Being protected, this can only be called from this package or a subclass.
     */
    protected MyFriendApplyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_join_request_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JoinRequestModel item, final int index, boolean isSelected) {
        // The phone, date and vLine2 views in the shared layout are left as inflated.
        helper.setText(R.id.tvRequestUserName, item.getApplyName()).setText(R.id.tvRequestMessage, item.getApplyReason());
        AvatarImageView imageView = (AvatarImageView) helper.getView(R.id.aivRequestHeader);
        AvatarLoader loader = new AvatarLoader();
        // Requires the adapter's context to be an Activity, or this cast throws.
        loader.loadAvatarFromActivity((Activity) mContext, item.getApplyPhoto(), imageView);

        helper.getView(R.id.tvRefuseRequest).setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onRefuse(item, v, index);
            }
        });

        helper.getView(R.id.tvAgreeRequest).setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onAgree(item, v, index);
            }
        });
    }

    public void setOnActionListener(OnFriendApplyActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Both callbacks get the application model, so the receiver can act on it without looking up
     * the index.
     */
    public interface OnFriendApplyActionListener {
        void onAgree(JoinRequestModel item, View view, int index);

        void onRefuse(JoinRequestModel item, View view, int index);
    }
}
