/*
 * Lists the organizations the user has joined, each row showing a display name, a logo and an
 * authentication badge, with the first row highlighted. Personal entries draw a text avatar for
 * the signed-in account, while organization entries load their logo with a placeholder. A row
 * click goes to an optional OrganizeClickListener along with the model and its position.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

public class SlidingOrganizeAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    public interface OrganizeClickListener {
        void onItemClick(View view, JoinedOrganizeModel model, int position);
    }

    /**
     * When this is null, row clicks do nothing.
     */
    private OrganizeClickListener clickListener;

    // 头像加载
    private final AvatarLoader sessionHelper = new AvatarLoader();

    public SlidingOrganizeAdapter(RecyclerView view) {
        super(view, R.layout.item_sliding_organize, null);
    }

    public void setClickListener(OrganizeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedOrganizeModel item, int position, boolean isScrolling) {
        // 别名优先
        helper.setText(R.id.tvSlidingOrganizeName, TextUtils.isEmpty(item.getAsname()) ? item.getDomainName() : item.getAsname());
        AvatarImageView imageView = helper.getView(R.id.ivOrganizeLogo);
        ImageView ivAuth = helper.getView(R.id.ivAuthLogo);
        // Only position 0 gets the highlight colour. Other rows are set transparent on purpose so
        // a recycled row drops an old highlight.
        if (position == 0) {
            // 第一个背景颜色显示。
            helper.setBackgroundColor(R.id.llBgOrganizeItem, mContext.getResources().getColor(R.color.color_d5dff9));
        } else {
            helper.setBackgroundColor(R.id.llBgOrganizeItem, Color.TRANSPARENT);
        }
        if (item.isPersonal()) {
            // The avatar and name come from the current app account and the cached user info, not
            // from the item.
            String account = AppConfig.getAccount();
            String name = UcUserInfoCache.getInstance().getUserName(account);
            // This cast requires the adapter's context to be an Activity.
            sessionHelper.loadTextAvatarWithActivity((Activity) mContext, sessionHelper.buildAvatarUrl(account), imageView, name);
            // 个人是否认证
            ivAuth.setBackgroundResource(item.isAuth() ? R.drawable.icon_authentication : R.drawable.icon_no_authentication);
        } else {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.organization_default_logo);
            Glide.with(mContext).load(item.getDomainLogo()).apply(requestOptions).into(imageView);
            // Only an ifCompanyAuth value of 3 shows the company-authenticated badge. A null
            // auth-info object or any other value shows the unauthenticated badge.
            ivAuth.setBackgroundResource(item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfCompanyAuth() == 3 ? R.drawable.ic_auth_company : R.drawable.ic_auth_no_company);
        }
        helper.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                // The item and position passed are the ones captured when the row was bound.
                clickListener.onItemClick(view, item, position);
            }
        });
    }
}
