/*
 * Renders a text message bubble, including the quoted-message case. In that case the content
 * starts with a reply prefix, and the quoted message is looked up by uuid and shown as a tappable
 * preview above the body. bindContent lays out the bubble first, then splits the content. Each
 * preview branch sets its own text and click behaviour from the quoted message's type.
 * openFileAttachment, reached from the preview of a quoted file, routes to folder, online preview
 * or download screens, and isDocumentFile decides between the last two by extension.
 */
package com.teldadex.sdk.uikit.session.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.activity.ScaleMsgTextActivity;
import com.teldadex.sdk.uikit.session.activity.WatchMessagePictureActivity;
import com.teldadex.sdk.uikit.session.activity.WatchVideoActivity;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

public class TextMessageItem extends MessageItemBase {


    /**
     * Suffixes that isDocumentFile compares against, always lower case with a leading dot.
     */
    private static String[] documentSuffixes = new String[]{".pdf", ".txt", ".doc", ".dot", ".wps", ".wpt", ".docx",
            ".dotx", ".docm", ".dotm", ".rtf", ".xls", ".xlt", ".et", ".xlsx", ".xltx", ".csv", ".xlsm", ".xltm",
            ".ppt", ".pptx", ".pptm", ".ppsx", ".ppsm", ".pps", ".potx", ".potm", ".dpt", ".dps"};

    /**
     * Times of the two most recent recorded clicks, shared by the body and the reply preview, so
     * one click on each within 300 ms also counts as a double click.
     */
    long previousClickTime = 0;
    long lastClickTime = 0;

    // Two clicks within 300 ms open the text in the enlarged view
    private void onTextDoubleClick(String content) {
        // When the adapter reports a fast click the tap is dropped without being recorded, so it
        // cannot pair with the next one.
        if (getAdapter().isFastClick()) {
            return;
        }
        previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        // On the first click previousClickTime is 0, so the interval is the whole epoch time and
        // nothing opens. Clicks at 1000 and 1200 give 200, which opens the view.
        long clickInterval = lastClickTime - previousClickTime;
        if (clickInterval < 300) {
            // Both times are reset so a third quick click starts a new pair instead of opening the
            // view again.
            lastClickTime = 0;
            previousClickTime = 0;
            ScaleMsgTextActivity.start(context, content);
        }
    }

    private void initTextLayout() {
        TextView bodyTextView = (TextView) findView(R.id.nim_message_item_text_body);
        // The click passes getTextContent, which is the full stored content, including any reply
        // prefix.
        bodyTextView.setOnClickListener(v -> onTextDoubleClick(getTextContent()));
        LinearLayout llRootTextLayout = (LinearLayout) findView(R.id.llRootTextLayout);
        // The body always fills the bubble's width and wraps its height, whatever the layout file
        // sets.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) bodyTextView.getLayoutParams();
        rootLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bodyTextView.setLayoutParams(rootLayoutParams);
        if (isLeftSide()) {
            llRootTextLayout.setBackgroundResource(R.drawable.shape_nim_message_item_left_selector);
        } else {
            llRootTextLayout.setBackgroundResource(R.drawable.shape_nim_message_item_right_selector);
        }
    }

