/*
 * Lists chosen DepartModel entries, each showing its name and a delete icon in the layout shared
 * with the duty list. A tap on the icon passes the view, the item and its bind-time index to an
 * optional OnDepartDeleteListener. With no listener set, the tap is ignored. The adapter is built
 * with no data list, so items arrive through the base adapter's data methods.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;

public class DepartSelectedAdapter extends BaseQuickAdapter<DepartModel, BaseViewHolder> {

    private OnDepartDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDepartDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Uses item_selected_duty_layout, so the ids tvDutyName and ivDeleteDuty must stay in that
     * layout for both this adapter and DutySelectedAdapter.
     */
    public DepartSelectedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_selected_duty_layout, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, DepartModel item, final int index, boolean isSelected) {
        helper.setText(R.id.tvDutyName, item.getName());
        // The click handler is replaced on every bind, so a recycled icon reports the item and
        // index it currently shows.
        helper.getView(R.id.ivDeleteDuty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(v, item, index);
                }
            }
        });
    }

    public interface OnDepartDeleteListener {
        void onDelete(View v, DepartModel item, int index);
    }
}
