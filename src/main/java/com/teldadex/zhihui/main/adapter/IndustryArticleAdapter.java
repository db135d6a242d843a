/*
 * Shows industry articles as one-title rows in the shared kanban row layout.
 */
package com.teldadex.zhihui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.IndustryArticle;

import java.util.List;

/**
 * The industry articles of a board card, one title a row.
 */
public class IndustryArticleAdapter extends BaseQuickAdapter<IndustryArticle, BaseViewHolder> {

    /**
     * Uses item_kanban_common, so every row shows just one text in the R.id.title view.
     */
    public IndustryArticleAdapter(RecyclerView view, List<IndustryArticle> list) {
        super(view, R.layout.item_kanban_common, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryArticle item, int position, boolean isScrolling) {
        // Only the article title is bound; no clicks are set here.
        helper.setText(R.id.title, item.getArticleTitle());
    }
}
