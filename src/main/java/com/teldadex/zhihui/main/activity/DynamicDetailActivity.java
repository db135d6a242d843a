/*
 * Runs the detail screen for one dynamic post: a header with the author, text and images, video or
 * forwarded original, a paged list of comments, and a bottom bar with comment, share and like
 * counts. onCreate calls initView to read the intent extras and build the views, then
 * requestDynamicDetail to fetch the post by articleId. On success, initData fills the header and
 * requestCommentList loads comment page 1; later pages follow through onLoadMore. Liking,
 * commenting, deleting and replying all change the counts held in dynamicModel and redraw them
 * through updateActionCounts. Changes are posted on RxBus under "on_dynamic_update", and finish
 * hands the model back to the caller.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.teldadex.sdk.uikit.utils.mentions.model.MentionsUser;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.VideoPlayerActivity;
import com.teldadex.zhihui.dialog.CommentDialog;
import com.teldadex.zhihui.dialog.ShareDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicCommentAdapter;
import com.teldadex.zhihui.main.adapter.GridImageAdapter;
import com.teldadex.zhihui.main.model.DynamicCommentInfo;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.ShareToAppRequest;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.GlideImageLoader;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The router path lets the screen be opened by path as well as by start(); initView reads
 * articleId first and otherwise takes the id from the serialized dynamic_detail extra.
 */
@Route(path = "/app/DynamicDetailActivity")
public class DynamicDetailActivity extends UI implements View.OnClickListener, CommentDialog.CommentSendListener, OnLoadMoreListener, DynamicCommentAdapter.OnCommentActionListener {
    /**
     * Refresh is disabled in initView, so this layout is used only for load-more paging of
     * comments.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView commentRecyclerView;
    /**
     * Holds the comment list with headerView added as its header, so adapter data index n sits at
     * RecyclerView position n + 1.
     */
    private DynamicCommentAdapter commentAdapter;
    /**
     * Inflated separately and added to the adapter as a header; the author, content and media
     * views below are all looked up inside it.
     */
    private View headerView;
    private AvatarImageView headImage;
    /**
     * Container for a forwarded original; it is hidden for article type 0 and shown with a grey
     * background for type 5.
     */
    private LinearLayout orignArticleLayout;
    private TextView deletedText;
    private TextView orignArticleContentText;
    private View blankView;
    private TextView nickNameText;
    private TextView dateText;
    private TextView contentText;
    private RecyclerView gridImageRecycler;
    private ImageView videoBgImage;
    /**
     * Comment count shown inside the header; commentNumText is the matching count in the bottom
     * bar, and both must be updated together.
     */
    private TextView headerCommentNumText;
    private FrameLayout videoDetailLayout;
    private ImageView playVideoImage;
    private TextView commentNumText;
    private TextView shareNumText;
    private TextView likeNumText;
    private ImageView likeImage;

    /**
     * The three views below are swapped in as the list footer: footerView after the last page,
     * statusView for errors or load failure, and emptyCommentView when page 1 has no comments.
     */
    private View footerView;
    private MultipleStatusView statusView;
    private View emptyCommentView;

    /**
     * Starts as the model passed in the intent and is replaced by the server result in
     * requestDynamicDetail; every count change is written into it, and finish returns it to the
     * caller.
     */
    private DynamicModel dynamicModel;
    /**
     * Key for the detail request and the adapter; comment paging itself uses
     * dynamicModel.getArticleId().
     */
    private String articleId;
    /**
     * Created on first use in showCommentDialog and reused after that.
     */
    private CommentDialog commentDialog;
    /**
     * When true, initData opens the comment dialog shortly after the detail has loaded.
     */
    private boolean isCommentDynamic;

    /**
     * 1-based page of comments last requested; onLoadMore increments it before the request, and a
     * successful response overwrites it with the server's current page.
     */
    private int pageNo = 1;
    /**
     * Stays -1 until the first page arrives, so onLoadMore's pageNo < totalPages test fails before
     * then.
     */
    private int totalPages = -1;

