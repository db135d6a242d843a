/*
 * Binds a list of mention notices, each showing the notifying user's avatar and name, the comment
 * text, an optional image and a summary of the post it refers to. Tapping the summary opens that
 * post's detail page unless the post's status marks it as deleted.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.activity.DynamicDetailActivity;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.DynamicNewsModel;

public class DynamicAtMeAdapter extends BaseQuickAdapter<DynamicNewsModel, BaseViewHolder> {
    private AvatarLoader avatarHelper = new AvatarLoader();

    public DynamicAtMeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_dynamic_at_me, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicNewsModel item, final int adapterPosition, boolean isInitialize) {
        AvatarImageView avatarImageView = helper.getView(R.id.aivNewsHeader);
        // The user's name is passed to AvatarLoader along with the photo URL.
        avatarHelper.loadTextAvatarWithActivity((Activity) mContext, item.getUserPhoto(), avatarImageView, item.getUsername());
        ImageView ivNewsImage = helper.getView(R.id.ivNewsImage);
        // A null or empty image URL hides the image view; otherwise a placeholder shows until
        // Glide finishes loading.
        if (TextUtils.isEmpty(item.getImgUrl())) {
            ivNewsImage.setVisibility(View.GONE);
        } else {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.nim_default_img);
            Glide.with(mContext).load(item.getImgUrl()).apply(options).into(ivNewsImage);
            ivNewsImage.setVisibility(View.VISIBLE);
        }
        // Article status 5 replaces the summary with a deleted notice. Otherwise mention markup is
        // converted and then flattened back to plain text by toString, dropping the spans.
        helper.setText(R.id.tvNewAuthor, item.getName())
                .setText(R.id.tvNewsDate, item.getCreateTime())
                .setText(R.id.tvComment, item.getCommentContent())
                .setText(R.id.tvNewsNick, "@" + item.getArticleAuthorName())
                .setText(R.id.tvNewsInfo, item.getArticleStatus() == 5 ? "此动态已被作者删除" : MentionSpans.toSpannable(item.getArticleContent(), mContext).toString());
        helper.getView(R.id.llShowDynamic).setOnClickListener(view -> {
            // A post with status 5 is not opened.
            if (item.getArticleStatus() == 5) return;
            // Only the article id and author id are filled, so the detail screen starts from a
            // minimal model rather than the full post.
            DynamicModel dynamicModel = new DynamicModel();
            dynamicModel.setArticleId(item.getArticleId());
            dynamicModel.setArticleAuthorId(item.getArticleAuthorId());
            DynamicDetailActivity.start((Activity) mContext, dynamicModel, false, false, adapterPosition);
        });
    }
}
