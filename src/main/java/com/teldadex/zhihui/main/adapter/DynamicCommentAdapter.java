/*
 * Draws each DynamicCommentInfo row and wires its three taps: reply, delete, and the reply count,
 * which opens DynamicReplyActivity. A reply opens a CommentDialog, posts a JSON body through
 * commentOnDynamic and, on code 200, hands the server's new comment to the listener. Delete asks
 * for confirmation, calls deleteCommentById and, on code 200, reports the row's position. The
 * request reads articleId, and in type 1 rootCommentId, at send time, so their setters must run
 * before any row is replied to.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.dialog.CommentDialog;
import com.teldadex.zhihui.main.activity.DynamicReplyActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.DynamicCommentInfo;
import com.teldadex.zhihui.main.model.OriginalCommentInfo;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of a dynamic (type 0: each row with its reply count, which opens the replies in
 * DynamicReplyActivity) or the replies under one comment (type 1, the root comment set: each row
 * names the comment it answers). A row's "回复" sends, from the comment dialog, a reply to that row's
 * comment; the author's own row has "删除". The screen hears both through OnCommentActionListener
 * (positions are data positions): the comments screen a reply by onCommentReplied, the replies screen
 * by addReply.
 */
public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicCommentInfo, BaseViewHolder> {

    /**
     * onCommentDeleted is the only method a screen must implement. The other two are empty
     * defaults, so each screen overrides just the one its adapter type calls.
     */
    public interface OnCommentActionListener {
        void onCommentDeleted(int position);

        /**
         * Called only when type is not 1. It passes the row's comment, the comment the server
         * returned and the position captured when the row was bound.
         */
        default void onCommentReplied(DynamicCommentInfo parentComment, DynamicCommentInfo replyComment, int position) {
        }

        /**
         * Called only when type is 1. It gets the same three values as onCommentReplied.
         */
        default void addReply(DynamicCommentInfo oldData, DynamicCommentInfo replyData, int replyPosition) {
        }
    }

    /** DynamicDetailActivity's request code for the replies screen. */
    private static final int REQUEST_REPLIES = 700;

    /**
     * Branches on 0 and 1. Type 1 adds the "回复@" prefix to the content, never shows the reply
     * count, uses rootCommentId as the root and calls addReply instead of onCommentReplied.
     */
    private final int type;
    private final AvatarLoader avatarLoader = new AvatarLoader();
    /**
     * Read in two places: when a reply-count tap opens the replies screen, and when a reply is
     * sent.
     */
    private String articleId;
    /**
     * Read only when type is 1. It becomes commentRootCommentId for every reply sent from this
     * list.
     */
    private long rootCommentId;
    private OnCommentActionListener listener;

    /**
     * No starting data is given; rows must be supplied later through the base adapter.
     */
    public DynamicCommentAdapter(RecyclerView recyclerView, int type) {
        super(recyclerView, R.layout.item_dynamic_comment, null);
        this.type = type;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the avatar URL for an account through the adapter's own AvatarLoader.
     */
    public String getHeadImageUrl(String account) {
        return avatarLoader.buildAvatarUrl(account);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentInfo item, int position, boolean isScrolling) {
        // mContext is cast to Activity here and in the click handlers, so the adapter must be
        // created with an Activity context or binding throws ClassCastException.
        avatarLoader.loadTextAvatarWithActivity((Activity) mContext, item.getHeadImgUrl(),
                helper.getView(R.id.ivHeadImage), item.getName());
        OriginalCommentInfo original = item.getOriginalComment();
        String content = item.getCommentContent();
        // Example: a reply "ok" whose original comment is by X is shown as "回复@X：ok". In type 0,
        // or when there is no original comment, the content is shown unchanged.
        if (type == 1 && original != null) {
            content = "回复@" + original.getName() + "：" + content;
        }
        // Delete shows only when the logged-in account string equals the comment's author id. The
        // reply count shows only in type 0 with a count above zero, e.g. 3 gives "3条回复".
        helper.setText(R.id.tvCommentNickName, item.getName())
                .setText(R.id.tvCommentContent, content)
                .setText(R.id.tvCommentDate, item.getCommentPublishTime())
                .setText(R.id.tvReplyCount, item.getChildCommentCount() + "条回复")
                .setVisible(R.id.tvReplyCount, type == 0 && item.getChildCommentCount() > 0)
                .setVisible(R.id.tvCommentDelete, AppConfig.getAccount().equals(item.getCommentAuthorId()));
        // Each click handler captures the item and position of this bind. The listener therefore
        // receives the position the row had when it was last bound.
        helper.getView(R.id.tvCommentReply).setOnClickListener(v -> showReplyDialog(item, position));
        helper.getView(R.id.tvCommentDelete).setOnClickListener(v -> confirmDelete(item, position));
        // Passes the row, its position, articleId and REQUEST_REPLIES to the replies screen.
        helper.getView(R.id.tvReplyCount).setOnClickListener(v ->
                DynamicReplyActivity.start((Activity) mContext, item, position, articleId, REQUEST_REPLIES));
    }

    /**
     * Builds a Retrofit service from the current host and port on every request, so a changed
     * server address takes effect on the next call.
     */
    private RetrofitService service() {
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
    }

    private void showReplyDialog(DynamicCommentInfo item, int position) {
        CommentDialog dialog = new CommentDialog((Activity) mContext, "回复@" + item.getName());
        dialog.setListener((view, message) -> {
            // The dialog closes before the request starts. On failure the typed message is not
            // kept and only a toast is shown.
            dialog.dismiss();
            JsonObject json = new JsonObject();
            json.addProperty("commentArticleId", articleId);
            // The channel id is the fixed string "701" for every reply.
            json.addProperty("channelId", "701");
            json.addProperty("commentContent", message);
            json.addProperty("commentOriginalCommentId", item.getCommentId());
            // In type 0 the row is itself a root comment, so its id is sent as both the original
            // and the root. In type 1, replying to comment 42 under root 7 sends original 42 and
            // root 7.
            json.addProperty("commentRootCommentId", type == 1 ? rootCommentId : item.getCommentId());
            // Posts the JSON text as an application/json body using the OkHttp 3
            // RequestBody.create(MediaType, String) form.
            service().commentOnDynamic(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                    .enqueue(new Callback<BaseResponse<DynamicCommentInfo>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<DynamicCommentInfo>> call, Response<BaseResponse<DynamicCommentInfo>> response) {
                            // Retrofit gives a null body for a non-2xx response or an empty reply;
                            // both are shown as a network error.
                            BaseResponse<DynamicCommentInfo> body = response.body();
                            if (body == null) {
                                GlobalToastUtils.showNormalShort(R.string.net_error);
                            } else if (body.code == 200) {
                                GlobalToastUtils.showNormalShort("回复成功");
                                // body.result is the comment the server created. Which listener
                                // method gets it depends only on type.
                                if (listener != null && type == 1) {
                                    listener.addReply(item, body.result, position);
                                } else if (listener != null) {
                                    listener.onCommentReplied(item, body.result, position);
                                }
                            } else {
                                // Any code other than 200 shows the server's message and tells no
                                // listener.
                                GlobalToastUtils.showNormalShort(body.message);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<DynamicCommentInfo>> call, Throwable t) {
                            GlobalToastUtils.showNormalShort(R.string.net_error);
                        }
                    });
        });
        dialog.show();
    }

    private void confirmDelete(DynamicCommentInfo item, int position) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setMessage("是否要删除此评论?");
        dialog.setNegativeButton("取消", v -> dialog.dismiss());
        dialog.setPositiveButton("确定", v -> {
            dialog.dismiss();
            // Deletes by the row's comment id. The list changes only if the listener acts on the
            // callback.
            service().deleteCommentById(item.getCommentId()).enqueue(new Callback<BaseResponse<Object>>() {
                @Override
                public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                    BaseResponse<Object> body = response.body();
                    // Only code 200 reports the deletion. The listener gets the position bound
                    // with the row, not a fresh lookup.
                    if (body != null && body.code == 200) {
                        if (listener != null) {
                            listener.onCommentDeleted(position);
                        }
                    } else {
                        // A null body shows "删除失败"; any other failure code shows the server's
                        // message.
                        GlobalToastUtils.showNormalShort(body == null ? "删除失败" : body.message);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            });
        });
        dialog.show();
    }
}
