/*
 * Binds commodities to product cells that show each item's price and name as returned by the
 * model.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.Commodity;

import java.util.List;

public class MallAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {

    public MallAdapter(RecyclerView view, List<Commodity> list) {
        super(view, R.layout.item_commodity, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item, int position, boolean isScrolling) {
        // Both texts are set on every bind, so a recycled cell never keeps an earlier product's
        // values.
        helper.setText(R.id.tvPrice, item.getPrice())
                .setText(R.id.tvName, item.getName());
    }
}
