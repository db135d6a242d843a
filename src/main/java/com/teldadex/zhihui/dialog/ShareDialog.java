/*
 * Shows a bottom sheet with three ways to share one DynamicModel, plus a cancel option. The
 * article can go to a friend picked in the contact selector, be forwarded as a new post, or be
 * sent to WeChat as a web-page message. Each option dismisses the sheet before acting. The
 * constructor also stores the article in the static field MainActivity.shareDynamic.
 */
package com.teldadex.zhihui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.ContactSelectType;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.activity.DynamicForwardActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.tencent.liteav.GlobalToastUtils;

public class ShareDialog extends Dialog {
    private Context context;
    private DynamicModel article;

    public ShareDialog(@NonNull Context context, DynamicModel article) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.article = article;
        // This assignment happens at construction, not when an option is picked, so creating the
        // dialog alone replaces any earlier value.
        MainActivity.shareDynamic = article;
    }

    private void bindShareOptions() {
        findViewById(R.id.shareToSession).setOnClickListener(v -> {
            dismiss();
            // 会话列表
            Option option = new Option();
            option.title = context.getString(R.string.object_selector);
            option.type = ContactSelectType.FRIEND;
            option.multi = false;
            // The selector allows a single selection from friends, since multi is false, and is
            // started with request code 523.
            option.maxSelectNum = 4;
            LoginHelper.startContactSelector(context, option, 523);
        });
        findViewById(R.id.shareToDynamic).setOnClickListener(v -> {
            dismiss();
            // 不可转发原动态已删除的动态
            if (article.getArticleType() == 5 && article.getOrignArticleVO() == null) {
                GlobalToastUtils.showNormalShort("不可转发已删除的动态");
                return;
            }
            // 转发到动态
            DynamicForwardActivity.start(context, article);
        });
        findViewById(R.id.shareToWechat).setOnClickListener(v -> {
            dismiss();
            shareToWechat();
        });
        findViewById(R.id.cancelShare).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Anchors the sheet to the bottom edge at full screen width and at the height of its
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindShareOptions();
    }

    /**
     * Stops with a toast when WeChat is not installed or the article has no share URL. Otherwise
     * it builds a web-page message titled with the author name followed by "的动态" and sends it to a
     * WeChat chat.
     */
    private void shareToWechat() {
        WeChatShareHelper shareHelper = WeChatShareHelper.getInstance(context);
        if (!shareHelper.isWeChatInstalled(context)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        final String shareUrl = article.getShareUrl();
        if (StringUtils.isEmpty(shareUrl)) {
            GlobalToastUtils.showNormalShort("分享地址获取失败");
            return;
        }
        // Mention spans are flattened to plain text. If nothing is left, a fallback is chosen by
        // article type: type 1 gives "分享了图片", type 2 gives "分享了视频", and any other type gives
        // "分享动态".
        String content = MentionSpans.toSpannable(article.getArticleContent(), context).toString();
        if (StringUtils.isEmpty(content)) {
            switch (article.getArticleType()) {
                case 1:
                    content = "分享了图片";
                    break;
                case 2:
                    content = "分享了视频";
                    break;
                default:
                    content = "分享动态";
                    break;
            }
        }
        WeChatShareHelper.ShareMessage message = (WeChatShareHelper.ShareMessage) shareHelper.createWebPageMessage(
                article.getArticleAuthorName() + "的动态", content, shareUrl, R.drawable.ic_launcher);
        // 0: 分享到微信会话
        shareHelper.share(message, 0);
    }

}