    @Override
    protected void bindContent() {
        initTextLayout();
        TextView bodyTextView = (TextView) findView(R.id.nim_message_item_text_body);
        if (isLeftSide()) {
            bodyTextView.setLinkTextColor(context.getResources().getColor(ColorRes.color_blue_1677FF));
        } else {
            bodyTextView.setLinkTextColor(context.getResources().getColor(ColorRes.color_blue_1677FF));
        }
        // The local variable shadows the message field; from here on it holds the text that is
        // shown.
        String message = this.message.getContent();
        // Empty content clears the body and hides the reply layout, and binds nothing further.
        if (TextUtils.isEmpty(message)) {
            bodyTextView.setText("");
            findView(R.id.llReplyLayout).setVisibility(View.GONE);
            return;
        }
        LinearLayout llReplyLayout = (LinearLayout) findView(R.id.llReplyLayout);
        TextView tvReplyMessage = (TextView) findView(R.id.tvReplyMessage);
        // Replies are formatted as "[reply:<uuid of the quoted message>]<text>"
        if (message.startsWith("[reply:") && message.contains("]")) {
            llReplyLayout.setVisibility(View.VISIBLE);
            // Index 7 is the length of "[reply:". For "[reply:abc]hi" the uuid is "abc" and the
            // body becomes "hi". Both cuts use the first "]".
            String uuid = message.substring(7, message.indexOf("]"));
            message = message.substring(message.indexOf("]") + 1);
            if (!TextUtils.isEmpty(message)) {
                // Only CR-LF pairs in either order are removed; a lone "\n" stays.
                if (message.contains("\n\r")) {
                    message = message.replace("\n\r", "");
                }
                if (message.contains("\r\n")) {
                    message = message.replace("\r\n", "");
                }
            }
            // The quoted message is looked up once per bind and captured by the listener below.
            // Null means it was not found, which both the listener and the preview text report as
            // withdrawn.
            IMMessage replyMessage = MessageDao.findMsgById(uuid);
            llReplyLayout.setOnClickListener(v -> {
                if (replyMessage == null) {
                    GlobalToastUtils.showNormalShort("引用消息已撤回");
                    return;
                }
                // The null check comes before the fast-click check, so a missing quote always
                // shows its toast.
                if (getAdapter().isFastClick()) return;
                switch (replyMessage.getMsgType()) {
                    case image:
                        WatchMessagePictureActivity.start(context, replyMessage);
                        break;

                    case location:
                        if (LoginHelper.getLocationProvider() != null) {
                            // The attachment is cast without a check, so a location message must
                            // carry a LocationAttachment.
                            LocationAttachment attachment = (LocationAttachment) replyMessage.getAttachment();
                            LoginHelper.getLocationProvider().openMap(context, attachment.getLongitude(), attachment.getLatitude(), attachment.getAddress());
                        }
                        break;

                    case file:
                        openFileAttachment(context, replyMessage);
                        break;

                    case video:
                        WatchVideoActivity.start(context, replyMessage);
                        break;

                    default:
                        break;
                }
            });
            // The body shows the text after the prefix, with the CR-LF pairs removed.
            setTextWithLinks(bodyTextView, message);
            // The preview starts with no click or link handling; only the text and broadcast
            // branches below install a click listener again.
            tvReplyMessage.setOnClickListener(null);
            tvReplyMessage.setMovementMethod(null);
            tvReplyMessage.setClickable(false);
            if (replyMessage == null) {
                tvReplyMessage.setText("引用消息已撤回");
                // Returns with the reply layout visible and the body already set.
                return;
            }
            String nick = TeamDataCache.getInstance().getTeamMemberDisplayName(replyMessage.getSessionId(), replyMessage.getFromAccount());
            if (replyMessage.getMsgType() == MsgTypeEnum.text) {
                tvReplyMessage.setLinkTextColor(context.getResources().getColor(ColorRes.color_blue_1677FF));
                String messageContent = replyMessage.getContent();
                // A quoted message that is itself a reply shows only its own text. For example,
                // "[reply:x]ok" becomes "ok".
                if (messageContent.startsWith("[reply:") && messageContent.contains("]")) {
                    messageContent = messageContent.substring(messageContent.indexOf("]") + 1);
                }
                if (messageContent.contains("\n\r")) {
                    messageContent = messageContent.replace("\n\r", "");
                }
                if (messageContent.contains("\r\n")) {
                    messageContent = messageContent.replace("\r\n", "");
                }
                // The nickname and text are joined with three spaces and a newline before the
                // emoji and link formatting.
                RichTextHelper.setEmojiTextWithReply(context, tvReplyMessage, nick + "   \n" + messageContent, 0);
                tvReplyMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // A double click here opens the quoted message's raw content, prefix included.
                tvReplyMessage.setOnClickListener(v -> onTextDoubleClick(replyMessage.getContent()));
            } else if (replyMessage.getMsgType() == MsgTypeEnum.image) {
                tvReplyMessage.setText(nick + "\n" + "[图片]");
            } else if (replyMessage.getMsgType() == MsgTypeEnum.video) {
                tvReplyMessage.setText(nick + "\n" + "[视频]");
            } else if (replyMessage.getMsgType() == MsgTypeEnum.audio) {
                tvReplyMessage.setText(nick + "\n" + "[语音]");
            } else if (replyMessage.getMsgType() == MsgTypeEnum.file) {
                FileAttachment attachment = (FileAttachment) replyMessage.getAttachment();
                tvReplyMessage.setText(nick + "\n" + "[文件] " + attachment.getFileName());
            } else if (replyMessage.getMsgType() == MsgTypeEnum.location) {
                LocationAttachment attachment = (LocationAttachment) replyMessage.getAttachment();
                tvReplyMessage.setText(nick + "\n" + "[位置] " + attachment.getAddress());
            } else if (replyMessage.getMsgType() == MsgTypeEnum.broadcast) {
                BroadcastAttachment attachment = (BroadcastAttachment) replyMessage.getAttachment();
                // Broadcasts whose attachment resource is "cmsShare" show their content bare; all
                // others get the label before it.
                if (attachment != null && "cmsShare".equals(attachment.getResource())) {
                    tvReplyMessage.setText(nick + "\n" + replyMessage.getContent());
                } else {
                    tvReplyMessage.setText(nick + "\n" + "[Ding消息]" + replyMessage.getContent());
                }
                tvReplyMessage.setOnClickListener(v -> ScaleMsgTextActivity.start(context, replyMessage.getContent()));
            }
            // Returns so the reply layout is not hidden by the plain-message path below.
            return;
        }
        llReplyLayout.setVisibility(View.GONE);
        // A plain message shows getTextContent unchanged, so a subclass overriding it changes what
        // is displayed.
        setTextWithLinks(bodyTextView, getTextContent());
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected int getBubblePaddingResId() {
        return 0;
    }

    @Override
    protected int getBubbleBackgroundResId() {
        return 0;
    }

    @Override
    protected void findViews() {
    }

    protected String getTextContent() {
        return message.getContent();
    }

    /**
     * The context must be an Activity, because each route casts it to start the screen for a
     * result, each with its own request code. The attachment is cast to FileAttachment without a
     * check.
     */
    static void openFileAttachment(Context context, IMMessage message) {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (attachment.isFolder()) {
            LogUtils.a("文件夹预览");
            String accessToken = SDKSharedPreferences.getInstance().getAccessToken();
            // A folder can only be opened with an access token; without one a toast is shown and
            // nothing is started.
            if (accessToken == null) {
                GlobalToastUtils.showNormalShort("暂不支持文件夹查看和下载");
            } else {
                String ixteroUrl = UikitCache.getInstance().getWebBaseUrl();
                String folderUrl = ixteroUrl + "?token=" + accessToken + "&redirect=";
                String name = attachment.getFileName();
                String arguments = "/folder/list?username=" + SDKGlobal.currAccount() + "&uuids=" + message.getUuid() + "&name=" + name + "&scenes=folder";
                // The whole redirect path is URL-encoded as one value, so its own "&" and "=" do
                // not split the outer query. The file name is inserted into it without separate
                // encoding.
                arguments = EncodeUtils.urlEncode(arguments);
                folderUrl += arguments;
                ARouter.getInstance()
                        .build("/app/WebFileWordActivity")
                        .withString("url", folderUrl)
                        .withString("title", "文件夹预览")
                        .navigation((Activity) context, 123);
            }
        } else if (isDocumentFile(attachment.getExtension())) {
            LogUtils.a("文件预览");
            String url = UikitCache.getInstance().getFilePreviewUrl();
            // The message uuid is appended with "&", so the configured preview URL is expected to
            // already contain a query.
            url = url + "&messageId=" + message.getUuid();
            ARouter.getInstance()
                    .build("/app/FileOnlinePreviewActivity")
                    .withString("url", url)
                    .withString("title", "文件预览")
                    .navigation((Activity) context, 124);
        } else {
            LogUtils.a("文件下载");
            ARouter.getInstance()
                    .build("/app/FileDownloadActivity")
                    .withSerializable("INTENT_EXTRA_DATA", message)
                    .withString("title", "文件下载")
                    .navigation((Activity) context, 125);
        }
    }

    /**
     * True when the extension equals a listed suffix, with or without its leading dot. For
     * example, "pdf" matches ".pdf".
     */
    public static boolean isDocumentFile(String extension) {
        for (String suf : documentSuffixes) {
            if (suf.equals(extension) || suf.equals("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats emoji and reply text, then sets LinkMovementMethod so links inside the text respond
     * to taps. It also attaches the long-click listener, which is not set anywhere else in this
     * class.
     */
    private void setTextWithLinks(TextView textView, String text) {
        RichTextHelper.setEmojiTextWithReply(context, textView, text, 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(longClickListener);
    }
}
