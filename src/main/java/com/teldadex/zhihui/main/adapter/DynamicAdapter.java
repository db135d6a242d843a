/*
 * Binds a feed of posts into a multi-type RecyclerView list, choosing each row's layout from the
 * post's article type. convert drives every bind: it fills the author header, text and stats
 * footer, then adds grid images, a video cover or the quoted original post, and wires clicks last.
 * Taps open the detail, home page, share and menu screens. Liking and deletion go to the server
 * through Retrofit, and on success either change the bound model and post an RxBus event, or
 * remove the row from the list.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionSheetDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.teldadex.sdk.uikit.common.ui.widget.textview.ShowAllTextView;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.teldadex.sdk.uikit.utils.mentions.model.MentionsUser;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.VideoPlayerActivity;
import com.teldadex.zhihui.dialog.ShareDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.ComplaintReportActivity;
import com.teldadex.zhihui.main.activity.DynamicDetailActivity;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.RecyclerItemClickHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicAdapter extends BaseMultiItemQuickAdapter<DynamicModel, BaseViewHolder> {

    /**
     * Registers one layout per article type. getViewType returns the raw article type, so only
     * types 0, 1, 2 and 5 have a layout here, and type 0 takes the default branch in convert.
     */
    public DynamicAdapter(RecyclerView recyclerView) {
        super(recyclerView, null);
        addItemType(0, R.layout.item_dynamic_layout0, RecyclerViewHolder.class); // 仅文字
        addItemType(1, R.layout.item_dynamic_layout1, RecyclerViewHolder.class); // 文章带图片
        addItemType(2, R.layout.item_dynamic_layout2, RecyclerViewHolder.class); // 文章带视频
        addItemType(5, R.layout.item_dynamic_layout5, RecyclerViewHolder.class); // 转发
    }

    /**
     * ItemKey
     */
    @Override
    protected String getItemKey(DynamicModel dynamicModel) {
        // Joins type and id, e.g. type 5 and id 42 give "5_42", so a repost and a post with the
        // same id get different keys.
        return dynamicModel.getArticleType() + "_" + dynamicModel.getArticleId();
    }

    @Override
    protected int getViewType(DynamicModel dynamicModel) {
        return dynamicModel.getArticleType();
    }

    /**
     * 添加内容
     *
     * @param helper        BaseViewHolder
     * @param dynamicModel  model
     * @param adapterPosition adapter position
     * @param isInitialize  init
     */
    @Override
    protected void convert(BaseViewHolder helper, DynamicModel dynamicModel, int adapterPosition, boolean isInitialize) {
        // Runs the base binding first. Author, text and stats are filled for every type before the
        // type-specific media, so each row gets its header and footer whatever branch is taken.
        super.convert(helper, dynamicModel, adapterPosition, isInitialize);
        bindAuthor(helper, dynamicModel);
        // 文章内容
        bindContent(helper, dynamicModel, adapterPosition);
        // 添加底部统计数据
        bindStats(helper, dynamicModel);
        switch (helper.getItemViewType()) {
            case 1: // 文章带图片
                bindGridImages(helper, dynamicModel, adapterPosition);
                break;
            case 2:
                bindVideo(helper, dynamicModel);
                // Plays the post's own media path and passes the cover along with it.
                helper.getView(R.id.ivItemPlayVideo).setOnClickListener(v -> VideoPlayerActivity.start(mContext,
                        dynamicModel.getMediaPath(), dynamicModel.getVideoCover()));
                break;
            case 5:
                // The original post is bound with position -1, so detail screens opened from it
                // get no list position.
                bindOrignArticle(helper, dynamicModel.getOrignArticleVO(), -1);
                helper.getView(R.id.orignArticleLayout).setOnClickListener(v -> {
                    // A null original gets the notice shown by bindOrignArticle, and the tap is
                    // ignored.
                    if (dynamicModel.getOrignArticleVO() != null)
                        DynamicDetailActivity.start((Activity) mContext, dynamicModel.getOrignArticleVO(), false, false, -1);
                });
                break;
            default:
                break;
        }
        // Clicks are wired on every bind, replacing listeners left on a recycled holder so that
        // each one captures the current model.
        bindClicks(helper, dynamicModel, adapterPosition);

    }

    private void bindContent(BaseViewHolder helper, final DynamicModel dynamicModel, final int position) {
        final String content = dynamicModel.getArticleContent();
        // Null or empty content hides the text view, but the view is still filled below with that
        // empty text.
        helper.setVisible(R.id.tvDynamicContent, !TextUtils.isEmpty(content));
        ShowAllTextView tvContent = helper.getView(R.id.tvDynamicContent);
        RichTextHelper.appendEmojiToFullText(mContext, tvContent, null, content, 0);
        // LinkMovementMethod lets clickable spans such as mentions respond to taps inside the
        // text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The lambda captures the bind-time position, which is not refreshed if rows later shift.
        tvContent.setOnAllSpanClickListener(view -> DynamicDetailActivity.start((Activity) mContext, dynamicModel, false, false, position));
        // Converts mention markup in the content into spans, and this text replaces whatever the
        // view held.
        tvContent.setText(MentionSpans.toSpannable(content, mContext));
    }

    private void bindOrignArticle(BaseViewHolder helper, DynamicModel model, int position) {
        // All four sections are hidden first so a recycled view never keeps media from a previous
        // original; only the ones matching the original's type are shown again.
        helper.setVisible(R.id.tvDynamicDeleted, false);
        helper.setVisible(R.id.orignArticleContent, false);
        helper.setVisible(R.id.rvGridImage, false);
        helper.setVisible(R.id.flItemVideoLayout, false);
        // A null original shows only the deleted notice.
        if (model == null) {
            helper.setVisible(R.id.tvDynamicDeleted, true);
            return;
        }
        int articleType = model.getArticleType();
        helper.setVisible(R.id.orignArticleContent, true);
        // The original author is turned into mention markup and prefixed, so the text reads author
        // mention, a colon, then the original content, and the author becomes a span after
        // toSpannable.
        String content = new MentionsUser(model.getArticleAuthorName(), model.getArticleAuthorType(),
                model.getArticleAuthorId(), model.getCreaterId()).uploadFormatText() + ": " + model.getArticleContent();
        ShowAllTextView tvContent = helper.getView(R.id.orignArticleContent);
        RichTextHelper.appendEmojiToFullText(mContext, tvContent, null, content, 0);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setOnAllSpanClickListener(view -> DynamicDetailActivity.start((Activity) mContext, model, false, false, position));
        tvContent.setText(MentionSpans.toSpannable(content, mContext));
        // Type 1 and 2 originals reuse the same grid and video binders as top-level posts. Any
        // other type, including a nested repost, shows text only.
        if (articleType == 1) {
            helper.setVisible(R.id.rvGridImage, true);
            bindGridImages(helper, model, position);
        } else if (articleType == 2) {
            helper.setVisible(R.id.flItemVideoLayout, true);
            bindVideo(helper, model);
            helper.getView(R.id.ivItemPlayVideo).setOnClickListener(v -> VideoPlayerActivity.start(mContext,
                    model.getMediaPath(), model.getVideoCover()));
        }
    }

    private void bindAuthor(BaseViewHolder helper, DynamicModel dynamicModel) {
        // 头像
        AvatarImageView ivAvatar = helper.getView(R.id.ivDynamicHeadImage);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Author type 0 gets the personal default avatar as placeholder; any other type gets the
        // organization logo.
        options.placeholder(dynamicModel.getArticleAuthorType() == 0 ? R.drawable.nim_avatar_default : R.drawable.organization_default_logo);
        // Caches both source and transformed images on disk and keeps the memory cache on, so
        // rebinding the same avatar can be served from cache.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(false);
        Glide.with(mContext).load(dynamicModel.getArticleAuthorImage()).apply(options).into(ivAvatar);
        // 用户名
        helper.setText(R.id.tvDynamicNickName, dynamicModel.getArticleAuthorName());
    }

    /**
     * 添加统计信息
     *
     * @param helper       BaseViewHolder
     * @param dynamicModel DynamicModel
     */
    private void bindStats(BaseViewHolder helper, DynamicModel dynamicModel) {
        // Counts above 999 are capped, e.g. 1200 comments show "评论(999+)" and 12 show "评论(12)".
        // The like label, color and icon all follow isLikeStatus, so 12 likes read "已赞(12)" when
        // liked and "点赞(12)" otherwise.
        helper.setText(R.id.tvDynamicDate, dynamicModel.getPublishTime())
                .setText(R.id.tvCommentNum, dynamicModel.getCommentNumber() > 999 ? "评论(999+)" : "评论(" + dynamicModel.getCommentNumber() + ")")
                .setText(R.id.tvShareNum, dynamicModel.getShareNumber() > 999 ? "分享(999+)" : "分享(" + dynamicModel.getShareNumber() + ")")
                .setText(R.id.tvLikeNum, dynamicModel.isLikeStatus() ? dynamicModel.getLikeNumber() > 999 ? "已赞(999+)" : "已赞(" + dynamicModel.getLikeNumber() + ")"
                        : dynamicModel.getLikeNumber() > 999 ? "点赞(999+)" : "点赞(" + dynamicModel.getLikeNumber() + ")")
                .setTextColor(R.id.tvLikeNum, dynamicModel.isLikeStatus() ? mContext.getResources().getColor(R.color.main_color_4876F9)
                        : mContext.getResources().getColor(R.color.color_gray_666666))
                .setImageResource(R.id.ivLikeImage, dynamicModel.isLikeStatus() ? R.drawable.ic_dynamic_good_selected : R.drawable.ic_dynamic_good_normal);
    }

    private void bindGridImages(BaseViewHolder helper, DynamicModel dynamicModel, final int position) {
        RecyclerView rvGridImages = helper.getView(R.id.rvGridImage);
        List<DynamicModel.ResourceData> datas = dynamicModel.getResourceList();
        // A null or empty resource list hides the grid and binds no adapter.
        if (datas == null || datas.size() == 0) {
            rvGridImages.setVisibility(View.GONE);
            return;
        }
        rvGridImages.setVisibility(View.VISIBLE);
        // Four images lay out 2 by 2; any other count uses 3 columns, e.g. 5 images fill a row of
        // 3 and a row of 2.
        int gridSize = datas.size() == 4 ? 2 : 3;
        // Scrolling is disabled in both directions, so the inner grid never scrolls on its own
        // inside the feed row.
        rvGridImages.setLayoutManager(new GridLayoutManager(mContext, gridSize) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Taps on the grid open the post's detail page, like a tap elsewhere on the row.
        RecyclerItemClickHelper.attachClickListener(rvGridImages, view -> DynamicDetailActivity.start((Activity) mContext, dynamicModel, false, false, position));
        // A fresh GridImageAdapter is created on each bind, so no image list carries over between
        // recycled rows.
        GridImageAdapter adapter = new GridImageAdapter(rvGridImages);
        adapter.setNewData(datas);
        rvGridImages.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void bindClicks(BaseViewHolder helper, final DynamicModel dynamicModel, final int position) {
        // Tapping the row opens detail with the position captured at bind time.
        helper.getConvertView().setOnClickListener(view -> DynamicDetailActivity.start((Activity) mContext, dynamicModel, false, false, position));
        helper.getView(R.id.ivDynamicHeadImage).setOnClickListener(view ->
                HomePageActivity.start(mContext, dynamicModel.getArticleAuthorType(), dynamicModel.getArticleAuthorId()));
        // The menu reads getAdapterPosition at tap time, unlike the other listeners, so a later
        // deletion uses the row's index as of that tap.
        helper.getView(R.id.ivEditAction).setOnClickListener(view -> showMoreMenu(dynamicModel, helper.getAdapterPosition()));
        // Opens the same detail screen as a row tap, but with the fourth argument true.
        helper.getView(R.id.llCommentLayout).setOnClickListener(view -> DynamicDetailActivity.start((Activity) mContext, dynamicModel, false, true, position));
        helper.getView(R.id.llShareLayout).setOnClickListener(view -> new ShareDialog(mContext, dynamicModel).show());
        helper.getView(R.id.llLikeLayout).setOnClickListener(view -> toggleLike(helper, dynamicModel));
    }

    private void toggleLike(BaseViewHolder helper, final DynamicModel dynamicModel) {
        // Builds a Retrofit service for the configured host and port on every tap.
        final RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost()
                + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject object = new JsonObject();
        // The body sends fixed channelId and countType values with the article id and carries no
        // like state. The client flips its local state only after a successful reply.
        object.addProperty("channelId", "701");
        object.addProperty("articleId", dynamicModel.getArticleId());
        object.addProperty("countType", 3);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toString());
        service.dynamicShareComment(body).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse res = response.body();
                // Only code 200 changes the model. Any other code, a null body or a transport
                // failure only shows the network-error toast.
                if (res != null && res.getCode() == 200) {
                    int likeNumber = dynamicModel.getLikeNumber();
                    if (dynamicModel.isLikeStatus()) {
                        // Unliking subtracts one but never goes below zero, e.g. 0 stays 0 and 3
                        // becomes 2; liking adds one.
                        likeNumber = likeNumber > 0 ? --likeNumber : 0;
                        dynamicModel.setLikeStatus(false);
                    } else {
                        likeNumber++;
                        dynamicModel.setLikeStatus(true);
                    }
                    // This method does not notify the adapter, so the row changes on screen only
                    // if a receiver of the posted event rebinds it.
                    dynamicModel.setLikeNumber(likeNumber);
                    // 发送事件更新这个dynamicModel
                    RxBus.getDefault().post(dynamicModel, "on_dynamic_update");
                } else {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }
        });
    }

    private void showMoreMenu(final DynamicModel dynamicModel, final int position) {
        final List<ActionItem> items = new ArrayList<>();
        // Only the creator, matched by account id against createrId, gets a red delete item;
        // everyone else gets a complaint item, so the sheet always holds exactly one entry.
        if (AppConfig.getAccount().equals(dynamicModel.getCreaterId())) {
            items.add(new ActionItem(0, "删除", mContext.getResources().getColor(R.color.color_red_FF3D3D)));
        } else {
            items.add(new ActionItem(0, "投诉"));
        }
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog((Activity) mContext, items);
        actionSheetDialog.setItemClickListener((position1, actionItem) -> {
            actionSheetDialog.dismiss();
            // The click is dispatched by title text, so these strings must match the titles added
            // above.
            if ("投诉".equals(actionItem.title)) {
                ComplaintReportActivity.start(mContext);
            }
            if ("删除".equals(actionItem.title)) {
                // Deletion needs a second confirmation, and cancelling only closes the dialog.
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.setMessage("是否要删除此动态?");
                confirmDialog.setPositiveButton("确定", v -> {
                    confirmDialog.dismiss();
                    deleteDynamic(dynamicModel, position);
                });
                confirmDialog.setNegativeButton("取消", v -> confirmDialog.dismiss());
                confirmDialog.show();
            }
        });
        actionSheetDialog.show();
    }

    // 删除动态
    private void deleteDynamic(DynamicModel dynamicModel, final int position) {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds, returns an error code or fails.
        LoadingDialog.show(mContext, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":"
                + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // The article id is sent as a string.
        service.deleteDynamicById(String.valueOf(dynamicModel.getArticleId())).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                if (response != null && response.body() != null) {
                    BaseResponse<Object> res = response.body();
                    // Shows the server's message for non-200 codes and replaces it with a success
                    // text on 200.
                    String message = res.message;
                    if (res.getCode() == 200) {
                        // Removes the row at the index read when the menu was tapped.
                        remove(position);
                        message = "删除成功";
                    }
                    GlobalToastUtils.showNormalShort(message);
                } else {
                    // A response without a body is treated like a network failure.
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }
        });
    }

    private void bindVideo(BaseViewHolder helper, final DynamicModel dynamicModel) {
        final FrameLayout flVideoLayout = helper.getView(R.id.flItemVideoLayout);
        final ImageView ivVideoCover = helper.getView(R.id.ivItemVideoCover);
        String videoCover = dynamicModel.getVideoCover();
        // The previous Glide target is kept as a tag on the cover view. Clearing it cancels an
        // earlier load on a recycled view, so a late bitmap cannot overwrite this post's cover.
        Object previousTarget = ivVideoCover.getTag(R.id.ivItemVideoCover);
        if (previousTarget instanceof CustomTarget) {
            Glide.with(mContext).clear((CustomTarget<?>) previousTarget);
        }
        CustomTarget<Bitmap> coverTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The box width is the screen width minus 32dp. Covers wider than tall get full
                // width at half height; others get two fifths of the width and three tenths of it
                // as height, e.g. maxWidth 1000 gives 1000x500 or 400x300.
                int maxWidth = DensityUtils.screenWidth
                        - DensityUtils.dip2px(32.0F);
                // The cast needs the video frame's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flVideoLayout.getLayoutParams();
                if (width > height) {
                    layoutParams.height = maxWidth / 2;
                    layoutParams.width = maxWidth;
                } else {
                    layoutParams.height = maxWidth * 3 / 10;
                    layoutParams.width = maxWidth * 2 / 5;
                }
                flVideoLayout.setLayoutParams(layoutParams);
                // The bitmap is set by hand because this custom target, not an ImageView target,
                // receives it.
                ivVideoCover.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ivVideoCover.setBackgroundResource(R.drawable.nim_default_img_failed);
            }
        };
        // The tag is stored before the load starts so the next bind of this view can clear it.
        ivVideoCover.setTag(R.id.ivItemVideoCover, coverTarget);
        // An empty cover falls back to loading the media path itself as a bitmap.
        Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(videoCover) ? dynamicModel.getMediaPath() : videoCover).into(coverTarget);
    }
}
