package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.DynamicNewsModel;

/**
 * The likes of my posts: a row of the @-me list whose text says the post was liked.
 */
public class DynamicTabLikeAdapter extends DynamicAtMeAdapter {

    public DynamicTabLikeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicNewsModel item, int adapterPosition, boolean isInitialize) {
        super.convert(helper, item, adapterPosition, isInitialize);
        helper.setText(R.id.tvComment, mContext.getString(R.string.dyn_news_liked));
    }
}
