/*
 * Four constructors take Android view-style arguments: a Context, an AttributeSet, a style
 * attribute and a style resource. Each body is empty, so no argument is kept and the class holds
 * no state. It extends nothing.
 */
package com.ixtero.android.sdk.avchat.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 音视频渲染视图
 */
public class AVChatVideoRender {

    public AVChatVideoRender(Context context) {
    }

    public AVChatVideoRender(Context context, AttributeSet attrs) {
    }

    public AVChatVideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    public AVChatVideoRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }
}
