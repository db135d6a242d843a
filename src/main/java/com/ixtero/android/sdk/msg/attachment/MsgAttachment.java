package com.ixtero.android.sdk.msg.attachment;

import java.io.Serializable;

/**
 * <p>
 * 消息附件接口
 * </p>
 *
 */
public interface MsgAttachment extends Serializable {

    /**
     * 将附件序列化为json字符串
     *
     * @param send true 表示用于发送，此时不包含本地字段（如本地路径）
     * @return json字符串
     */
    String toJson(boolean send);
}
