/*
 * Lists job entries by name, each with a delete icon and an edit icon. Both icons forward the
 * item, the tapped view and the bind-time index to a single OnJobActionListener, which decides
 * what delete and edit do. With no listener set, taps are ignored.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.JobMangeModel;

public class JobManageAdapter extends BaseQuickAdapter<JobMangeModel, BaseViewHolder> {

    private OnJobActionListener onActionListener;

    public void setOnActionListener(OnJobActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public JobManageAdapter(RecyclerView recyclerView) {
        // Starts without data; rows come from item_job_manage_layout.
        super(recyclerView, R.layout.item_job_manage_layout, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, final JobMangeModel item, final int index, boolean isSelected) {
        helper.setText(R.id.tvJobManageName, item.getName());
        // Handlers are reattached on each bind so recycled icons refer to the current item.
        helper.getView(R.id.ivJobDelete).setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onDelete(item, v, index);
            }
        });

        helper.getView(R.id.ivJobEdit).setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.onEdit(item, v, index);
            }
        });
    }

    /**
     * Both callbacks get the item as well as the index, so the receiver does not depend on the
     * index still being current.
     */
    public interface OnJobActionListener {
        void onDelete(JobMangeModel item, View view, int index);
        void onEdit(JobMangeModel item, View view, int index);
    }
}
