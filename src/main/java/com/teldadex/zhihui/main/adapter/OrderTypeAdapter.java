/*
 * Lists order types, each cell showing the display name from the type's enum and an icon taken
 * from the model.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.OrderTypeModel;

import java.util.List;

public class OrderTypeAdapter extends BaseQuickAdapter<OrderTypeModel, BaseViewHolder> {

    public OrderTypeAdapter(RecyclerView view, List<OrderTypeModel> list) {
        super(view, R.layout.item_order_type, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTypeModel model, int position, boolean isScrolling) {
        // getIcon must return a drawable resource id because it goes to setImageResource. The
        // label is read through the enum, not the model.
        helper.setText(R.id.typeName, model.getTypeEnum().getTypeName())
                .setImageResource(R.id.typeIcon, model.getIcon());
    }
}
