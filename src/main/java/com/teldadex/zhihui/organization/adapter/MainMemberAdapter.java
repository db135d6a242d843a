/*
 * Adapter for the main-member list. Each row shows name, duty and a text avatar built from the
 * username. The editable flag, fixed at construction, decides whether the change-position and
 * delete controls are visible. Taps on those controls go to an optional OnMainMemberActionListener
 * together with the model and the position captured at bind time.
 */
package com.teldadex.zhihui.organization.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.model.MainMemberModel;

/**
 * 主要成员列表
 */
public class MainMemberAdapter extends BaseQuickAdapter<MainMemberModel, BaseViewHolder> {
    private AvatarLoader avatarHelper;
    private OnMainMemberActionListener listener;
    /**
     * Set only in the constructor; switching between view and edit mode needs a new adapter.
     */
    private boolean editable;

    public MainMemberAdapter(RecyclerView recyclerView, boolean editable) {
        super(recyclerView, R.layout.item_main_member, null);
        this.editable = editable;
        avatarHelper = new AvatarLoader();
    }

    @Override
    protected void convert(BaseViewHolder holder, final MainMemberModel model, final int position, boolean isScrolling) {
        //设置名字和岗位和头像
        holder.setText(R.id.member_name, model.getName())
                .setText(R.id.member_office, model.getDuty())
                .setVisible(R.id.tvChangeOutPosition, editable)
                .setVisible(R.id.ivDeleteMainMember, editable)
                .setVisible(R.id.vMemberBottomLine, position != mData.size() - 1);
        AvatarImageView headImage = (AvatarImageView) holder.getView(R.id.member_avatar);
        // The avatar URL is keyed by username and needs mContext to be an Activity for the cast to
        // succeed.
        avatarHelper.loadTextAvatarWithActivity((Activity) mContext, avatarHelper.buildAvatarUrl(model.getUsername()), headImage, model.getName());
        //调岗监听
        holder.getView(R.id.tvChangeOutPosition)
                .setOnClickListener(v -> {
                    // Listeners are attached whatever the editable flag is, and a tap does nothing
                    // while no listener is set.
                    if (listener != null) {
                        listener.onChangePositionClick(v, model, position);
                    }
                });
        //删除监听
        holder.getView(R.id.ivDeleteMainMember)
                .setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDeleteClick(v, model, position);
                    }
                });

    }

    public void setListener(OnMainMemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two row actions; both receive the tapped view, the row model and its bound
     * position.
     */
    public interface OnMainMemberActionListener {
        void onDeleteClick(View view, MainMemberModel model, int position);

        void onChangePositionClick(View view, MainMemberModel model, int position);
    }
}
