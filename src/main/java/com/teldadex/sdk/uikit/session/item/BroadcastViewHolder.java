/*
 * Binds a broadcast-attachment message into one of three layouts: a share card when the attachment
 * resource is "cmsShare", an image-and-text notice when the session id is "notice_broadcast", and
 * a titled broadcast card for any other session. After the branch, bindContent adjusts the ding
 * icon, the divider and a "see detail" row that apply to every layout. Taps on the share card or
 * the detail row go through openDetailUrl, which fills placeholders in the detail URL and picks a
 * target screen from the URL text or the attachment resource. loadThumb and setThumbSize size the
 * notice image from a local file or the attachment dimensions and load it within the screen-width
 * limits below.
 */
package com.teldadex.sdk.uikit.session.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.session.bean.SecretaryData;
import com.teldadex.sdk.uikit.util.text.image.ImageHelper;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;

public class BroadcastViewHolder extends MessageItemBase {

    /**
     * Maximum thumbnail width is 0.9375 of the screen width; a 1080 px screen gives (int) 1012.5 =
     * 1012. Every load call in this class passes this value for both the width and the height
     * bound.
     */
    public static int getImageMaxWidth() {
        return (int) (DensityUtils.screenWidth * 0.9375);
    }

    /**
     * Maximum thumbnail height is half the maximum width; a 1080 px screen gives (int) 506.25 =
     * 506. It is used only when setThumbSize scales the view.
     */
    public static int getImageMaxHeight() {
        return (int) (DensityUtils.screenWidth * 0.46875);
    }

