/*
 * Lists chosen DutyModel entries by name, each with a delete icon. A tap on the icon is forwarded
 * with the view, item and bind-time index to an optional OnDutyDeleteListener, and is ignored when
 * none is set. Rows come from item_selected_duty_layout, the same layout DepartSelectedAdapter
 * uses.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DutyModel;

public class DutySelectedAdapter extends BaseQuickAdapter<DutyModel, BaseViewHolder> {

    private OnDutyDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDutyDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Starts without a data list; items are supplied later through the base adapter.
     */
    public DutySelectedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_selected_duty_layout, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, DutyModel item, final int index, boolean isSelected) {
        helper.setText(R.id.tvDutyName, item.getName());
        // Rebinding resets the handler, so a recycled row never reports the item it showed before.
        helper.getView(R.id.ivDeleteDuty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(v, item, index);
                }
            }
        });
    }

    public interface OnDutyDeleteListener {
        void onDelete(View v, DutyModel item, int index);
    }
}
