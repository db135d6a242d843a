/*
 * Binds group tabs in a RecyclerView and highlights one row by index. The row whose position
 * equals selectedPosition gets the accent text colour and a tinted card. Every other row gets dark
 * text on a white card. Callers move the highlight through setSelectedPosition, which redraws the
 * whole list.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.AppGroupModel;

import java.util.List;

public class AppGroupAdapter extends BaseQuickAdapter<AppGroupModel, BaseViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so the first tab is highlighted before any
     * selection is made.
     */
    private int selectedPosition = 0;

    public AppGroupAdapter(RecyclerView recyclerView, List<AppGroupModel> dataList) {
        super(recyclerView, R.layout.item_app_group, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppGroupModel model, int position, boolean isScrolling) {
        CardView cardView = (CardView) helper.getView(R.id.tabCard);
        helper.setText(R.id.tabText, model.getName());
        helper.setTextColor(R.id.tabText, mContext.getResources().getColor(position == selectedPosition ? R.color.main_color_4876F9 : R.color.color_text_333333));
        cardView.setCardBackgroundColor(mContext.getResources().getColor(position == selectedPosition ? R.color.color_1a4876F9 : R.color.white));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the previously selected row and the new one; refreshing only
        // the new row would leave the old tab coloured as selected.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
