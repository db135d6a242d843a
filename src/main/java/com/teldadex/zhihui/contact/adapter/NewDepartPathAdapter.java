/*
 * Draws a breadcrumb of DepartModel entries from the root down to the current department. convert
 * gives every entry except the last the highlight colour and a trailing arrow. The last entry is
 * gray and has no arrow. A tap on an entry's root layout passes the entry and its position to the
 * OnPathClickListener, if one is set, so the caller can move back to that level.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;

public class NewDepartPathAdapter extends BaseQuickAdapter<DepartModel, BaseViewHolder> {
    private OnPathClickListener listener;

    public void setListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public NewDepartPathAdapter(RecyclerView recyclerView) {
        // Starts with no data, so the path is supplied later through the base adapter's data
        // methods.
        super(recyclerView, R.layout.item_depart_path, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DepartModel item, final int position, boolean isScrolling) {
        TextView textView = helper.getView(R.id.tv_depart_path);
        ImageView arrowView = helper.getView(R.id.iv_arrow_right);

        // Every path item except the last one is highlighted and followed by an arrow
        if (getData().size() - 1 != position) {
            textView.setTextColor(mContext.getResources().getColor(R.color.main_color_4876F9));
            arrowView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_gray_666666));
            arrowView.setVisibility(View.GONE);
        }
        textView.setText(item.getName());
        // The position is captured at bind time and is only correct while the rows stay as they
        // were when bound.
        helper.getView(R.id.llRootPathLayout).setOnClickListener((view) -> {
            if (listener != null) {
                listener.onClick2(view, item, position);
            }
        });
    }

    /**
     * Called when a path entry is tapped; the view is the tapped root layout.
     */
    public interface OnPathClickListener {
        void onClick2(View view, DepartModel model, int position);
    }
}
