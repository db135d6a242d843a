/*
 * Shows daily tasks as rows with the task content and a small card whose colour marks the task's
 * level. A separator view shows above every row except the first.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;

import java.util.List;

public class KanbanDailyTaskAdapter extends BaseQuickAdapter<DailyTaskModel, BaseViewHolder> {

    public KanbanDailyTaskAdapter(RecyclerView view, List<DailyTaskModel> list) {
        super(view, R.layout.item_kanban_daily_task, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyTaskModel item, int position, boolean isScrolling) {
        // Hiding the interval view at position 0 means the list starts without a leading gap.
        helper.setText(R.id.taskName, item.getContent())
                .setVisible(R.id.interval, position != 0);
        CardView cardView = helper.getView(R.id.taskLevel);
        int level = item.getLevel();
        // Levels 3, 2, 1 and 0 each pick their own colour resource, with 0 mapped to grey. Any
        // other level leaves the card colour unchanged, which on a recycled row is the previous
        // item's colour.
        switch (level) {
            case 3:
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_FF6C6C));
                break;
            case 2:
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_E6A45D));
                break;
            case 1:
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color_4876F9));
                break;
            case 0:
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_grey_999999));
                break;
        }
    }
}
