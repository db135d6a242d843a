/*
 * Shows board names as plain rows with no click handling. The first row gets the rounded top shape
 * and the rest get a square white background, so the list forms the top of a card.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.BoardInfoItem;

import java.util.List;

public class BoardSettingHeaderAdapter extends BaseQuickAdapter<BoardInfoItem, BaseViewHolder> {

    private BoardSettingHeaderAdapter(RecyclerView recyclerView, int layoutRes, List<BoardInfoItem> data) {
        super(recyclerView, layoutRes, data);
    }

    public BoardSettingHeaderAdapter(RecyclerView recyclerView) {
        this(recyclerView, R.layout.item_board_setting_layout3, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoardInfoItem item, int position, boolean isScrolling) {
        helper.setText(R.id.tvUnChooseTitle, item.getName());
        // Only position 0 is rounded, so a one-row list has a rounded top and a square bottom.
        helper.setBackgroundRes(R.id.headerBoardLayout, (position == 0 ? R.drawable.shape_top_left_right_8 : R.drawable.shape_white));
    }
}
