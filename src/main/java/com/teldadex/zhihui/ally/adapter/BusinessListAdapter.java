/*
 * Lists business specialists, each with a name and a photo loaded through Glide that falls back to
 * the default avatar placeholder. Tapping a row opens that member's profile by username.
 */
package com.teldadex.zhihui.ally.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.model.BusinessMemberModel;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;

/**
 * 业务专员列表
 */
public class BusinessListAdapter extends BaseQuickAdapter<BusinessMemberModel, BaseViewHolder> {

    public BusinessListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_business_list_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessMemberModel item, int position, boolean isScrolling) {
        AvatarImageView avatar = helper.getView(R.id.ivHeadImage);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.nim_avatar_default);
        RequestManager requestBuilder = Glide.with(mContext);
        // The placeholder is set as the default options of the Glide request manager for the
        // adapter's context, so it applies to the load on the next line. A fresh options object is
        // built on every bind.
        requestBuilder.applyDefaultRequestOptions(options);
        requestBuilder.load(item.getUserPhoto()).into(avatar);
        helper.setText(R.id.tvUserNickName, item.getName());

        helper.itemView.setOnClickListener(v -> UserProfilePlusActivity.start(mContext, item.getUsername()));
    }
}
