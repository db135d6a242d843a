/*
 * Lists a user's joined organizations by domain name, one row each, from a list given at
 * construction.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

import java.util.List;

/**
 * The organizations a user belongs to, by name, on a home page.
 */
public class HisOrganizationAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    /**
     * The rows come straight from the list passed in; this adapter does not load any.
     */
    public HisOrganizationAdapter(RecyclerView recyclerView, List<JoinedOrganizeModel> data) {
        super(recyclerView, R.layout.item_his_organization, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedOrganizeModel item, int position, boolean isScrolling) {
        // Each row shows only getDomainName.
        helper.setText(R.id.tvOrganizationName, item.getDomainName());
    }
}
