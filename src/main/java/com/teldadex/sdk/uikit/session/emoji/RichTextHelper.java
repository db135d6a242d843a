/*
 * Turns raw chat message strings into styled Spannable text and puts it on views. The entry points
 * differ in how they handle a message of the form [reply:<id>]<text>: some expand it into a quoted
 * header built from the stored replied message, and others collapse it to a short reply prefix.
 * After that, emoticon codes matched by EmojiProvider become scaled ImageSpans, anchor tags or
 * bare URLs become clickable links, and a draft prefix or a search keyword may be colored.
 * buildLinkedText and appendLinkedText pass their URL matches through shared static lists, so the
 * first must run right before the second.
 */
package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.ui.widget.textview.ShowAllTextView;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.session.helper.SpannableBuilder;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextHelper {
    /**
     * Non-greedy, so each match runs from <a to the nearest following </a>.
     */
    private static Pattern anchorPattern = Pattern.compile("<a.*?>.*?</a>");
    /**
     * Parallel to linkRanges: entry i holds the text of the i-th URL match and linkRanges entry i
     * holds its offsets. Every buildLinkedText call clears and refills both, and appendLinkedText
     * reads them.
     */
    static LinkedList<String> linkTexts = new LinkedList<>();
    static LinkedList<LinkRange> linkRanges = new LinkedList<>();
    static Matcher linkMatcher;
    private static String URL_REGEX = "(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]|[^0-9A-Za-z_!~*'.;?:@&=+$/,%#-]))";
    static Pattern urlPattern = Pattern.compile(URL_REGEX);

    /**
     * Shows a reply as a quoted header without a time, with emoji at half size; no links are
     * built.
     */
    public static void setEmojiText(Context context, View view, String str, int size) {
        setEmojiTextSized(context, view, str, size, 0.5f);
    }

    /**
     * Collapses any reply to a short prefix and makes anchor tags clickable.
     */
    public static void setEmojiTextSpannable(Context context, View view, String str, int size) {
        SpannableString spannable = toEmojiSpannable(context, str, 0.5f, size);
        setSpannableToView(view, spannable);
    }

    /**
     * Shows a reply with a timed quoted header and turns bare URLs into clickable links.
     */
    public static void setEmojiTextWithReply(Context context, View view, String str, int size) {
        SpannableBuilder spannable = buildReplyText(context, str, 0.5f, size);
        setRichTextToView(view, spannable);
    }
    /**
     * Appends the expanded reply text after the existing span, so the full-text view receives both
     * in one builder.
     */
    public static void appendEmojiToFullText(Context context, ShowAllTextView view, SpannableString originalSpan, String replyText, int verticalAlignment) {
        SpannableBuilder builder = new SpannableBuilder();
        builder.append(originalSpan);
        builder.append(buildReplyText(context, replyText, 0.5F, verticalAlignment));
        view.setFullText(builder);

    }

    /**
     * Links are not attached here, and the emoji spannable goes to AitHelper.replaceAitForeground
     * together with the original string before it is shown.
     */
    public static void setAitEmojiText(Context context, View view, String str, int size, float scale) {
        SpannableString emojiSpannable = buildEmojiSpannable(context, str, scale, size, false);
        AitHelper.replaceAitForeground(str, emojiSpannable);
        setSpannableToView(view, emojiSpannable);
    }
    /**
     * Expands [reply:<id>]<text> into a gray quoted block followed by the reply text. For
     * [reply:42]hi, message 42 is looked up; if it is found, content becomes an opening quote, the
     * sender's display name, the formatted time, a line break, the replied text, a line break, the
     * full-width underscore separator, then hi. If the id is unknown, content is used unchanged.
     */
    private static SpannableBuilder buildReplyText(Context context, String content, float scale, int verticalAlignment){
        if (TextUtils.isEmpty(content))
            content = "";

        boolean containReply = false;
        if (!TextUtils.isEmpty(content) && content.toString().startsWith("[reply:") && content.indexOf("]") >= 0) {//以[reply为起点，]为终点之间的内容为被回复的消息Id
            String tmp = content.toString();
            String oldMsgId = tmp.substring("[reply:".length(), tmp.indexOf("]"));//这是被回复的消息的Id
            String realMsg = tmp.substring(tmp.indexOf("]") + 1, tmp.length());//这是回复的消息内容
            IMMessage repliedMsg = MessageDao.findMsgById(oldMsgId);
            if (repliedMsg != null) {
                containReply = true;
                String time = TimeFormatUtils.formatTime(repliedMsg.getTime(), false);
                String oldMsgContent = repliedMsg.getContent();
                // A replied message that was itself a reply keeps only its own text, so quotes do
                // not nest.
                if (!TextUtils.isEmpty(oldMsgContent) && oldMsgContent.startsWith("[reply:")) {
                    oldMsgContent = oldMsgContent.substring(oldMsgContent.indexOf("]") + 1);
                }
                // One leading CRLF or LFCR pair is dropped so the quote does not start with an
                // empty line.
                if (!TextUtils.isEmpty(oldMsgContent) && (oldMsgContent.startsWith("\n\r") || oldMsgContent.startsWith("\r\n"))) {
                    oldMsgContent = oldMsgContent.substring(2);
                }
                String _replyedSender = TeamDataCache.getInstance().getTeamMemberDisplayName(repliedMsg.getSessionId(), repliedMsg.getFromAccount());
                String firstpart;
                // Image and file messages appear as a fixed bracketed label instead of their
                // content.
                if (repliedMsg.getAttachment() instanceof ImageAttachment) {
                    oldMsgContent = "[图片]";
                    firstpart = "“" + _replyedSender + "  " + time + "  \r\n" + oldMsgContent;
                } else if (repliedMsg.getAttachment() instanceof FileAttachment) {
                    oldMsgContent = "[文件]";
                    firstpart = "“" + _replyedSender + "  " + time + "  \r\n" + oldMsgContent;
                } else {
                    firstpart = "“" + _replyedSender + "  " + time + "  \r\n" + oldMsgContent;
                }
                content = firstpart + "\r\n＿＿＿＿＿＿＿＿＿＿＿" + realMsg;
            }
        }
        // Emoji offsets below come from content and are applied to this builder, which holds the
        // same characters as content when it carried no clickable span.
        SpannableBuilder spannable = buildLinkedText(content, context);
        Matcher matcher = EmojiProvider.getPattern().matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emoticon = content.substring(start, end);
            Drawable drawable = loadEmojiDrawable(context, emoticon, scale);

            if (drawable != null) {
                // verticalAlignment is passed straight to ImageSpan as its alignment.
                ImageSpan span = new ImageSpan(drawable, verticalAlignment);
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Grays everything from the opening quote through the end of the separator; the reply text
        // after it keeps the default color.
        if (containReply) {
            ForegroundColorSpan fs_start_block = new ForegroundColorSpan(Color.parseColor("#55000000"));
            spannable.setSpan(
                    fs_start_block,
                    0,
                    content.indexOf("＿＿＿＿＿＿＿＿＿＿＿") + "＿＿＿＿＿＿＿＿＿＿＿".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Views that are not TextViews are left unchanged.
     */
    private static void setSpannableToView(View view, SpannableString spannable) {
        if (view instanceof TextView) {
            ((TextView) view).setText(spannable);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(spannable);
        }
    }

    /**
     * Performs the same expansion as buildReplyText, but the header has no time, and the result is
     * a plain SpannableString with emoji only and no link detection.
     */
    private static SpannableString buildReplyEmojiSpannable(Context context, String content, float scale, int verticalAlignment) {
        if (TextUtils.isEmpty(content))
            content = "";

        boolean containReply = false;
        if (!TextUtils.isEmpty(content) && content.toString().startsWith("[reply:") && content.indexOf("]") >= 0) {//以[reply为起点，]为终点之间的内容为被回复的消息Id
            String tmp = content.toString();
            String oldMsgId = tmp.substring("[reply:".length(), tmp.indexOf("]"));//这是被回复的消息的Id
            String realMsg = tmp.substring(tmp.indexOf("]") + 1, tmp.length());//这是回复的消息内容
            IMMessage repliedMsg = MessageDao.findMsgById(oldMsgId);
            if (repliedMsg != null) {
                containReply = true;
                String oldMsgContent = repliedMsg.getContent();
                if (!TextUtils.isEmpty(oldMsgContent) && oldMsgContent.startsWith("[reply:")) {
                    oldMsgContent = oldMsgContent.substring(oldMsgContent.indexOf("]") + 1);
                }
                if (!TextUtils.isEmpty(oldMsgContent) && (oldMsgContent.startsWith("\n\r") || oldMsgContent.startsWith("\r\n"))) {
                    oldMsgContent = oldMsgContent.substring(2);
                }
                String _replyedSender = TeamDataCache.getInstance().getTeamMemberDisplayName(repliedMsg.getSessionId(), repliedMsg.getFromAccount());
                String firstpart;
                if (repliedMsg.getAttachment() instanceof ImageAttachment) {
                    oldMsgContent = "[图片]";
                    firstpart = "“" + _replyedSender + "    " + "\r\n" + oldMsgContent;
                } else if (repliedMsg.getAttachment() instanceof FileAttachment) {
                    oldMsgContent = "[文件]";
                    firstpart = "“" + _replyedSender + "    " + "\r\n" + oldMsgContent;
                } else {
                    firstpart = "“" + _replyedSender + "    " + "\r\n" + oldMsgContent;
                }
                content = firstpart + "\r\n＿＿＿＿＿＿＿＿＿＿＿" + realMsg;
            }
        }
        SpannableString spannable = new SpannableString(content);
        Matcher matcher = EmojiProvider.getPattern().matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emoticon = content.substring(start, end);
            Drawable drawable = loadEmojiDrawable(context, emoticon, scale);

            if (drawable != null) {
                ImageSpan span = new ImageSpan(drawable, verticalAlignment);
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (containReply) {
            ForegroundColorSpan fs_start_block = new ForegroundColorSpan(Color.parseColor("#55000000"));
            spannable.setSpan(
                    fs_start_block,
                    0,
                    content.indexOf("＿＿＿＿＿＿＿＿＿＿＿") + "＿＿＿＿＿＿＿＿＿＿＿".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static void setRichTextToView(View view, SpannableBuilder spannable) {
        if (view instanceof TextView) {
            ((TextView) view).setText(spannable);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(spannable);
        }
    }

    /**
     * Uses the reply header without a time and the given emoji scale; size is passed as the
     * ImageSpan alignment.
     */
    public static void setEmojiTextSized(Context context, View view, String str, int size, float scale) {
        SpannableString spannable = buildReplyEmojiSpannable(context, str, scale, size);
        setSpannableToView(view, spannable);
    }

    /**
     * Only the first occurrence of mark is colored, and anchors are flattened to text but not made
     * clickable.
     */
    public static void setEmojiTextHighlighted(Context context, View view, String str, int size, float scale, String mark) {
        SpannableString spannable = buildHighlightedSpannable(context, str, scale, size, false, mark);
        setSpannableToView(view, spannable);
    }

    /**
     * Links in messages open through the redirect page when one is configured.
     */
    private static String redirected(String url) {
        // An empty template leaves the url as it is. Otherwise #redirect_url is replaced by the
        // URL-encoded target and #authtoken by the stored access token.
        String template = UikitCache.getInstance().getRedirectUrlTemplate();
        if (StringUtils.isEmpty(template)) {
            return url;
        }
        return template.replace("#redirect_url", com.blankj.utilcode.util.EncodeUtils.urlEncode(url)).replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken());
    }

    /**
     * Builds anchor links, unlike setAitEmojiText, which calls buildEmojiSpannable with buildLink
     * set to false.
     */
    public static SpannableString toEmojiSpannable(Context context, String str, float scale, int size) {
        return buildEmojiSpannable(context, str, scale, size, true);
    }

    /**
     * Makes three passes over one string: it flattens anchors to their inner text and records
     * their ranges, puts emoji ImageSpans on the flattened text, then attaches the recorded
     * LinkSpans if buildLink is set. A leading draft prefix is colored red at the end.
     */
    public static SpannableString buildEmojiSpannable(Context context, String str, float scale, int size, boolean buildLink) {
        ArrayList<LinkSpan> urls = new ArrayList<>();
        if (TextUtils.isEmpty(str))
            str = "";
        // Any [reply: marker, not only a leading one, collapses the message to a reply prefix plus
        // the text after the first closing bracket; for example, [reply:42]\r\nhi becomes [回复] hi.
        if (!TextUtils.isEmpty(str) && str.toString().contains("[reply:")) {
            String tmp = str.toString();
            String realMsg = tmp.substring(tmp.indexOf("]") + 1, tmp.length());//这是回复的消息内容
            if (!TextUtils.isEmpty(realMsg) && (realMsg.startsWith("\n\r") || realMsg.startsWith("\r\n"))) {
                realMsg = realMsg.substring(2);
            }
            str = "[回复] " + realMsg;
        }
        // step 1. (回复消息或草稿消息)过滤html，将url内容提取出来
        Matcher matcher = anchorPattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String anchor = str.substring(start, end);

            LinkSpan urlSpan = parseAnchor(anchor);
            // For see <a href="u">site</a>!, str becomes see site! and the recorded range is 4 to
            // 8, in the offsets of the flattened string.
            str = str.substring(0, start) + urlSpan.getText() + str.substring(end);

            urlSpan.setRange(start, start + urlSpan.getText().length());
            urls.add(urlSpan);

            // The matcher is rebuilt because str has changed, so the search restarts at the
            // beginning of the new string.
            matcher = anchorPattern.matcher(str);
        }

        // step 2. 匹配emoji
        SpannableString spannable = new SpannableString(str);
        matcher = EmojiProvider.getPattern().matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emoticon = str.substring(start, end);
            Drawable drawable = loadEmojiDrawable(context, emoticon, scale);

            if (drawable != null) {
                // size is passed as the ImageSpan alignment argument.
                ImageSpan span = new ImageSpan(drawable, size);
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // step 3. 生成超链接
        if (buildLink) {
            for (LinkSpan span : urls) {
                spannable.setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        //设置草稿着色
        if (str.startsWith("[草稿] ")) {
            int foregroundColor = context.getResources()
                    .getColor(ColorRes.color_red_ff4949);
            spannable.setSpan(
                    new ForegroundColorSpan(foregroundColor),
                    0,
                    "[草稿] ".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Colors each occurrence of mark by splitting on it literally and walking the pieces: each
     * piece is followed by one mark, which starts at the running offset plus the piece length. For
     * abXcd with mark X the pieces are ab and cd, so 2 to 3 is colored; the span after the last
     * piece is clamped to an empty range at the end.
     */
    public static SpannableString highlightKeyword(String str, String mark) {
        SpannableString spannable = new SpannableString(str);
        if (!TextUtils.isEmpty(mark)) {
            String strs[] = str.split(Pattern.quote(mark));
            // split drops trailing empty strings, so an empty array means str consists only of
            // repeats of mark, and the whole string is then colored.
            if (strs != null && strs.length == 0) {
                if (str.contains(mark)) {
                    int foregroundColor = Color.parseColor("#0888ff");
                    spannable.setSpan(
                            new ForegroundColorSpan(foregroundColor),
                            0,
                            str.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannable;
                }
            }
            int pos = 0;
            if (strs != null) {
                for (int i = 0; i < strs.length; i++) {
                    int start = pos + strs[i].length();
                    int end = start + mark.length();
                    if (start >= 0) {
                        if (end > str.length())
                            end = str.length();
                        int foregroundColor = Color.parseColor("#0888ff");
                        spannable.setSpan(
                                new ForegroundColorSpan(foregroundColor),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    pos += strs[i].length() + mark.length();
                }
                // This catches trailing marks that split dropped: for abXX the loop colors 2 to 3
                // and leaves pos at 3, so 3 to 4 is colored as well. If mark is absent, pos ends
                // past the end and nothing visible is colored.
                if (pos < str.length()) {
                    int foregroundColor = Color.parseColor("#0888ff");
                    spannable.setSpan(
                            new ForegroundColorSpan(foregroundColor),
                            pos,
                            str.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannable;
    }

    /**
     * Finds bare URLs and returns text in which each one is underlined, blue and clickable.
     * Matches are kept in the static linkTexts and linkRanges, so the results of the previous call
     * are discarded first.
     */
    public static SpannableBuilder buildLinkedText(CharSequence str, Context context) {

        linkTexts.clear();
        linkRanges.clear();
        if (null == str) {
            str = "";
        }
        int replacedCorStart = 0;
        int replacedCorEnd = 0;
        CharSequence replyPartTexts = null;
        SpannableBuilder spannableBuilder = new SpannableBuilder(str);
        ClickableSpan[] spans = spannableBuilder.getSpans(0, str.length(), ClickableSpan.class);
        // The kept part runs from the start of the first returned clickable span to the end of the
        // last one. Text before it is dropped, and URL offsets are relative to the rest after it.
        if (spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {
                replacedCorStart = spannableBuilder.getSpanStart(spans[0]);
                replacedCorEnd = spannableBuilder.getSpanEnd(spans[i]);
            }
            // the part covered by clickable spans is kept as is, links are searched only in the rest
            CharSequence rest = str.subSequence(replacedCorEnd, str.length());
            replyPartTexts = str.subSequence(replacedCorStart, replacedCorEnd);
            str = rest;
        }
        linkMatcher = urlPattern.matcher(str);
        while (linkMatcher.find()) {
            LinkRange lr = new LinkRange();
            lr.start = linkMatcher.start();
            lr.end = linkMatcher.end();
            linkTexts.add(linkMatcher.group());
            linkRanges.add(lr);
        }
        return (appendLinkedText(replyPartTexts, str, context));
    }

    private static SpannableBuilder appendLinkedText(CharSequence replyPartTexts, CharSequence source, Context context) {
        final SpannableBuilder stringBuilder;
        if (replyPartTexts != null) {
            stringBuilder = new SpannableBuilder(replyPartTexts);
        } else {
            stringBuilder = new SpannableBuilder();
        }
        if (linkTexts.size() > 0) {
            if (linkTexts.size() == 1) {
                stringBuilder.append(source.toString().substring(0, linkRanges.get(0).start));
                String linkText = linkTexts.get(0);
                int start = stringBuilder.length();
                // The underline comes from appendSpan; color and click handling are added below,
                // and only over a non-empty range.
                stringBuilder.appendSpan(linkText, new UnderlineSpan(), 33);
                int end = stringBuilder.length();
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        try {
                            String url = linkText;
                            if (!url.contains("http")) {
                                url = "http://" + url;
                            }

                            url = redirected(url);


                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception es) {

                        }

                    }
                };
                if (start >= 0 && end > 0 && end > start) {
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, 33);
                    stringBuilder.setSpan(span, start, end, 33);
                }
                stringBuilder.append(source.toString().substring(linkRanges.get(0).end));
            } else {
                // With several links, the first pass adds the text before the first URL. Each link
                // except the last is followed by the text up to the next URL, and the last link is
                // followed by the tail of the source.
                for (int i = 0; i < linkTexts.size(); i++) {
                    if (i == 0) {
                        stringBuilder.append(source.toString().substring(0, linkRanges.get(0).start));
                    }
                    if (i == linkTexts.size() - 1) {
                        int start = stringBuilder.length();
                        stringBuilder.appendSpan(linkTexts.get(i), new UnderlineSpan(), 33);
                        int end = stringBuilder.length();
                        String linkText = linkTexts.get(i);
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                try {
                                    String url = linkText;
                                    if (!url.contains("http")) {
                                        url = "http://" + url;
                                    }

                                    url = redirected(url);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);
                                } catch (Exception es) {

                                }
                            }
                        };
                        if (start >= 0 && end > 0 && end > start) {
                            stringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, 33);
                            stringBuilder.setSpan(span, start, end, 33);
                        }
                        stringBuilder.append(source.toString().substring(linkRanges.get(i).end));
                    }
                    if (i != linkTexts.size() - 1) {
                        int start = stringBuilder.length();
                        stringBuilder.appendSpan(linkTexts.get(i), new UnderlineSpan(), 33);
                        int end = stringBuilder.length();
                        String linkText = linkTexts.get(i);
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                try {
                                    String url = linkText;
                                    if (!url.contains("http")) {
                                        url = "http://" + url;
                                    }

                                    url = redirected(url);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);
                                } catch (Exception es) {

                                }
                            }
                        };
                        if (start >= 0 && end > 0 && end > start) {
                            stringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, 33);
                            stringBuilder.setSpan(span, start, end, 33);
                        }
                        // Reads linkRanges entry i + 1, which exists because i is not the last
                        // index in this branch.
                        stringBuilder.append(source.toString().substring(linkRanges.get(i).end, linkRanges.get(i + 1).start));
                    }
                }
            }
        } else {
            // With no URL, the source is appended whole after the kept prefix.
            stringBuilder.append(source);
        }
        return stringBuilder;


    }


    /**
     * Works like buildEmojiSpannable, but with a different reply prefix, no removal of a leading
     * line break and no draft coloring; instead, the first occurrence of mark in the flattened
     * text is colored.
     */
    public static SpannableString buildHighlightedSpannable(Context context, String str, float scale, int size, boolean buildLink, String mark) {
        ArrayList<LinkSpan> urls = new ArrayList<>();
        if (TextUtils.isEmpty(str))
            str = "";
        if (!TextUtils.isEmpty(str) && str.toString().contains("[reply:")) {
            String tmp = str.toString();
            String realMsg = tmp.substring(tmp.indexOf("]") + 1, tmp.length());//这是回复的消息内容
            str = "[回复：]" + realMsg;

        }
        // step 1. (回复消息或草稿消息)过滤html，将url内容提取出来
        Matcher matcher = anchorPattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String anchor = str.substring(start, end);

            LinkSpan urlSpan = parseAnchor(anchor);
            str = str.substring(0, start) + urlSpan.getText() + str.substring(end);

            urlSpan.setRange(start, start + urlSpan.getText().length());
            urls.add(urlSpan);

            matcher = anchorPattern.matcher(str);
        }

        // step 2. 匹配emoji
        SpannableString spannable = new SpannableString(str);
        matcher = EmojiProvider.getPattern().matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emoticon = str.substring(start, end);
            Drawable drawable = loadEmojiDrawable(context, emoticon, scale);

            if (drawable != null) {
                ImageSpan span = new ImageSpan(drawable, size);
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // step 3. 生成超链接
        if (buildLink) {
            for (LinkSpan span : urls) {
                spannable.setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (!TextUtils.isEmpty(mark)) {
            // The index comes from the flattened str, the same string the spannable wraps, so the
            // offsets line up.
            int i = indexOfKeyword(str, mark);
            if (i >= 0) {
                int foregroundColor = Color.parseColor("#0888ff");
                spannable.setSpan(
                        new ForegroundColorSpan(foregroundColor),
                        i,
                        i + mark.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        return spannable;
    }

    static int indexOfKeyword(String str, String mark) {
        return str.indexOf(mark);
    }

    /**
     * Meant for text-change callbacks: only the count characters inserted at start are scanned, so
     * spans elsewhere are not recreated. Match offsets are relative to that slice, so start is
     * added back; inserting a 4-character code at 10 gives a span from 10 to 14. An empty change,
     * or one reaching past the end, does nothing.
     */
    public static void addEmojiSpans(Context context, Editable s, int start, int count) {
        if (count <= 0 || s.length() < start + count)
            return;

        CharSequence content = s.subSequence(start, start + count);
        Matcher matcher = EmojiProvider.getPattern().matcher(content);

        while (matcher.find()) {
            int _start = matcher.start() + start;
            int _end = matcher.end() + start;

            String emoticon = s.subSequence(_start, _end).toString();
            Drawable d = loadEmojiDrawable(context, emoticon, 0.4f);
            if (d != null) {
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                s.setSpan(span, _start, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns null when EmojiProvider has no drawable for the code, and callers then leave that
     * text as it is. The bounds scale the intrinsic size; for example, 64 by 64 at 0.5 gives 32 by
     * 32.
     */
    private static Drawable loadEmojiDrawable(Context context, String content, float scale) {
        Drawable drawable = EmojiProvider.getDrawable(context, content);
        if (drawable != null) {
            drawable.setBounds(
                    0,
                    0,
                    (int) ((float) drawable.getIntrinsicWidth() * scale),
                    (int) ((float) drawable.getIntrinsicHeight() * scale));
        }

        return drawable;
    }

    /**
     * Takes href from between the first two double quotes in the tag, but only when href appears
     * in any letter case, and takes the text from between the first > and the next <. For <a
     * href="u">t</a> this gives u and t; either value stays null if it is not found.
     */
    private static LinkSpan parseAnchor(String anchor) {
        // 这里假设anchor以<a开始，以</a>结束
        String href = null;
        String text = null;

        String anchorLowerCase = anchor.toLowerCase(); // 标签属性为大小写无关
        if (anchorLowerCase.contains("href")) {
            int hrefStart = anchor.indexOf("\"");
            int hrefEnd = anchor.indexOf("\"", hrefStart + 1);
            if (hrefEnd > hrefStart) {
                href = anchor.substring(hrefStart + 1, hrefEnd);
            }
        }

        int textStart = anchor.indexOf(">");
        int textEnd = anchor.indexOf("<", textStart);
        if (textEnd > textStart) {
            text = anchor.substring(textStart + 1, textEnd);
        }

        return new LinkSpan(text, href);
    }

    /**
     * Offsets of one URL match within the text that buildLinkedText searched.
     */
    public static class LinkRange {
        public int start;
        public int end;
    }

    /**
     * Click handler for a flattened anchor. setRange sets its start and end, which
     * buildEmojiSpannable and buildHighlightedSpannable read directly.
     */
    private static class LinkSpan extends ClickableSpan {
        private String url;
        private String text;
        private int start;
        private int end;

        LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // An empty href does nothing, and one with no scheme is opened as http; the redirect
            // template is not applied here.
            try {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme)) { // 未指定scheme，默认为http
                    // The field itself is changed, so later clicks reuse the prefixed url.
                    url = "http://" + url;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                widget.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true); // 默认添加UnderLine
        }

        public String getText() {
            return text;
        }

        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
