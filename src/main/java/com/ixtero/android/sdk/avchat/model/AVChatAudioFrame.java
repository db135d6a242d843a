/*
 * Mutable holder for one block of audio bytes and its format fields, with no checks between them.
 */
package com.ixtero.android.sdk.avchat.model;

/**
 * 音频采样数据
 */
public class AVChatAudioFrame {
    public int audioFormat;
    public int channels;
    public byte[] data;
    public int dataLen;
    public int sampleRateInHz;

}
