/*
 * Lists boards with an add button on each row, and reports the tapped item and its position to an
 * optional OnAddListener. The rows are styled as one rounded card: each row's background depends
 * on its place in the list. A divider is drawn under every row except the last.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.BoardInfoItem;

import java.util.List;

public class BoardSettingAdapter extends BaseQuickAdapter<BoardInfoItem, BaseViewHolder> {

    private OnAddListener listener;

    public void setListener(OnAddListener listener) {
        this.listener = listener;
    }

    private BoardSettingAdapter(RecyclerView recyclerView, int layoutRes, List<BoardInfoItem> data) {
        super(recyclerView, layoutRes, data);
    }

    public BoardSettingAdapter(RecyclerView recyclerView) {
        this(recyclerView, R.layout.item_board_setting_layout2, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoardInfoItem item, int position, boolean isScrolling) {
        // The click handler is reattached on every bind so that it captures the current item and
        // position of a recycled view; with no listener set, taps do nothing.
        helper.getView(R.id.ivAddBoard).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClick(item, position);
            }
        });
        helper.setText(R.id.tvUnChooseTitle, item.getName());
        List<BoardInfoItem> allDataList = getData();
        if (allDataList != null) {
            helper.setVisible(R.id.footerBoardLine, !(position == allDataList.size() - 1));
            // A single row gets all corners rounded. Otherwise the first row rounds its top, the
            // last row rounds its bottom, and rows between stay square; with 3 rows, positions 0,
            // 1 and 2 get the top, plain and bottom shapes.
            if (allDataList.size() == 1) {
                helper.setBackgroundRes(R.id.footerBoardLayout, R.drawable.shape_white_raidus_8dp);
            } else if (position == 0) {
                helper.setBackgroundRes(R.id.footerBoardLayout, R.drawable.shape_top_left_right_8);
            } else if (position == allDataList.size() - 1) {
                helper.setBackgroundRes(R.id.footerBoardLayout, R.drawable.shape_bottom_left_right_8);
            } else {
                helper.setBackgroundRes(R.id.footerBoardLayout, R.drawable.shape_white);
            }
        }
    }

    /**
     * Callback for the add button; the position is the one captured when the row was bound.
     */
    public interface OnAddListener {
        void onAddClick(BoardInfoItem item, int position);
    }
}
