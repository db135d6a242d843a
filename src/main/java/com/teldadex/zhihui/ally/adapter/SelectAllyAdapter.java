/*
 * Shows alliance groups as a selectable list in which each row's checkbox takes one of three
 * states, set from the disabled and selected URIs. Only rows that are not disabled register the
 * checkbox for the child-click callback, so the disabled group cannot be picked. The owner changes
 * the choice through setSelectedUri, which redraws all rows. The owner may also keep a candidate
 * in pendingUri, which this class only stores.
 */
package com.teldadex.zhihui.ally.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.model.AllyTreeModel;

/**
 * 选择联盟组用
 */
public class SelectAllyAdapter extends BaseQuickAdapter<AllyTreeModel, BaseViewHolder> {
    private String pendingUri;
    private String selectedUri;
    private String disabledUri;

    /**
     * Neither URI may be null, because convert calls equals on both.
     */
    public SelectAllyAdapter(RecyclerView recyclerView, String selectedUri, String disabledUri) {
        super(recyclerView, R.layout.item_ally_select, null);
        this.selectedUri = selectedUri;
        this.disabledUri = disabledUri;
    }

    @Override
    protected void convert(BaseViewHolder holder, AllyTreeModel item, int position, boolean isScrolling) {
        holder.setText(R.id.className, item.getName());
        // The arrow appears only when the group has children, and getChild() must not return null.
        holder.setVisible(R.id.iconRight, item.getChild().size() > 0);
        // 三种状态显示  1：禁用状态 2：选中状态 3：初始状态
        if (disabledUri.equals(item.getUri())) {
            holder.setImageResource(R.id.checkBox, R.drawable.invalid_checkbox);
        } else {
            if (selectedUri.equals(item.getUri())) {
                holder.setImageResource(R.id.checkBox, R.drawable.message_selected);
            } else {
                holder.setImageResource(R.id.checkBox, R.drawable.message_select_normal);
            }
            holder.addOnClickListener(R.id.checkBox);
        }
    }

    public String getPendingUri() {
        return pendingUri;
    }

    public void setPendingUri(String pendingUri) {
        this.pendingUri = pendingUri;
    }

    public void setSelectedUri(String selectedUri) {
        this.selectedUri = selectedUri;
        notifyDataSetChanged();
    }

    public String getSelectedUri() {
        return this.selectedUri;
    }
}
