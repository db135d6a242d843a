/*
 * Shows one parent comment of a dynamic as a list header and pages in its child replies from the
 * server, 20 per request, through a pull-to-refresh and load-more layout. pageNo and totalPages
 * are shared by onRefresh, onLoadMore and the load callbacks, so each request's outcome decides
 * the next page. Replies posted from the dialog, and deletions reported by the adapter, update the
 * list and the reply count at once without reloading. On back, the clicked position and the
 * updated count go back to the launching screen through the activity result.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.dialog.CommentDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicCommentAdapter;
import com.teldadex.zhihui.main.model.DynamicCommentInfo;
import com.teldadex.zhihui.main.model.OriginalCommentInfo;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>类描述：动态评论的回复界面</p>
 */
public class DynamicReplyActivity extends Activity implements View.OnClickListener, OnRefreshLoadMoreListener, DynamicCommentAdapter.OnCommentActionListener {

    private View headerView;
    private AvatarImageView headImage;
    private TextView nickNameView;
    private TextView contentView;
    private TextView dateView;
    private TextView replyView;
    private TextView titleView;

    private SmartRefreshLayout refreshLayout;

    private DynamicCommentAdapter commentAdapter;
    private RecyclerView recyclerView;
    private View footerView;
    private MultipleStatusView statusView;

    /**
     * One-based page of the last load; onLoadMore raises it before a request and the failure paths
     * lower it again.
     */
    private int pageNo = 1;
    /**
     * Stays -1 until a page loads, so onLoadMore's pageNo < totalPages check blocks paging before
     * the first success.
     */
    private int totalPages = -1;
    private String articleId;
    private DynamicCommentInfo commentInfo;
    /**
     * Position of the parent comment in the caller's list; it is read from the launch intent and
     * only echoed back on exit.
     */
    private int clickPosition;
    private CommentDialog replyDialog;