    @Override
    protected void bindContent() {
        // Long presses on the outer content layout go to the listener inherited from the base
        // class, so the row behaves the same in every layout.
        findView(R.id.ding_content_layout).setOnLongClickListener(longClickListener);

        LinearLayout messageBroadBox = (LinearLayout) findView(R.id.message_broadcast_layout);
        LinearLayout shareBox = (LinearLayout) findView(R.id.shareLayout);
        TextView shareTitle = (TextView) findView(R.id.shareTitle);
        TextView shareContent = (TextView) findView(R.id.shareContent);
        MsgThumbImageView image = (MsgThumbImageView) findView(R.id.shareImage);

        // The broadcast box is shown by default, and the share branch hides it again.
        messageBroadBox.setVisibility(View.VISIBLE);
        TextView title = (TextView) findView(R.id.broadcast_title);
        ImageView dingIcon = (ImageView) findView(R.id.dingIcon);
        View vBroadcastLine = findView(R.id.vBroadcastLine);
        TextView content = (TextView) findView(R.id.broadcast_content);
        LinearLayout detailLayout = (LinearLayout) findView(R.id.broadcast_see_detail_layout);
        TextView detailView = (TextView) findView(R.id.broadcast_see_detail);
        MsgThumbImageView imageview = (MsgThumbImageView) findView(R.id.broadcast_img);

        String sessionId = message.getSessionId();

        // The cast relies on the registry routing BroadcastAttachment and its subclasses to this
        // holder.
        BroadcastAttachment broadcastAttachment = (BroadcastAttachment) message.getAttachment();
        String theme = broadcastAttachment.getTheme();
        String contentText = message.getContent();

        LogUtils.a("content : " + message.getContent() + " theme : " + theme + " sessionId " + sessionId);

        // The share card is chosen on the resource alone, whatever the session id. Its image URL
        // is read from the message's local extension under "themeImgUrl" and loaded into a square
        // of max-width sides.
        if (broadcastAttachment != null && "cmsShare".equals(broadcastAttachment.getResource())) {
            shareBox.setVisibility(View.VISIBLE);
            messageBroadBox.setVisibility(View.GONE);
            shareTitle.setText(theme);
            shareContent.setText(contentText);
            // This spannable replaces the plain text set on the line before, so the mention
            // formatting is what the user sees.
            shareContent.setText(MentionSpans.toSpannable(contentText, context));
            String themeImgUrl = message.getLocalExtension().get("themeImgUrl").toString();
            String uuid = message.getUuid();
            image.load(false, themeImgUrl, uuid, getImageMaxWidth(), getImageMaxWidth(), getImageCorner());
            // A tap does nothing when the attachment has no detail URL.
            findView(R.id.shareLayout).setOnClickListener(v -> {
                String detailUrl = broadcastAttachment.getDetailUrl();
                if (com.blankj.utilcode.util.StringUtils.isEmpty(detailUrl)) return;
                openDetailUrl(broadcastAttachment, detailUrl);
            });
            findView(R.id.shareLayout).setOnLongClickListener(longClickListener);

        } else if (broadcastAttachment != null && "notice_broadcast".equals(sessionId)) {
            shareBox.setVisibility(View.GONE);
            messageBroadBox.setVisibility(View.VISIBLE);
            content.setText(contentText);
            imageview.setVisibility(View.VISIBLE);
            String path = broadcastAttachment.getPath();
            String thumbPath = broadcastAttachment.getThumbPath();
            String url = broadcastAttachment.getUrl();

            // A thumbnail path wins, and it is loaded with isOriginal false; the original path is
            // only used when no thumbnail exists.
            if (!TextUtils.isEmpty(thumbPath)) {
                loadThumb(imageview, thumbPath, false);
            } else if (!TextUtils.isEmpty(path)) {
                loadThumb(imageview, path, true);
            } else {
                // With no local file, the placeholder is shown first. If the attachment status is
                // transferred, def or fail, the progress is reset; otherwise the remote URL is
                // loaded when present. In this fallback the title is shown and the image view ends
                // up hidden.
                loadThumb(imageview, null, false);
                AttachStatusEnum status = message.getAttachStatus();
                if (status == AttachStatusEnum.transferred || status == AttachStatusEnum.def || status == AttachStatusEnum.fail) {
                    resetProgress();
                } else if (!TextUtils.isEmpty(url)) {
                    imageview.load(false, url, message.getUuid(), getImageMaxWidth(), getImageMaxWidth(), getImageCorner());
                }
                title.setVisibility(View.VISIBLE);
                title.setText(theme);
                imageview.setVisibility(View.GONE);
            }
        } else if (broadcastAttachment != null && !"notice_broadcast".equals(sessionId)) {
            shareBox.setVisibility(View.GONE);
            messageBroadBox.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setText(theme);
            content.setText(contentText);
            messageBroadBox.setOnClickListener(v -> {
                // The holder's current message is read when the tap happens, not when the listener
                // was created.
                IMMessage message = this.message;
                if (message == null || message.getConfig() == null || !message.getConfig().enableDing) {
                    return;
                } else {
                    //打开h5详情
                    if (getAdapter().isFastClick()) {
                        // The tap is dropped when the adapter's isFastClick check returns true.
                        return;
                    }

                    // The URL is built as base URL + "/detail?token=<access token>&uri=<message
                    // uuid>". It is launched for a result with request code 128, so the context
                    // must be an Activity.
                    String dingUrl = UikitCache.getInstance().getBaseUrl() + "/detail";
                    String url = dingUrl + "?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&uri=" + message.getUuid();
                    ARouter.getInstance().build("/app/DINGMsgBrowserActivity")
                            .withString("url", url)
                            .withString("title", context.getString(R.string.ding_message))
                            .navigation((Activity) context, 128);
                }
            });
        }

        // The icon and the divider are set on every bind before the check. A ding-enabled message
        // with an empty theme then shows the ding icon instead of the title and hides the divider.
        dingIcon.setVisibility(View.GONE);
        vBroadcastLine.setVisibility(View.VISIBLE);
        if (message.getConfig() != null && message.getConfig().enableDing) {
            if (com.blankj.utilcode.util.StringUtils.isEmpty(theme)) {
                title.setText("Ding消息");
                title.setVisibility(View.GONE);
                dingIcon.setVisibility(View.VISIBLE);
                vBroadcastLine.setVisibility(View.GONE);
            }
        }

        // A non-empty detail URL shows the detail row, turns the content dark grey at 16 sp and
        // makes the title bold. The bold flag lives on the title's Paint, so the else branch has
        // to clear it, or it would stay set from an earlier bind.
        String detailUrl = broadcastAttachment.getDetailUrl();
        if (!TextUtils.isEmpty(detailUrl)) {
            detailLayout.setVisibility(View.VISIBLE);
            content.setTextColor(Color.parseColor("#333333"));
            content.setTextSize(16);
            Paint paint = title.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            detailView.setOnClickListener(v -> {
                openDetailUrl(broadcastAttachment, detailUrl);
            });
        } else {
            detailLayout.setVisibility(View.GONE);
            Paint paint = title.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(false);
            }
        }
    }

    /**
     * Fills placeholders in the URL and appends clienttype=1. It then routes on the first rule
     * that matches, in this order: dynamic article, articleMsgList resource, daylyAlert resource,
     * attendance path, browsertype=2, the two JSON-bearing scheme URLs, a file-update theme, and
     * finally the general web view. The order matters because one URL can match several rules.
     */
    private void openDetailUrl(BroadcastAttachment broadcastAttachment, String detailUrl) {
        LogUtils.a("detailUrl : " + detailUrl);
        // The session-id placeholder gets the URL-encoded access token, while the "#authtoken"
        // placeholder further down gets the raw token.
        detailUrl = detailUrl.replace("ixtero_session_id", StringUtils.encode(SDKSharedPreferences.getInstance().getAccessToken()));
        // For example, "/p" becomes "/p?clienttype=1" and "/p?a=1" becomes "/p?a=1&clienttype=1".
        detailUrl = detailUrl + (detailUrl.contains("?") ? "&clienttype=1" : "?clienttype=1");
        if (detailUrl.contains("ixtero_user_name")) {
            detailUrl = detailUrl.replace("ixtero_user_name", SDKGlobal.currAccount());
        }
        if (detailUrl.contains("#authtoken")) {
            detailUrl = detailUrl.replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken());
        }
        //如果是公共平台打开定制动态详情页
        if (detailUrl.contains("dynamic") && detailUrl.contains("articleId=")) {
            // The article id comes from the query parameters of the already substituted URL.
            Map<String, String> urlParams = StringUtils.parseUrlParams(detailUrl);
            String articleId = urlParams.get("articleId");
            ARouter.getInstance().build("/app/DynamicDetailActivity")
                    .withString("articleId", articleId).navigation();

        } else if (broadcastAttachment != null && TextUtils.equals("articleMsgList", broadcastAttachment.getResource())) {
            //跳转到定制新闻页
            String newsType = "5";
            // This reads the attachment's raw detail URL, not the substituted one. newsType stays
            // "5" unless "&type=" is present; then it takes everything after "&type=" to the end
            // of the string, so "...&type=3" gives "3".
            String attachmentDetailUrl = broadcastAttachment.getDetailUrl();
            if (!TextUtils.isEmpty(attachmentDetailUrl) && attachmentDetailUrl.contains("&type=")) {
                newsType = attachmentDetailUrl.substring(attachmentDetailUrl.indexOf("&type=") + "&type=".length());
            }

            ARouter.getInstance().build("/app/DynamicNewsActivity")
                    .withString("news_type", newsType).navigation();
        } else if (broadcastAttachment != null && "daylyAlert".equals(broadcastAttachment.getResource())) {
            // The schedule is identified by the "id" query parameter.
            Map<String, String> urlParams = StringUtils.parseUrlParams(detailUrl);
            String scheduleUri = urlParams.get("id");
            ARouter.getInstance().build("/app/ScheduleDetailActivity")
                    .withString("schedule_uri", scheduleUri).navigation();
        } else if (!TextUtils.isEmpty(detailUrl) && detailUrl.contains("/sys/attend/")) {
            //打卡新页面
            ARouter.getInstance().build("/app/DakaLocationActivity")
                    .withString("web_title_name", "签到服务")
                    .withString("web_url", detailUrl)
                    .navigation();
        } else if (!TextUtils.isEmpty(detailUrl) && detailUrl.contains("browsertype=2")) {
            //用其他浏览器打开
            Intent intent = new Intent();
            // ACTION_VIEW hands the URL to whichever external app handles it, and it is started
            // from the context cast to Activity.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(detailUrl));
            ((Activity) context).startActivity(intent);
        } else if (!TextUtils.isEmpty(detailUrl) && detailUrl.startsWith("lingzhu:")
                && detailUrl.contains("org_apply_list")) {
            //联系人禁回申请列表
            int start = detailUrl.indexOf("{");
            int end = detailUrl.lastIndexOf("}") + 1;
            detailUrl = detailUrl.substring(start, end);

            Gson gson = new Gson();
            SecretaryData secretaryData = gson.fromJson(detailUrl, SecretaryData.class);
            ARouter.getInstance().build("/app/ContactJoinRequestActivity")
                    .withString("organize_id", secretaryData.getDomainUri())
                    .navigation();
        } else if (!TextUtils.isEmpty(detailUrl) && detailUrl.startsWith("lingzhu:")
                && detailUrl.contains("franchisee_apply_list")) {
            //加盟商申请列表
            int start = detailUrl.indexOf("{");
            // Same JSON extraction as the branch above; here the parsed domain uri goes to a
            // different screen under the key "fkDomain".
            int end = detailUrl.lastIndexOf("}") + 1;
            detailUrl = detailUrl.substring(start, end);

            Gson gson = new Gson();
            SecretaryData secretaryData = gson.fromJson(detailUrl, SecretaryData.class);
            ARouter.getInstance().build("/app/AllyHandleActivity")
                    .withString("fkDomain", secretaryData.getDomainUri())
                    .navigation();
        } else if (broadcastAttachment.getTheme() != null && broadcastAttachment.getTheme().contains("文件更新")) {
            // A theme containing the file-update text opens the preview screen for a result with
            // request code 125.
            ARouter.getInstance().build("/app/FileOnlinePreviewActivity")
                    .withString("url", detailUrl)
                    .withString("title", "文件预览")
                    .withBoolean("forced_closure", false)//文件更新退出时要触发操作
                    .navigation((Activity) context, 125);
        } else {
            // Fallback: the general web view opens for a result with request code 120, titled with
            // the theme. null2Length0 turns a null theme into an empty string.
            String pageTitle = broadcastAttachment.getTheme();
            pageTitle = com.blankj.utilcode.util.StringUtils.null2Length0(pageTitle);
            ARouter.getInstance().build("/app/WebViewGeneralActivity")
                    .withString("url", detailUrl)
                    .withString("title", pageTitle)
                    .withBoolean("forced_closure", true)
                    .navigation((Activity) context, 120);
        }
    }

    /**
     * The view is sized first so the image loads into its final bounds. A null path shows the
     * default drawable instead of loading.
     */
    private void loadThumb(MsgThumbImageView imageView, String thumb, boolean isOriginal) {
        setThumbSize(imageView, thumb);
        if (thumb != null) {
            imageView.load(isOriginal, thumb, message.getUuid(), getImageMaxWidth(), getImageMaxWidth(), getImageCorner());
        } else {
            imageView.setImageResources(R.drawable.nim_image_default, getImageCorner());
        }
    }


    /**
     * Image bounds come from the local file when a path is given. If that yields nothing, they
     * fall back to the width and height of an image or video attachment. When neither gives
     * bounds, the view size is left unchanged; otherwise ImageHelper scales the bounds to fit the
     * max width and height.
     */
    private void setThumbSize(MsgThumbImageView imageView, String thumbPath) {
        // first, compute the size of image view
        int[] bounds = null;

        if (thumbPath != null) {
            File file = new File(thumbPath);
            bounds = ImageUtils.getImageSize(file);
        }
        if (bounds == null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment msgAttachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{msgAttachment.getWidth(), msgAttachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment msgAttachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{msgAttachment.getWidth(), msgAttachment.getHeight()};
            }
        }

        if (bounds != null) {
            ImageHelper.ThumbSize size = ImageHelper.getThumbSize(bounds[0], bounds[1], getImageMaxWidth(), getImageMaxHeight());
            applySize(size.width, size.height, imageView);
        }
    }

    /**
     * Every load and placeholder call in this class gets 0 as its corner value.
     */
    private int getImageCorner() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_broadcast ;
    }

    @Override
    protected int getBubbleBackgroundResId() {
        return 0;
    }

    @Override
    protected int getBubblePaddingResId() {
        return 0;
    }

    /**
     * Left empty because bindContent looks its views up with findView on every bind.
     */
    @Override
    protected void findViews() {

    }

    /**
     * Only rows of the "notice_broadcast" session are centered, the same session that gets the
     * notice layout.
     */
    @Override
    protected boolean isCenterContent() {
        String sessionId = message.getSessionId();
        return "notice_broadcast".equals(sessionId);
    }

}
