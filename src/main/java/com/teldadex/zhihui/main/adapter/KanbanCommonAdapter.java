/*
 * Binds a mixed list to a single title row layout: task entries show their name and growth-plan
 * entries show their article title.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.GrowthPlanModel;
import com.teldadex.zhihui.main.model.TaskModel;

import java.util.List;

public class KanbanCommonAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public KanbanCommonAdapter(RecyclerView view, List<Object> list) {
        super(view, R.layout.item_kanban_common, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position, boolean isScrolling) {
        // Items of any other type set no text, so a recycled row keeps the title it showed before.
        if (item instanceof TaskModel) {
            helper.setText(R.id.title, ((TaskModel) item).getName());
        } else if (item instanceof GrowthPlanModel) {
            helper.setText(R.id.title, ((GrowthPlanModel) item).getArticleTitle());
        }
    }
}
