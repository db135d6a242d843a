/*
 * Shows a single-choice list of options, each with a check box, a title and an optional
 * description. Tapping a row makes it the only selected one, and getSelectedModel reads the choice
 * back.
 */
package com.teldadex.zhihui.main.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.DynamicBodyModel;

public class DynamicBodyAdapter extends BaseQuickAdapter<DynamicBodyModel, BaseViewHolder> {

    public DynamicBodyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_dynamic_body_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicBodyModel item, final int adapterPosition, boolean isInitialize) {
        // The divider is hidden on the last row only.
        helper.setChecked(R.id.cbSelectBox, item.isSelect)
                .setText(R.id.tvBodyTitle, item.title)
                .setText(R.id.tvBodyDes, item.des)
                .setVisible(R.id.tvBodyDes, !TextUtils.isEmpty(item.des))
                .setVisible(R.id.bottomLine, adapterPosition != mData.size() - 1);
        helper.itemView.setOnClickListener(view -> {
            // Tapping the selected row does nothing. Otherwise every flag is cleared, this row's
            // flag is set, and a full refresh redraws all check boxes.
            if (item.isSelect) return;
            for (DynamicBodyModel dynamicBodyModel : mData) dynamicBodyModel.isSelect = false;
            item.isSelect = true;
            notifyDataSetChanged();
        });
    }

    /**
     * Returns the first selected item, or null when none is selected, e.g. before any tap if no
     * item starts selected.
     */
    public DynamicBodyModel getSelectedModel() {
        for (DynamicBodyModel dynamicBodyModel : mData) {
            if (dynamicBodyModel.isSelect) return dynamicBodyModel;
        }
        return null;
    }
}
