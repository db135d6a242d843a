/*
 * Adapter for the list of chosen members. Each row shows the member's name, duty and a text avatar
 * keyed by account. The row's delete icon forwards the model and its bound position to an optional
 * OnDeleteListener. The adapter starts with no data, and its hosting context must be a
 * MembersSelectedActivity.
 */
package com.teldadex.zhihui.organization.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.MembersSelectedActivity;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;

/**
 * 选择的联系人adpater
 */
public class ChangeMembersAdapter extends BaseQuickAdapter<MemberSelectedModel, BaseViewHolder> {
    private AvatarLoader avatarHelper;
    private OnDeleteListener listener;

    public ChangeMembersAdapter(RecyclerView recyclerView) {
        // Created with null data; rows appear only after data is supplied to the adapter later.
        super(recyclerView, R.layout.item_change_members, null);
        avatarHelper = new AvatarLoader();
    }

    public interface OnDeleteListener {
        void onDeleteClick(View view, MemberSelectedModel model, int position);
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MemberSelectedModel model, final int position, boolean isScrolling) {
        //设置名字和岗位和头像
        holder.setText(R.id.tvSelectedName, model.getName())
                .setText(R.id.tvSelectedJob, model.getDuty());
        AvatarImageView headImage = (AvatarImageView) holder.getView(R.id.ivHeaderImage);
        // mContext is cast to MembersSelectedActivity, so using this adapter from any other
        // activity throws ClassCastException on the first bind.
        avatarHelper.loadTextAvatarWithActivity((MembersSelectedActivity) mContext, avatarHelper.buildAvatarUrl(model.getAccount()), headImage, model.getName());
        //删除监听
        holder.getView(R.id.ivDeleteIcon)
                .setOnClickListener(v -> {
                    // Without a listener the tap does nothing. The position passed is the one
                    // captured when this row was last bound.
                    if (listener != null) {
                        listener.onDeleteClick(v, model, position);
                    }
                });

    }
}
