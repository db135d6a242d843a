/*
 * Lists boards in a draggable list, and each row shows either a delete button or a default label.
 * Delete taps go to an optional OnDeleteListener with the item and its bound position. Every row
 * except the last gets a divider and a plain white background. The last row gets the rounded
 * bottom shape, so the list reads as the lower part of a card.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseItemDraggableAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.BoardInfoItem;

import java.util.List;

public class BoardSettingDragAdapter extends BaseItemDraggableAdapter<BoardInfoItem, BaseViewHolder> {

    private OnDeleteListener listener;

    public BoardSettingDragAdapter(RecyclerView recyclerView) {
        this(recyclerView, R.layout.item_board_setting_layout, null);
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    private BoardSettingDragAdapter(RecyclerView recyclerView, int layoutRes, List<BoardInfoItem> data) {
        super(recyclerView, layoutRes, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoardInfoItem item, int position, boolean isScrolling) {
        helper.getView(R.id.ivDeleteBoard).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(item, position);
            }
        });
        // An isDelete of 1 forces the delete button on and the label off. For any other value, a
        // non-zero isDefault shows the label in place of the button, so default boards offer no
        // delete button.
        int isDelete = item.getIsDelete();
        if (isDelete == 1) {
            helper.setVisible(R.id.ivDeleteBoard, true)
                    .setVisible(R.id.tvDefaultText,(false));
        } else {
            boolean isDefault = item.getIsDefault() != 0;
            helper.setVisible(R.id.ivDeleteBoard, !isDefault)
                    .setVisible(R.id.tvDefaultText,isDefault);
        }
        helper.setText(R.id.tvBoardTitle, item.getName());
        List<BoardInfoItem> allDataList = getData();
        if (allDataList != null) {
            // With 4 rows, positions 0 to 2 get the divider and the plain background, and position
            // 3 gets no divider and the rounded bottom.
            boolean show = position != allDataList.size() - 1;
            helper.setVisible(R.id.dragBottomLine, show);
            helper.setBackgroundRes(R.id.dragBoardLayout, show ? R.drawable.shape_white : R.drawable.shape_bottom_left_right_8);
        }
    }

    public interface OnDeleteListener {
        void onDeleteClick(BoardInfoItem item, int position);
    }
}
