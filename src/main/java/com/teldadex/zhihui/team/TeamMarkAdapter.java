/*
 * Binds team-type entries in a RecyclerView list where one row is selected at a time. Inner types
 * (NormalInner or AdvancedInner) show the bare name with highlight colors, other types show the
 * name in brackets with grey colors, and the row at selectedPosition gets the selected checkbox
 * image.
 */
package com.teldadex.zhihui.team;

import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.team.model.TeamMarkModel;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

import java.util.List;

/**
 * <pre>
 *      desc   : 群标志的适配器
 * </pre>
 */
public class TeamMarkAdapter extends BaseQuickAdapter<TeamMarkModel, BaseViewHolder> {
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition. A
     * value matching no position leaves every row unselected.
     */
    private int selectedPosition = 0;

    public TeamMarkAdapter(RecyclerView recyclerView, List<TeamMarkModel> data) {
        super(recyclerView, R.layout.item_team_mark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMarkModel item, int position, boolean isScrolling) {
        ShadowLayout teamMark = (ShadowLayout) helper.getView(R.id.teamMark);
        // The raw team type is mapped through TeamTypeEnum.typeOfValue. Concatenating the name
        // with "" makes a null name show as the text null.
        if (TeamTypeEnum.typeOfValue(item.getTeamType()) == TeamTypeEnum.NormalInner ||
                TeamTypeEnum.typeOfValue(item.getTeamType()) == TeamTypeEnum.AdvancedInner) {
            helper.setText(R.id.tvInsideTeam, item.getName() + "");
            helper.setText(R.id.tvTeamMark, "").setTextColor(R.id.tvTeamMark, mContext.getResources().getColor(R.color.main_color_4876F9));
            teamMark.setStrokeColor(mContext.getResources().getColor(R.color.color_C8D6FE));
        } else {
            helper.setText(R.id.tvInsideTeam, "[" + item.getName() + "]");
            helper.setText(R.id.tvTeamMark, "").setTextColor(R.id.tvTeamMark, mContext.getResources().getColor(R.color.color_grey_999999));
            teamMark.setStrokeColor(mContext.getResources().getColor(R.color.color_E1E1E1));
        }
        if (position == selectedPosition) {
            helper.setImageResource(R.id.insideTeamCheckbox, R.drawable.message_selected);
        } else {
            helper.setImageResource(R.id.insideTeamCheckbox, R.drawable.message_select_normal);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the whole list, since both the old and the new selected rows need their checkbox
        // image changed.
        notifyDataSetChanged();
    }
}
