/*
 * Binds order records into rows of item_apply_order_layout. Each row shows the uri as the order
 * number, the submit time reformatted to a date, the application name, a fixed status literal and
 * an icon loaded by Glide. The adapter is constructed with null data, so rows appear only after
 * data is supplied through the base adapter.
 */
package com.teldadex.zhihui.main.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.DateUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.ApplyOrderModel;

public class ApplyOrderAdapter extends BaseQuickAdapter<ApplyOrderModel, BaseViewHolder> {

    public ApplyOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_apply_order_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyOrderModel model, int position, boolean isScrolling) {
        // The submit time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown in the shorter
        // yyyy/MM/dd form, which drops the time of day.
        helper.setText(R.id.tvOrderNumber, model.getUri())
                .setText(R.id.tvOrderDate, DateUtils.format(model.getSubTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"))
                .setText(R.id.tvOrderTitle, model.getApplicationName())
                .setText(R.id.tvOrderStatue,"已完成");
        ImageView logo = (ImageView) helper.getView(R.id.ivOrderLogo);
        // The same default logo serves as the placeholder while the icon loads and as the fallback
        // when loading fails.
        RequestOptions requset = new RequestOptions();
        requset.error(R.drawable.organization_default_logo);
        requset.placeholder(R.drawable.organization_default_logo);
        Glide.with(mContext).load(model.getIcon()).apply(requset).into(logo);
    }
}
