/*
 * Renders pending join requests, each with the applicant's avatar, name, phone, request date and
 * an optional reason, plus refuse and agree buttons. The buttons do no work themselves. They
 * forward the item and its bound position to a HandleActionListener that the owner registers
 * through setListener, and taps do nothing until one is set.
 */
package com.teldadex.zhihui.ally.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.DateFormatUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.model.AllyHandleModel;

/**
 * 加入申请提示消息
 */
public class AllyHandleAdapter extends BaseQuickAdapter<AllyHandleModel, BaseViewHolder> {
    private AvatarLoader avatarHelper = new AvatarLoader();
    /**
     * Null until setListener is called. Both click handlers read it at tap time, so a listener set
     * after binding still receives clicks.
     */
    private HandleActionListener listener;

    public AllyHandleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_ally_handle_layout, null);
    }

    public void setListener(HandleActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllyHandleModel item, int position, boolean isScrolling) {
        helper.getView(R.id.tvRefuseRequest).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefuse(v, item, position);
            }
        });

        helper.getView(R.id.tvAgreeRequest).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree(v, item, position);
            }
        });

        boolean emptyReason = TextUtils.isEmpty(item.getReason());

        AvatarImageView avatar = helper.getView(R.id.aviHeaderImage);
        String avatarUrl = avatarHelper.buildAvatarUrl(item.getCreateBy());
        // The avatar URL is built from the creator account, and the applicant name is passed as
        // the avatar text. The cast requires the adapter's context to be an Activity.
        avatarHelper.loadTextAvatarWithActivity((Activity) mContext, avatarUrl, avatar, item.getApplyUserName());

        // Reformats the timestamp to drop its time part. A missing mobile shows the placeholder
        // text, and an empty reason hides both the reason text and its divider line.
        helper.setText(R.id.tvDate, DateFormatUtil.convertFormat(item.getCreateDate()
                , "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                .setText(R.id.tvName, item.getApplyUserName())
                .setText(R.id.tvPhoneNum, TextUtils.isEmpty(item.getMobile()) ? "暂无" : item.getMobile())
                .setVisible(R.id.viewLine, !emptyReason)
                .setVisible(R.id.tvReason, !emptyReason)
                .setText(R.id.tvReason, item.getReason());
    }

    public interface HandleActionListener {
        void onRefuse(View view, AllyHandleModel item, int position);

        void onAgree(View view, AllyHandleModel item, int position);
    }
}
