/*
 * Binds each alliance group to a row that shows its domain name and has two click targets. The
 * specialist button opens the specialist screen for that group. Tapping the whole row opens the
 * team screen and passes the admin flag as 1 or 0.
 */
package com.teldadex.zhihui.ally.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.activity.AllyTeamActivity;
import com.teldadex.zhihui.ally.activity.BusinessSpecialistActivity;
import com.teldadex.zhihui.ally.model.AllyGroupModel;

/**
 * 联盟分组
 */
public class AllyGroupAdapter extends BaseQuickAdapter<AllyGroupModel, BaseViewHolder> {

    public AllyGroupAdapter(RecyclerView recyclerView) {
        // Starts with no data, and rows appear once the owner calls setNewData, as the nested use
        // in MineAllyAdapter does.
        super(recyclerView, R.layout.item_ally_group_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllyGroupModel item, int position, boolean isScrolling) {
        helper.setText(R.id.tvGroupName, item.getDomainName());
        View businessSpecialist = helper.getView(R.id.businessSpecialist);
        businessSpecialist.setOnClickListener(view ->
                BusinessSpecialistActivity.launch(mContext, item.getDomainName(), item.getDomainUri()));
        // The argument order here is URI then name, the reverse of the launch call above.
        helper.itemView.setOnClickListener(v -> AllyTeamActivity.start(mContext, item.getDomainUri(), item.getDomainName()
                , item.isAdmin() ? 1 : 0));
    }
}
