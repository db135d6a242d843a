/*
 * Mutable holder for one video frame buffer plus its size, format and rotation fields, with no
 * checks.
 */
package com.ixtero.android.sdk.avchat.model;

import java.nio.ByteBuffer;

/**
 * 视频采样数据
 */
public class AVChatVideoFrame {
    public ByteBuffer data;
    public int dataLen;
    public int format;
    public int height;
    public int rotate;
    public int width;
}
