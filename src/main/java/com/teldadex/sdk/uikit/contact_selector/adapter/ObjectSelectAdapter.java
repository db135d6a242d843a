/*
 * Lists selectable object categories, each row showing an icon loaded by Glide from the model's
 * resource id and the model's name. Row taps go to an optional OnObjectSelectListener with the
 * item, the clicked view and the position.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.imageview.CircleImageView;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.model.ObjectSelectModel;

import java.util.List;

public class ObjectSelectAdapter extends BaseQuickAdapter<ObjectSelectModel, BaseViewHolder> {
    public ObjectSelectAdapter(RecyclerView recyclerView, List<ObjectSelectModel> data) {
        super(recyclerView, R.layout.item_object_select_layout, data);
    }

    private OnObjectSelectListener listener;

    public void setOnObjectSelectListener(OnObjectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ObjectSelectModel item, int position, boolean isScrolling) {
        CircleImageView civObjImage = (CircleImageView) helper.getView(R.id.civObjImage);
        // Boxing to Integer makes Glide load the value as a drawable resource id.
        Glide.with(mContext).load(Integer.valueOf(item.resId)).into(civObjImage);
        helper.setText(R.id.tvObjTitle, item.getName());
        helper.getView(R.id.objSelectLayout).setOnClickListener(v -> {
            if (listener != null) {
                listener.onObjectSelected(item, v, position);
            }
        });
        // Only the last row hides its divider; with three items rows 0 and 1 show it and row 2
        // does not.
        helper.setVisible(R.id.bottomLine, position != getData().size() - 1);
    }

    public interface OnObjectSelectListener {
        void onObjectSelected(ObjectSelectModel item, View v, int position);
    }
}