    /**
     * Hands the caller the clicked position and the current child count, which addReply and
     * onCommentDeleted may have changed, so it can update that row without a reload.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("parent_reply_click_position", clickPosition);
        intent.putExtra("comment_count_change", commentInfo.getChildCommentCount());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_reply:
                onBackPressed();
                break;
            case R.id.tvCommentReply:
                // Replying to the parent itself uses its commentId as both the original and the
                // root id. The -1 flows through sendReply into addReply, so the new reply carries
                // no quoted original.
                showReplyDialog(commentInfo.getName(), commentInfo.getCommentId(), commentInfo.getCommentId(), -1);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, false);
        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
        // The status bar mode and transition are set before super.onCreate. Loading starts only if
        // initViews found both the parent comment and the article id, because initViews stops
        // early otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_reply);
        initViews();
        if (null != commentInfo && !TextUtils.isEmpty(articleId)) {
            loadChildComments();
        }
    }

    /**
     * 删除某条回复后刷新列表和回复数量
     */
    @Override
    public void onCommentDeleted(int position) {
        // The count drops by one per deletion even when other replies remain. When the list
        // becomes empty, the same statusView that serves as the empty view switches to EMPTY.
        commentAdapter.remove(position);
        if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0) {
            statusView.setStatus(MultipleStatusEnum.EMPTY);
        }
        commentAdapter.notifyDataSetChanged();
        int count = commentInfo.getChildCommentCount() - 1;
        commentInfo.setChildCommentCount(count);
        titleView.setText(String.format("全部回复(%d)", count));
    }

    /**
     * The extra keys written here must match the ones read in initViews and written back in
     * onBackPressed. The result reaches the caller's onActivityResult under requestCode.
     */
    public static void start(Activity context, DynamicCommentInfo parentReply, int clickPosition, String articleId, int requestCode) {
        Intent intent = new Intent(context, DynamicReplyActivity.class);
        intent.putExtra("data_parent_reply", parentReply);
        intent.putExtra("comment_article_Id", articleId);
        intent.putExtra("parent_reply_click_position", clickPosition);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 加载评论列表
     */
    private void loadChildComments() {
        // The base URL is rebuilt on every call from the host and port AppConfig holds at that
        // moment.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 20);
        // The request asks for the pageNo-th block of 20 children under the parent comment,
        // identified as the root.
        jsonObject.addProperty("rootCommentId", commentInfo.getCommentId());
        service.getCommentChildList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> call, Throwable t) {
                        // Whichever gesture triggered the request is finished, so the refresh or
                        // load-more indicator stops spinning.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Undoes onLoadMore's increment so a retry asks for the same page. For
                        // example, a load from page 2 raises pageNo to 3; if it fails, pageNo
                        // returns to 2.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        commentAdapter.removeAllFooterView();
                        // With nothing shown, the list becomes a network-error placeholder. If
                        // items are already shown, they stay and only a toast appears.
                        if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0) {
                            statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            commentAdapter.setEmptyView(statusView);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            GlobalToastUtils.showErrorShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> call, Response<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> response) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A missing body or result counts as a network error. On a first page with
                        // no items, the error placeholder replaces the list. Otherwise the page
                        // increment is undone and a toast is shown; a failed refresh keeps pageNo
                        // at 1 and keeps the old items.
                        if (null == response || null == response.body() || null == response.body().result) {
                            if (pageNo == 1 && ((commentAdapter.getData() != null && commentAdapter.getData().size() == 0) || commentAdapter.getData() == null)) {
                                commentAdapter.removeAllFooterView();
                                statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                                commentAdapter.setEmptyView(statusView);
                            } else {
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                GlobalToastUtils.showNormalShort(R.string.net_error);
                            }
                        } else {
                            BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>> responseData = response.body();
                            PageRecordResponse<List<DynamicCommentInfo>> dataList = responseData.result;
                            List<DynamicCommentInfo> result = dataList.getRecords();
                            // An empty first page shows the EMPTY placeholder and turns off
                            // load-more. An empty later page falls through to the else branch and
                            // is appended as nothing.
                            if ((result == null || result.size() == 0) && pageNo == 1) {
                                statusView.setStatus(MultipleStatusEnum.EMPTY);
                                commentAdapter.setEmptyView(statusView);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                commentAdapter.removeAllFooterView();
                                // pageNo is taken from the server's current page, not the
                                // requested one. Load-more stays on until current equals the page
                                // count; for example, pages 3 and current 3 disable it and add the
                                // end footer.
                                totalPages = dataList.getPages();
                                pageNo = dataList.getCurrent();
                                refreshLayout.setEnableLoadMore(totalPages != pageNo);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Page 1, whether from the first load or a refresh, replaces the
                                // list; later pages are appended.
                                if (pageNo == 1) {
                                    commentAdapter.setNewData(result);
                                } else {
                                    commentAdapter.addData(result);
                                }
                                if (totalPages == pageNo) {
                                    commentAdapter.addFooterView(footerView);
                                }
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                });
    }


    private void initViews() {
        // Reads the extras that start() writes; clickPosition defaults to 0 when absent.
        commentInfo = (DynamicCommentInfo) getIntent().getSerializableExtra("data_parent_reply");
        clickPosition = getIntent().getIntExtra("parent_reply_click_position", 0);
        articleId = getIntent().getStringExtra("comment_article_Id");
        // The header is inflated without a parent because the adapter attaches it as a list header
        // at the end of this method.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_second_reply_layout, null);
        replyView = headerView.findViewById(R.id.tvCommentReply);
        // Without a parent comment or article id, the method disables the reply button and returns
        // before any other view, the adapter or listeners are set up, so those fields stay null.
        if (null == commentInfo || TextUtils.isEmpty(articleId)) {
            replyView.setEnabled(false);
            return;
        }
        titleView = findViewById(R.id.tvTitle);
        headImage = headerView.findViewById(R.id.ivHeadImage);
        nickNameView = headerView.findViewById(R.id.tvCommentNickName);
        contentView = headerView.findViewById(R.id.tvCommentContent);
        dateView = headerView.findViewById(R.id.tvCommentDate);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rvSendReply);
        findViewById(R.id.close_reply).setOnClickListener(this);
        replyView.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        // The status view starts in LOADING_DATA and serves as the adapter's empty view until the
        // first response changes it.
        statusView = new MultipleStatusView(this);
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        // 评论列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new DynamicCommentAdapter(recyclerView, 1);
        commentAdapter.setEmptyView(statusView);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnCommentActionListener(this);
        // The adapter gets the root comment and article ids so its own actions on reply items can
        // refer to this thread.
        commentAdapter.setRootCommentId(commentInfo.getCommentId());
        commentAdapter.setArticleId(articleId);

        titleView.setText(String.format("全部回复(%d)", commentInfo.getChildCommentCount()));

        // 构造父评论
        // 加载头像
        new AvatarLoader().loadTextAvatarWithActivity(this, commentInfo.getHeadImgUrl(), headImage, commentInfo.getName());
        nickNameView.setText(commentInfo.getName());
        contentView.setText(commentInfo.getCommentContent());
        String time = commentInfo.getCommentPublishTime();
        // Times longer than 16 characters are cut at the last colon, so a timestamp ending in
        // hours, minutes and seconds is shown without the seconds. Shorter strings are shown
        // unchanged.
        if (!TextUtils.isEmpty(time) && time.length() > 16) {
            time = time.substring(0, time.lastIndexOf(":"));
        }
        dateView.setText(time);
        commentAdapter.addHeaderView(headerView);
    }

    /**
     * 对某个评论列表项的回复
     *
     * @param message            回复内容
     * @param commentOriginalId  回复的评论的id
     * @param rootCommentId      根评论的id
     */
    private void sendReply(String message, long commentOriginalId, long rootCommentId, int replyCommentToUser) {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentArticleId", articleId);
        jsonObject.addProperty("channelId", "701");
        jsonObject.addProperty("commentContent", message);
        jsonObject.addProperty("commentOriginalCommentId", commentOriginalId);
        jsonObject.addProperty("commentRootCommentId", rootCommentId);
        service.commentOnDynamic(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .enqueue(new Callback<BaseResponse<DynamicCommentInfo>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<DynamicCommentInfo>> call, Throwable t) {
                        GlobalToastUtils.showNormalShort(R.string.net_error);
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<DynamicCommentInfo>> call, Response<BaseResponse<DynamicCommentInfo>> response) {
                        BaseResponse baseResponse = response.body();
                        if (null != baseResponse) {
                            if (baseResponse.code == 200) {
                                GlobalToastUtils.showNormalShort("回复成功");
                                addReply(commentInfo, (DynamicCommentInfo) baseResponse.result, -1);
                            } else {
                                GlobalToastUtils.showNormalShort(baseResponse.message);
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(R.string.net_error);
                        }
                    }
                });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (pageNo < totalPages) {
            pageNo++;
            loadChildComments();
        }
    }


    /**
     * 回复某人的弹框
     *
     * @param userName 要回复的人
     */
    private void showReplyDialog(String userName, long commentOriginalId, long rootCommentId, int replyCommentToUser) {
        String hint = "回复@" + userName;
        if (replyDialog == null) {
            replyDialog = new CommentDialog(this, hint);
        }
        replyDialog.setHint(hint);
        replyDialog.setListener((dialog, message) -> {
            // The keyboard is hidden while the dialog still has focus; then the dialog is
            // dismissed, and only then does the network send start.
            setKeyboardVisible(false);
            if (null != replyDialog) {
                this.replyDialog.dismiss();
            }
            sendReply(message, commentOriginalId, rootCommentId, replyCommentToUser);
        });
        replyDialog.show();
    }

    /**
     * 打开或者关闭输入法
     */
    public void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        loadChildComments();
    }

    /**
     * 添加到回复里面去
     */
    @Override
    public void addReply(DynamicCommentInfo oldData, DynamicCommentInfo replyData, int replyPosition) {
        commentInfo.setChildCommentCount(commentInfo.getChildCommentCount() + 1); // 追评数量 +1
        titleView.setText(String.format("全部回复(%d)", commentInfo.getChildCommentCount()));
        OriginalCommentInfo reply = new OriginalCommentInfo();
        reply.setCommentId(oldData.getCommentId());
        reply.setCommentAuthorId(oldData.getCommentAuthorId());
        reply.setCommentContent(oldData.getCommentContent());
        reply.setCommentPublishTime(oldData.getCommentPublishTime());
        reply.setHeadImgUrl(oldData.getHeadImgUrl());
        reply.setRootCommentId(oldData.getCommentId());
        reply.setName(oldData.getName());
        reply.setOriginalCommentId(oldData.getCommentId());
        // The displayed name and avatar come from the logged-in account, through the user cache
        // and the adapter, rather than from replyData.
        String uid = AppConfig.getUserAccount();
        String name = UcUserInfoCache.getInstance().getUserName(uid);
        DynamicCommentInfo child = new DynamicCommentInfo();
        child.setCommentAuthorId(replyData.getCommentAuthorId());
        child.setCommentContent(replyData.getCommentContent());
        child.setName(name);
        child.setHeadImgUrl(commentAdapter.getHeadImageUrl(uid));
        child.setCommentId(replyData.getCommentId());
        child.setCommentCreateTimeStr(replyData.getCommentCreateTimeStr());
        child.setCommentPublishTime(replyData.getCommentPublishTime());
        child.setOriginalComment(replyPosition == -1 ? null : reply);
        // 添加到头部
        commentAdapter.getData().add(0, child);
        commentAdapter.notifyDataSetChanged();
    }
}
