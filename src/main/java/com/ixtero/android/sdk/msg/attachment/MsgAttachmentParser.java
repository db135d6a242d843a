package com.ixtero.android.sdk.msg.attachment;

/**
 * <p>
 * 消息附件解析器
 * </p>
 *
 */
public interface MsgAttachmentParser {

    /**
     * 将json字符串解析为附件对象
     *
     * @param json 附件json
     * @return 附件对象，无法解析时为null
     */
    MsgAttachment parse(String json);
}
