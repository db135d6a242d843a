/*
 * Lists DutyModel options as checkbox rows with the arrow hidden, each box showing the model's
 * isSelect value. A tap on a row's root layout goes to the OnDutySelectListener. The adapter never
 * changes the selection itself, so the listener must update the models and refresh the list for
 * the checkboxes to change.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DutyModel;

public class SelectDutyAdapter extends BaseQuickAdapter<DutyModel, BaseViewHolder>{
    private OnDutySelectListener listener;

    public void setListener(OnDutySelectListener listener) {
        this.listener = listener;
    }

    public SelectDutyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_select_list_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DutyModel item, final int position, boolean isScrolling) {
        helper.setVisible(R.id.ivSelectArrow, false);
        CheckBox checkBox = helper.getView(R.id.cbSelectBox);
        // The checkbox is set from the model on every bind, so a recycled row does not keep the
        // previous item's check state.
        checkBox.setChecked(item.isSelect());
        helper.setText(R.id.tvSelectTitle, item.getName());

        // Null until setListener is called, and then taps are ignored.
        helper.getView(R.id.llRootLayout).setOnClickListener((view)->{
            if (listener != null) {
                listener.onSelect(item, view, position);
            }
        });
    }

    /**
     * Receives the tapped model, the row's root layout and the position captured at bind time.
     */
    public interface OnDutySelectListener {
        void onSelect(DutyModel model, View view, int position);
    }
}
