package com.teldadex.sdk.uikit.util;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.session.helper.SessionHelper;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * One-line texts of a message, for quotes, forwarded histories and lists.
 */
public class MessageSummaryUtil {

    /**
     * What the message says in one line: the text, or a bracketed kind for other messages.
     */
    public static String getContentDigest(IMMessage message) {
        switch (message.getMsgType()) {
            case text:
            case tip:
                return message.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return message.getAttachment() instanceof FileAttachment
                        ? "[文件] " + ((FileAttachment) message.getAttachment()).getFileName() : "[文件]";
            case avchat:
                return "[音视频通话]";
            case broadcast:
                return "[Ding消息]" + message.getContent();
            case notification:
                return SessionHelper.buildText(message, message.getSessionId());
            default:
                return "[消息]";
        }
    }

    /**
     * The digest of a quoted message; a text that is itself a reply shows its own part only.
     */
    public static String getReplySummary(IMMessage message) {
        String digest = getContentDigest(message);
        if (digest != null && digest.startsWith("[reply:") && digest.contains("]")) {
            digest = digest.substring(digest.indexOf("]") + 1).replace("\r\n", "");
        }
        return digest;
    }

    /**
     * "sender: digest", as a line of a forwarded chat history.
     */
    public static String getSummary(IMMessage message) {
        return UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()) + ": " + getReplySummary(message);
    }
}
