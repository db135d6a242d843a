package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

/**
 * Attachment of an audio/video call record message: the call's type, outcome, length and whether
 * it was a multi-user call.
 */
public interface AVChatAttachment extends MsgAttachment {

    int getDuration();

    AVChatRecordState getState();

    AVChatType getType();

    boolean isMultiUser();
}