    /**
     * Position given by the caller, kept unchanged and returned in finish.
     */
    private int clickPosition = -1;

    /**
     * Fills the header from dynamicModel; it is called after the detail request succeeds, so it
     * reads the server's model and not the intent's.
     */
    private void initData() {
        if (isCommentDynamic) {
            // Posted with a 150 ms delay so the dialog opens after the header has been laid out;
            // this step runs before the null check below.
            getHandler().postDelayed(this::showCommentDialog, 150);
        }
        if (dynamicModel == null) {
            return;
        }

        // Author type 0 gets the default person avatar as placeholder, any other type gets the
        // organization logo.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions()
                .placeholder(dynamicModel.getArticleAuthorType() == 0 ? R.drawable.nim_avatar_default : R.drawable.organization_default_logo);
        Glide.with(this)
                .load(dynamicModel.getArticleAuthorImage())
                .apply(requestOptions)
                .into(headImage);
        nickNameText.setText(dynamicModel.getArticleAuthorName());
        dateText.setText(dynamicModel.getPublishTime());
        RichTextHelper.setEmojiTextWithReply(this, contentText, dynamicModel.getArticleContent(), 0);
        // LinkMovementMethod is what makes the clickable mention spans respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the text view when the content is null or empty, so posts with media only show no
        // blank line.
        contentText.setVisibility(TextUtils.isEmpty(dynamicModel.getArticleContent()) ? View.GONE : View.VISIBLE);
        // Turns mention markup into clickable spans and then adds emoji spans over the whole
        // length; the text set at 129 replaces the one set at 124.
        SpannableStringBuilder string = new SpannableStringBuilder(MentionSpans.toSpannable(dynamicModel.getArticleContent(), DynamicDetailActivity.this));
        RichTextHelper.addEmojiSpans(this, string, 0, string.length());
        contentText.setText(string);
        // 清空发布内容的背景，转发内容的背景才初始化
        orignArticleLayout.setBackgroundResource(dynamicModel.getArticleType() == 5 ? R.color.color_F3F5F8 : R.color.white);

        // Article type decides the header layout: 0 hides the original block, 1 shows the image
        // grid, 2 shows the video cover, 5 shows a forwarded original, and any other type hides
        // both grid and video.
        if (dynamicModel.getArticleType() == 0) {
            orignArticleLayout.setVisibility(View.GONE);
        } else if (dynamicModel.getArticleType() == 1) {
            // 九宫格图片
            gridImageRecycler.setVisibility(View.VISIBLE);
            videoDetailLayout.setVisibility(View.GONE);
            setupGridImages(gridImageRecycler, dynamicModel);
        } else if (dynamicModel.getArticleType() == 2) {
            // 视频
            showVideoCover(dynamicModel);
            gridImageRecycler.setVisibility(View.GONE);
            videoDetailLayout.setVisibility(View.VISIBLE);
        } else if (dynamicModel.getArticleType() == 5) {
            // blankView is shown only for forwards, as a spacer above the original's block.
            orignArticleLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.VISIBLE);
            DynamicModel orignArticleVO = dynamicModel.getOrignArticleVO();
            // A forward whose original is null shows the deleted notice and hides all of the
            // original's media.
            if (orignArticleVO == null) {
                deletedText.setVisibility(View.VISIBLE);
                orignArticleContentText.setVisibility(View.GONE);
                videoDetailLayout.setVisibility(View.GONE);
                gridImageRecycler.setVisibility(View.GONE);
            } else {
                deletedText.setVisibility(View.GONE);
                orignArticleContentText.setVisibility(View.VISIBLE);
                // 如果是转发类型
                MentionsUser mentionsUser = new MentionsUser(orignArticleVO.getArticleAuthorName(),
                        orignArticleVO.getArticleAuthorType(),
                        orignArticleVO.getArticleAuthorId(),
                        orignArticleVO.getCreaterId());
                // Builds "<author mention>: <content>" so the original's author shows up as a
                // clickable mention ahead of the forwarded text.
                String formatText = mentionsUser.uploadFormatText() + ": "
                        + orignArticleVO.getArticleContent();
                RichTextHelper.setEmojiTextWithReply(this, orignArticleContentText, formatText, 0);
                orignArticleContentText.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder orignText = new SpannableStringBuilder(MentionSpans.toSpannable(formatText, DynamicDetailActivity.this));
                RichTextHelper.addEmojiSpans(this, orignText, 0, orignText.length());
                orignArticleContentText.setText(orignText);

                // The original's own type picks its media: 1 shows the grid and 2 the video cover,
                // any other type shows neither.
                if (orignArticleVO.getArticleType() == 1) {
                    // 九宫格图片
                    videoDetailLayout.setVisibility(View.GONE);
                    gridImageRecycler.setVisibility(View.VISIBLE);
                    setupGridImages(gridImageRecycler, orignArticleVO);
                } else if (orignArticleVO.getArticleType() == 2) {
                    // 视频
                    videoDetailLayout.setVisibility(View.VISIBLE);
                    gridImageRecycler.setVisibility(View.GONE);
                    showVideoCover(orignArticleVO);
                } else {
                    videoDetailLayout.setVisibility(View.GONE);
                    gridImageRecycler.setVisibility(View.GONE);
                }
                // Opens a new detail screen for the original, with no autoplay, no comment dialog
                // and click position -1.
                orignArticleLayout.setOnClickListener(v -> {
                    if (orignArticleVO != null)
                        DynamicDetailActivity.start(DynamicDetailActivity.this, orignArticleVO, false, false, -1);
                });
            }
        } else {
            gridImageRecycler.setVisibility(View.GONE);
            videoDetailLayout.setVisibility(View.GONE);
        }

