/*
 * Lists the alliances the user has joined, each with its logo, its name and an auth badge. Each
 * row nests a list of the alliance's groups, built by AllyGroupAdapter. Tapping the header area
 * opens the alliance's home page by domain URI.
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
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

/**
 * 我的联盟群
 */
public class MineAllyAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    public MineAllyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_mine_ally, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedOrganizeModel item, int position, boolean isScrolling) {
        AvatarImageView avatar = helper.getView(R.id.ivCompanyHeader);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.organization_default_logo);
        RequestManager requestBuilder = Glide.with(mContext);
        requestBuilder.applyDefaultRequestOptions(options);
        requestBuilder.load(item.getDomainLogo()).into(avatar);
        // The badge uses the selected drawable only when auth info exists and its auth value
        // equals 3. A null auth list falls to the normal drawable instead of failing.
        boolean authed = item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfCompanyAuth() == 3;
        helper.setText(R.id.tvAllCompanyName, item.getDomainName())
                .setImageResource(R.id.ivAuthImage, authed ? R.drawable.bg_type_organization_sel
                        : R.drawable.bg_type_organization_normal);
        RecyclerView recyclerView = helper.getView(R.id.rvAllyGroup);
        // A new inner adapter is created on every bind, so the nested list shows this item's
        // children rather than a recycled row's. Its rows come from item.getChild().
        AllyGroupAdapter adapter = new AllyGroupAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getChild());
        adapter.notifyDataSetChanged();

        helper.getView(R.id.rlAllyToPage).setOnClickListener(v ->
                HomePageActivity.start(mContext, 1, item.getDomainUri()));
    }
}
