/*
 * Renders a department breadcrumb from a caller-supplied list of ContactDataItem, one row per
 * level showing the contact's display name. Every entry but the last is drawn in the accent colour
 * with an arrow and reports taps to the registered OnPathClickListener. The last entry is the
 * current level: gray, no arrow, not clickable.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;

import java.util.List;

public class DepartPathAdapter extends RecyclerView.Adapter<DepartPathAdapter.ViewHolder> {
    private Context context;
    private List<ContactDataItem> pathList;
    private OnPathClickListener listener;

    public DepartPathAdapter(Context  context, List<ContactDataItem> pathList) {
        this.context = context;
        this.pathList = pathList;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller triggers the
     * refresh.
     */
    public void setPathList(List<ContactDataItem> pathList) {
        this.pathList = pathList;
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_depart_path, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.pathText.setText(pathList.get(position).getContact().getDisplayName());
        // For a path [A, B, C], A and B get the accent colour and arrow, while C at position 2 =
        // size - 1 is gray and has no arrow.
        if ((pathList.size() - 1) != position) {
            holder.pathText.setTextColor(context.getResources().getColor(ColorRes.main_color_4876F9));
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.pathText.setTextColor(context.getResources().getColor(ColorRes.color_gray_666666));
            holder.arrowView.setVisibility(View.GONE);
        }
        // The position is the one captured at bind time and is compared with the list size at tap
        // time; a tap on a non-last row expects a listener to have been set.
        holder.itemView.setOnClickListener(v -> {
            if ((pathList.size() - 1) != position) {
                listener.onPathClick(v, position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView pathText; // 部门路径
        ImageView arrowView; // 箭头图标

        public ViewHolder(View itemView) {
            super(itemView);
            pathText = itemView.findViewById(R.id.tvDepartPath);
            arrowView = itemView.findViewById(R.id.ivArrowRight);
        }
    }

    public void setOnPathClickListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public interface OnPathClickListener {
        void onPathClick(View v, int position);
    }
}
