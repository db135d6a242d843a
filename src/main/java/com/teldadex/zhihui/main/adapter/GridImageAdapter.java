/*
 * Loads a dynamic's pictures into a grid with Glide. The compressed path is used when present,
 * otherwise the original resPath.
 */
package com.teldadex.zhihui.main.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.DynamicModel;

/**
 * The picture grid of a dynamic: each picture's compressed copy when there is one, else the
 * picture itself.
 */
public class GridImageAdapter extends BaseQuickAdapter<DynamicModel.ResourceData, BaseViewHolder> {

    public GridImageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_grid_image, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicModel.ResourceData item, int position, boolean isScrolling) {
        // A null or empty compressedPath falls back to resPath. For example, compressedPath ""
        // with resPath "a.jpg" loads "a.jpg".
        String path = item.compressedPath == null || item.compressedPath.isEmpty() ? item.resPath : item.compressedPath;
        // The default image shows while loading and the failure image replaces it if the load
        // fails.
        Glide.with(mContext).load(path)
                .apply(new RequestOptions().placeholder(R.drawable.nim_image_default).error(R.drawable.nim_default_img_failed))
                .into((ImageView) helper.getView(R.id.ivGridImage));
    }
}