        // Draws the bottom-bar and header counts from the freshly loaded model.
        updateActionCounts(dynamicModel);
    }

    /**
     * Reads the intent and builds every view and listener; it must run before
     * requestDynamicDetail, which needs articleId and the adapter.
     */
    private void initView() {
        Intent intent = getIntent();
        articleId = getIntent().getStringExtra("articleId");
        dynamicModel = (DynamicModel) intent.getSerializableExtra("dynamic_detail");
        if (StringUtils.isEmpty(articleId))
            articleId = dynamicModel.getArticleId() + "";
        clickPosition = intent.getIntExtra("click_position", -1);
        intent.getBooleanExtra("is_play_video", false);
        isCommentDynamic = intent.getBooleanExtra("is_comment_dynamic", false);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // A blank title keeps the toolbar without visible text.
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);
        // 预览图片
        com.previewlibrary.ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        // 初始化控件
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        commentRecyclerView = findViewById(R.id.rvDynamicDetail);
        commentAdapter = new DynamicCommentAdapter(commentRecyclerView, 0);
        commentAdapter.setArticleId(articleId);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentActionListener(this);

        // Inflated with a null parent because the adapter attaches it as a list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_dynamic_detail_layout, null);
        headImage = headerView.findViewById(R.id.ivHeadImage);
        orignArticleLayout = headerView.findViewById(R.id.orignArticleLayout);
        deletedText = headerView.findViewById(R.id.tvDynamicDeleted);
        orignArticleContentText = headerView.findViewById(R.id.tvOrignArticleContent);
        blankView = headerView.findViewById(R.id.blankView);
        nickNameText = headerView.findViewById(R.id.tvNickName);
        dateText = headerView.findViewById(R.id.tvDynamicDate);
        contentText = headerView.findViewById(R.id.tvDynamicContent);
        gridImageRecycler = headerView.findViewById(R.id.rvGridImage);
        videoBgImage = headerView.findViewById(R.id.ivVideoBgImage);
        headerCommentNumText = headerView.findViewById(R.id.tvCommentNumber);
        videoDetailLayout = headerView.findViewById(R.id.flVideoDetail);
        playVideoImage = headerView.findViewById(R.id.ivPlayVideo);
        commentAdapter.addHeaderView(headerView);
        // The bottom-bar views come from the activity layout, not from the header.
        commentNumText = findViewById(R.id.tvCommentNum);
        shareNumText = findViewById(R.id.tvShareNum);
        likeNumText = findViewById(R.id.tvLikeNum);
        likeImage = findViewById(R.id.ivLikeImage);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        statusView = new MultipleStatusView(this);
        emptyCommentView = LayoutInflater.from(this).inflate(R.layout.dynamic_empty_comment_layout, null);

        // 设置点击事件
        findViewById(R.id.llCommentLayout).setOnClickListener(this);
        findViewById(R.id.llShareLayout).setOnClickListener(this);
        findViewById(R.id.llLikeLayout).setOnClickListener(this);
        playVideoImage.setOnClickListener(this);
        // Pull-to-refresh is off; the list only pages forward through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        // Tapping the avatar opens the author's home page with the author type and id of the
        // current dynamicModel.
        headImage.setOnClickListener(v -> HomePageActivity.start(DynamicDetailActivity.this, dynamicModel.getArticleAuthorType(), dynamicModel.getArticleAuthorId()));
    }

    /**
     * 获取评论列表
     */
    private void requestCommentList() {
        // Builds the Retrofit service from the configured host and port on each call.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        // Request body: article id, channel "701", current pageNo and a page size of 20.
        jsonObject.addProperty("articleId", dynamicModel.getArticleId());
        jsonObject.addProperty("channelId", "701");
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 20);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> call = service.getDynamicCommentList(requestBody);
        call.enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>>() {
            @Override
            public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> call, Throwable t) {
                // Closes whichever indicator is running; since refresh is disabled, this is
                // normally the load-more one.
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();
                // If the first page fails, the net-error view becomes the only footer; a failure
                // on a later page only shows a toast and keeps the comments already shown.
                if (pageNo == 1) {
                    commentAdapter.removeAllFooterView();
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                    commentAdapter.addFooterView(statusView);
                } else {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> call, Response<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> response) {
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();

                // Any missing level (response, body or result) is treated like a failure in the
                // else branch.
                if (response != null && response.body() != null && response.body().result != null) {
                    PageRecordResponse<List<DynamicCommentInfo>> pageResponse = response.body().result;
                    List<DynamicCommentInfo> commentInfoList = pageResponse.getRecords();
                    // Only an empty first page shows the empty-comments view and stops paging; an
                    // empty later page goes down the normal path.
                    if ((commentInfoList == null || commentInfoList.size() == 0) && pageNo == 1) {
                        commentAdapter.removeAllFooterView();
                        commentAdapter.addFooterView(emptyCommentView);
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        commentAdapter.removeAllFooterView();
                        // The server's page numbers win over the local counter; for example pages
                        // 3, current 1 keeps load-more on, while pages 3, current 3 turns it off.
                        totalPages = pageResponse.getPages();
                        pageNo = pageResponse.getCurrent();
                        refreshLayout.setEnableLoadMore(totalPages != pageNo);
                        commentRecyclerView.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            // Page 1 replaces the list, later pages are appended.
                            commentAdapter.setNewData(commentInfoList);
                        } else {
                            commentAdapter.addData(commentInfoList);
                        }
                        // On the last page the end-of-list footer replaces any other footer.
                        if (totalPages == pageNo) {
                            commentAdapter.removeAllFooterView();
                            commentAdapter.addFooterView(footerView);
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        commentAdapter.removeAllFooterView();
                        statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                        commentAdapter.addFooterView(statusView);
                    } else {
                        GlobalToastUtils.showNormalShort(R.string.net_error);
                    }
                }
                // Refreshes the list after every response, successful or not.
                notifyCommentAdapter();
            }
        });
    }

    /**
     * 获取动态详情
     */
    private void requestDynamicDetail() {
        // Fetches the post by channel "701" and articleId; comments are only requested after this
        // succeeds.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.getDynamicDetail("701", articleId).enqueue(new Callback<BaseResponse<DynamicModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<DynamicModel>> call, Throwable t) {
                // A network failure stops paging and shows the net-error view as the list footer.
                refreshLayout.setEnableLoadMore(false);
                commentAdapter.removeAllFooterView();
                statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                commentAdapter.addFooterView(statusView);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<BaseResponse<DynamicModel>> call, Response<BaseResponse<DynamicModel>> response) {
                // the screen was left before the answer came
                if (isDestroyed()) return;
                BaseResponse<DynamicModel> baseResponse = response.body();

                // Success needs code 200 and a non-null result; anything else shows the load-fail
                // view and, if a body exists, the server's message as a toast.
                if (baseResponse != null && baseResponse.code == 200 && baseResponse.result != null) {
                    // Replaces the intent's model with the server's, so later count changes and
                    // finish use the server data.
                    dynamicModel = baseResponse.result;
                    // Makes the bottom action bar visible only once a valid detail has arrived.
                    findViewById(R.id.dynamicDetailOperationlayout).setVisibility(View.VISIBLE);
                    // initData runs before requestCommentList so the header is filled first; the
                    // comment request reads the article id from the model set just above.
                    initData();
                    requestCommentList();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    commentAdapter.removeAllFooterView();
                    statusView.setStatus(MultipleStatusEnum.LOAD_FAIL);
                    commentAdapter.addFooterView(statusView);
                    commentAdapter.notifyDataSetChanged();
                    if (baseResponse != null) {
                        GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Skips the refresh while no model has loaded.
     */
    private void notifyCommentAdapter() {
        if (dynamicModel == null) {
            return;
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 订阅动态更新事件，更新当前页面对应action数量数据
     */
    private void subscribeDynamicUpdate() {
        // Registers with this activity as the tag, so the subscription is removed in onDestroy;
        // the posts from toggleLike and onSend reach this callback too.
        RxBus.getDefault().subscribe(this, "on_dynamic_update", new RxBus.Callback<DynamicModel>() {
            @Override
            public void onEvent(DynamicModel dynamicModel) {
                // Redraws the counters from the posted model; the dynamicModel field is not
                // replaced here.
                updateActionCounts(dynamicModel);
            }
        });
    }

    /**
     * 更新当前界面的action数量
     *
     * @param dynamicModel dynamicModel
     */
    private void updateActionCounts(DynamicModel dynamicModel) {
        // Each count is capped for display: 1000 becomes "999+", while 42 shows as "(42)".
        if (dynamicModel == null) {
            return;
        }
        commentNumText.setText(dynamicModel.getCommentNumber() > 999 ? "评论(999+)" : "评论(" + dynamicModel.getCommentNumber() + ")");
        headerCommentNumText.setText("评论(" + (dynamicModel.getCommentNumber() > 999 ? "999+" : dynamicModel.getCommentNumber()) + ")");
        shareNumText.setText(dynamicModel.getShareNumber() > 999 ? "分享(999+)" : ("分享(" + dynamicModel.getShareNumber() + ")"));
        // The like label, text colour and icon all follow isLikeStatus: the liked label, blue and
        // the selected icon when true, otherwise the plain label, grey and the normal icon.
        likeNumText.setText(dynamicModel.isLikeStatus() ? (dynamicModel.getLikeNumber() > 999 ? "已赞(999+)" : ("已赞(" + dynamicModel.getLikeNumber() + ")")) :
                (dynamicModel.getLikeNumber() > 999 ? "点赞(999+)" : ("点赞(" + dynamicModel.getLikeNumber() + ")")));
        likeNumText.setTextColor(dynamicModel.isLikeStatus() ? getResources().getColor(R.color.main_color_4876F9) : getResources().getColor(R.color.color_gray_666666));
        likeImage.setBackgroundResource(dynamicModel.isLikeStatus() ? R.drawable.ic_dynamic_good_selected : R.drawable.ic_dynamic_good_normal);
    }

    /**
     * Fills a grid with the model's resource list, or hides the grid when the list is null or
     * empty.
     */
    private void setupGridImages(RecyclerView gridImageRecycler, DynamicModel dynamicModel) {
        List<DynamicModel.ResourceData> resourceList = dynamicModel.getResourceList();
        if (resourceList == null || resourceList.size() == 0) {
            gridImageRecycler.setVisibility(View.GONE);
            return;
        }
        // Exactly four images use two columns (a 2 x 2 grid); every other count uses three, so
        // five images fill one row of three and one of two.
        int spanCount = resourceList.size() == 4 ? 2 : 3;
        // Both scroll directions are turned off, so the grid never scrolls by itself inside the
        // scrolling comment list.
        gridImageRecycler.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // A new adapter is made on each call, so the grid holds no earlier data when it is
        // re-bound.
        GridImageAdapter gridImageAdapter = new GridImageAdapter(gridImageRecycler);
        gridImageAdapter.setNewData(resourceList);
        gridImageRecycler.setAdapter(gridImageAdapter);
        gridImageAdapter.notifyDataSetChanged();
    }

    /**
     * 展示视频封面
     *
     * @param dynamicModel dynamicModel
     */
    private void showVideoCover(DynamicModel dynamicModel) {
        if (dynamicModel == null) {
            return;
        }
        // Uses the media path as the image source when no cover is set, letting Glide load a frame
        // from it.
        String videoCover = dynamicModel.getVideoCover();
        if (TextUtils.isEmpty(videoCover)) {
            videoCover = dynamicModel.getMediaPath();
        }
        // Glide is bound to the application context here instead of the activity.
        Glide.with(this.getApplication())
                .load(videoCover)
                .into(videoBgImage);
        playVideoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Extra keys must match the ones initView reads; request code 140 brings the result from
     * finish back to the calling activity.
     */
    public static void start(Activity context, DynamicModel dynamicModel, boolean isPlayVideo, boolean isCommentDynamic, int clickPosition) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("dynamic_detail", dynamicModel);
        intent.putExtra("is_play_video", isPlayVideo);
        intent.putExtra("is_comment_dynamic", isCommentDynamic);
        intent.putExtra("click_position", clickPosition);
        context.startActivityForResult(intent, 140);
    }

    @Override
    public void finish() {
        // Hands the current model, with any changed counts and like status, back to the caller
        // together with its click position.
        Intent intent = new Intent();
        intent.putExtra("dynamic_detail", dynamicModel);
        intent.putExtra("click_position", clickPosition);
        // 需要把点击位置带回去
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 600) {
            // 视频
            data.getIntExtra(VideoPlayerActivity.EXTRA_DURATION, 0);
        } else if (requestCode == 523) {
            // 选择通讯录联系人分享
            ArrayList<String> uids = data.getStringArrayListExtra("RESULT_DATA");
            if (uids == null || uids.isEmpty()) {
                return;
            }
            boolean isGroup = data.getBooleanExtra("result_send_is_group", false);
            ShareToAppRequest shareRequest = new ShareToAppRequest();
            if (isGroup) {
                // ArrayList.toString gives "[a, b]" and the substring strips the brackets, so
                // ["u1","u2"] becomes "u1, u2"; the same string goes to group ids or user ids
                // depending on the flag.
                shareRequest.setGroupIds(uids.toString().substring(1, uids.toString().length() - 1));
            } else {
                shareRequest.setUserIds(uids.toString().substring(1, uids.toString().length() - 1));
            }
            // The share itself is done by whichever subscriber listens for
            // "on_share_dynamic_to_session".
            RxBus.getDefault().post(shareRequest, "on_share_dynamic_to_session");
        } else if (requestCode == 700) {
            // Request code 700 returns a parent comment's adapter position and its new reply
            // count; position -1 means there is nothing to update.
            int parentClickPosition = data.getIntExtra("parent_reply_click_position", -1);
            if (parentClickPosition == -1) {
                return;
            }
            int changeCount = data.getIntExtra("comment_count_change", 0);
            DynamicCommentInfo parentComment = commentAdapter.getItem(parentClickPosition);
            // The new reply count minus the old one gives the change in the total; for example an
            // old count of 3 and a new one of 5 adds 2 to the post's comment count.
            int countDiff = changeCount - parentComment.getChildCommentCount();
            if (parentComment != null) {
                parentComment.setChildCommentCount(changeCount);
            }
            // The +1 skips the header view, which occupies RecyclerView position 0.
            commentAdapter.notifyItemChanged(parentClickPosition + 1);
            dynamicModel.setCommentNumber(dynamicModel.getCommentNumber() + countDiff);
            // Only the header count is redrawn here; the bottom-bar count is not touched in this
            // branch.
            headerCommentNumText.setText("评论(" + (dynamicModel.getCommentNumber() > 999 ? "999+" : dynamicModel.getCommentNumber()) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the bottom-bar buttons and the header's play button by view id.
        switch (v.getId()) {
            case R.id.llShareLayout: {
                // 分享
                new ShareDialog(this, dynamicModel).show();
                break;
            }
            case R.id.llCommentLayout: {
                showCommentDialog();
                break;
            }
            case R.id.llLikeLayout: {
                // 点赞
                toggleLike();
                break;
            }
            case R.id.ivPlayVideo: {
                // a forward shows its original's video
                DynamicModel video = dynamicModel.getArticleType() == 5 ? dynamicModel.getOrignArticleVO() : dynamicModel;
                // Plays the chosen post's media path and passes its cover along to the player.
                VideoPlayerActivity.start(this, video.getMediaPath(), video.getVideoCover());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before the detail request, whose callbacks write into them; the RxBus
        // subscription comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        initView();
        requestDynamicDetail();
        subscribeDynamicUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every RxBus subscription registered with this activity as its tag.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 显示评论dialog
     */
    private void showCommentDialog() {
        // Creates the dialog once; its send button calls back into onSend.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setCanceledOnTouchOutside(true);
            commentDialog.setListener(this);
        }
        commentDialog.show();
    }

    /**
     * 点赞
     */
    private void toggleLike() {
        // Sends the like toggle as countType 3 to the shared counting endpoint; the local state
        // only changes after the server answers with code 200.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("channelId", "701");
        jsonObject.addProperty("articleId", dynamicModel.getArticleId());
        jsonObject.addProperty("countType", 3);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<BaseResponse<Object>> call = service.dynamicShareComment(requestBody);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> result = response.body();
                if (result == null || result.code != 200) {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                } else {
                    int likeNumber = dynamicModel.getLikeNumber();
                    // A liked post with a positive count goes down by one and becomes unliked (10
                    // to 9); every other case goes up by one and becomes liked (10 to 11).
                    if (dynamicModel.isLikeStatus() && likeNumber > 0) {
                        likeNumber--;
                        dynamicModel.setLikeStatus(false);
                    } else {
                        likeNumber++;
                        dynamicModel.setLikeStatus(true);
                    }

                    // The new count is stored before the redraw and the RxBus post, so both of
                    // them see it.
                    dynamicModel.setLikeNumber(likeNumber);
                    // 修改点赞状态并更新页面
                    updateActionCounts(dynamicModel);
                    // 发送刷新事件
                    RxBus.getDefault().post(dynamicModel, "on_dynamic_update");
                }
            }
        });
    }

    @Override
    public void onSend(View view, String content) {
        showKeyboard(false);
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        // Body: the post's id as commentArticleId, channel "701" and the text typed in the dialog.
        jsonObject.addProperty("commentArticleId", dynamicModel.getArticleId());
        jsonObject.addProperty("channelId", "701");
        jsonObject.addProperty("commentContent", content);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<BaseResponse<DynamicCommentInfo>> call = service.commentOnDynamic(requestBody);
        call.enqueue(new Callback<BaseResponse<DynamicCommentInfo>>() {
            @Override
            public void onFailure(Call<BaseResponse<DynamicCommentInfo>> call, Throwable t) {
                GlobalToastUtils.showNormalShort("评论失败");
            }

            @Override
            public void onResponse(Call<BaseResponse<DynamicCommentInfo>> call, Response<BaseResponse<DynamicCommentInfo>> response) {
                BaseResponse<DynamicCommentInfo> baseResponse = response.body();
                if (baseResponse == null) {
                    GlobalToastUtils.showNormalShort("评论失败");
                } else {
                    DynamicCommentInfo info = baseResponse.result;
                    if (baseResponse.code == 200 && info != null) {
                        commentAdapter.removeAllFooterView();
                        // Fills the new comment's name and avatar locally for the signed-in
                        // account, from the user cache and the adapter.
                        String userId = AppConfig.getAccount();
                        info.setName(UcUserInfoCache.getInstance().getUserName(userId));
                        info.setHeadImgUrl(commentAdapter.getHeadImageUrl(userId));
                        // An adapter with no items gets a fresh one-item list; otherwise the
                        // comment is put at the top of the current data.
                        if (commentAdapter.getItemCount() == 0) {
                            List<DynamicCommentInfo> list = new ArrayList<>();
                            list.add(info);
                            commentAdapter.setNewData(list);
                        } else {
                            commentAdapter.getData().add(0, info);
                        }
                        // Adds one to the total and posts the model, so the subscription in this
                        // activity redraws both counts.
                        int commentNumber = dynamicModel.getCommentNumber();
                        dynamicModel.setCommentNumber(commentNumber + 1);
                        // 发送刷新事件
                        RxBus.getDefault().post(dynamicModel, "on_dynamic_update");
                        notifyCommentAdapter();
                        // The short delay lets the adapter refresh finish before scrolling to the
                        // new comment at the top.
                        getHandler().postDelayed(() -> commentRecyclerView.smoothScrollToPosition(0), 30);
                        GlobalToastUtils.showNormalShort("评论成功");
                    } else {
                        GlobalToastUtils.showNormalShort(baseResponse.message);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the next page only while pages remain; for example with totalPages 3 and pageNo
        // 3, or before the first page has loaded, it only shows the "all loaded" toast.
        if (pageNo < totalPages) {
            pageNo++;
            requestCommentList();
        } else {
            GlobalToastUtils.showNormalShort("评论已全部加载");
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        // Reads the comment before it is removed, so its reply count can still be taken into
        // account.
        DynamicCommentInfo info = commentAdapter.getItem(position);
        // 需要考虑回复评论的情况
        int deleteCount = 1;
        if (info != null && info.getChildCommentCount() > 0) {
            deleteCount += info.getChildCommentCount();
        }
        dynamicModel.setCommentNumber(dynamicModel.getCommentNumber() - deleteCount);
        headerCommentNumText.setText("评论(" + (dynamicModel.getCommentNumber() > 999 ? "999+" : dynamicModel.getCommentNumber()) + ")");
        commentNumText.setText(dynamicModel.getCommentNumber() > 999 ? "评论(999+)" : "评论(" + dynamicModel.getCommentNumber() + ")");
        // Removed by data position; the header offset is handled inside the adapter.
        commentAdapter.remove(position);
        // When no comments are left, the status view is set to its empty state.
        if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0) {
            statusView.setStatus(MultipleStatusEnum.EMPTY);
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentReplied(DynamicCommentInfo parentComment, DynamicCommentInfo replyComment, int position) {
        dynamicModel.setCommentNumber(dynamicModel.getCommentNumber() + 1);
        headerCommentNumText.setText("评论(" + (dynamicModel.getCommentNumber() > 999 ? "999+" : dynamicModel.getCommentNumber()) + ")");
        commentNumText.setText(dynamicModel.getCommentNumber() > 999 ? "评论(999+)" : "评论(" + dynamicModel.getCommentNumber() + ")");
        // The parent's count plus one is written to the adapter item at the given position, which
        // is then redrawn by the full refresh below.
        commentAdapter.getItem(position).setChildCommentCount(parentComment.getChildCommentCount() + 1);
        commentAdapter.notifyDataSetChanged();
    }
}
