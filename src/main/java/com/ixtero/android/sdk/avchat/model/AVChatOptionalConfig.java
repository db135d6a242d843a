/*
 * Builder-style option set for a call, with every option starting at the default its field
 * declares. Each setter stores its value and returns this, so calls can be chained. Each getter is
 * named after its option, without a get prefix. Only setVideoQuality limits its input; every other
 * setter stores what it is given, including null strings. The audio-effect and codec modes are
 * free strings; the codec defaults come from the AVChatParameters.MEDIA_CODEC_AUTO constant.
 */
package com.ixtero.android.sdk.avchat.model;

public class AVChatOptionalConfig {
    /**
     * 是否需要后台录制视频，默认不需要
     */
    private boolean serverRecordVideo = false;
    /**
     * 是否需要后台录制音频，默认不需要
     */
    private boolean serverRecordAudio = false;
    /**
     * 是否上报视频帧率，默认开启
     */
    private boolean videoFpsReported = true;
    /**
     *  视频质量，取值0到5，超出范围时为0，默认为0
     */
    private int videoQuality = 0;
    /**
     *  视频帧率，默认15
     */
    private int videoFrameRate = 15;
    /**
     *  视频最大编码码率，默认0
     */
    private int videoMaxBitrate = 0;


    /**
     * 是否默认使用前置摄像头，默认为true
     */
    private boolean defaultFrontCamera = true;
    /**
     * 设备方向，默认为0
     */
    private int defaultDeviceRotation = 0;
    /**
     * 设备旋转偏移，默认为0
     */
    private int deviceRotationFixedOffset = 0;
    /**
     * 是否自动匹配编解码角度，默认为true
     */
    private boolean autoVideoRotate = true;
    /**
     * 是否自动裁剪，默认为true
     */
    private boolean autoVideoCrop = true;

    /**
     * 接听人是否处于观察身份，默认为是
     */
    private boolean audienceRole = true;


    /**
     * 是否接通服务端直播，默认为否
     */
    private boolean live = false;

    /**
     * Has no initializer, so liveUrl() returns null until setLiveUrl is called. Nothing here ties
     * it to the live flag, so either can be set without the other.
     */
    private String liveUrl;

    /**
     * 服务器端旁路视频画面的模式
     */
    private int livePIPMode;

    /**
     * 是否是高清模式，默认为否
     */
    private boolean audioHighQuality = false;

    /**
     * 是否开启DTX，默认为true
     */
    private boolean audioEnableDtx = true;


    /**
     * 回音消除，默认为platform builtin
     */
    private String audioEffectAECMode = "audio_effect_mode_platform_builtin_priority";

    /**
     * 噪音抑制，默认为platform builtin
     */
    private String audioEffectNSMode = "audio_effect_mode_platform_builtin_priority";

    /**
     * 视频编解码配置，默认为auto
     */
    private String videoDecoderMode = AVChatParameters.MEDIA_CODEC_AUTO;
    /**
     * Starts from the same MEDIA_CODEC_AUTO value as the decoder mode, but the two are set
     * separately.
     */
    private String videoEncoderMode = AVChatParameters.MEDIA_CODEC_AUTO;

    /**
     * 是否开启近距离听筒模式, 默认为true
     */
    private boolean autoCallProximity = true;

    public boolean serverRecordAudio() {
        return serverRecordAudio;
    }

    /**
     * Returns this, so options can be chained, e.g. new
     * AVChatOptionalConfig().enableServerRecordAudio(true).enableServerRecordVideo(true).
     */
    public AVChatOptionalConfig enableServerRecordAudio(boolean record) {
        this.serverRecordAudio = record;
        return this;
    }

    public boolean serverRecordVideo() {
        return serverRecordVideo;
    }

    public AVChatOptionalConfig enableServerRecordVideo(boolean record) {
        this.serverRecordVideo = record;
        return this;
    }

    public AVChatOptionalConfig setVideoQuality(int quality) {
        // Any value outside 0..5 becomes 0 instead of being rejected. For example 3 stays 3, while
        // 7 and -1 both become 0.
        this.videoQuality = (quality < 0 || quality > 5) ? 0 : quality;
        return this;
    }

    public int videoQuality() {
        return this.videoQuality;
    }

    /**
     * No range check, so 0 or a negative rate is stored and returned as is.
     */
    public AVChatOptionalConfig setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public int videoFrameRate() {
        return this.videoFrameRate;
    }

    /**
     * Stored unchecked; the default stays 0 until this is called.
     */
    public AVChatOptionalConfig setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
        return this;
    }

    public int videoMaxBitrate() {
        return this.videoMaxBitrate;
    }

    public boolean videoFpsReported() {
        return videoFpsReported;
    }

    public AVChatOptionalConfig enableVideoFpsReported(boolean enable) {
        this.videoFpsReported = enable;
        return this;
    }

    public boolean defaultFrontCamera() {
        return defaultFrontCamera;
    }

    public AVChatOptionalConfig setDefaultFrontCamera(boolean defaultFrontCamera) {
        this.defaultFrontCamera = defaultFrontCamera;
        return this;
    }

    public int defaultDeviceRotation() {
        return defaultDeviceRotation;
    }

    /**
     * Stored without normalizing, so a value such as 450 comes back unchanged.
     */
    public AVChatOptionalConfig setDefaultDeviceRotation(int defaultDeviceRotation) {
        this.defaultDeviceRotation = defaultDeviceRotation;
        return this;
    }

    public int deviceRotationFixedOffset() {
        return deviceRotationFixedOffset;
    }

    public AVChatOptionalConfig setDeviceRotationFixedOffset(int deviceRotationFixedOffset) {
        this.deviceRotationFixedOffset = deviceRotationFixedOffset;
        return this;
    }

    public boolean videoAutoRotate() {
        return autoVideoRotate;
    }

    /**
     * Writes autoVideoRotate, which videoAutoRotate() reads back.
     */
    public AVChatOptionalConfig enableVideoRotate(boolean autoVideoRotate) {
        this.autoVideoRotate = autoVideoRotate;
        return this;
    }

    public boolean videoAutoCrop() {
        return autoVideoCrop;
    }

    /**
     * Writes autoVideoCrop, which videoAutoCrop() reads back.
     */
    public AVChatOptionalConfig enableVideoCrop(boolean autoVideoCrop) {
        this.autoVideoCrop = autoVideoCrop;
        return this;
    }



    /**
     * @return 接听人是否处于观察身份，默认为是
     */
    public boolean audienceRole() {
        return this.audienceRole;
    }

    /**
     * 设置接听人是否处于观察身份
     * @param audienceRole true 为观察身份， false为非观察身份
     * @return AVChatOptionalConfig本身
     */
    public AVChatOptionalConfig enableAudienceRole(boolean audienceRole) {
        this.audienceRole = audienceRole;
        return this;
    }

    /**
     * 对方是否接通服务端直播
     * @return true 为接通直播
     */
    public boolean live() {
        return this.live;
    }

    /**
     * 设置是否对方接通服务端直播
     * @param isLive true 为接通直播
     * @return AVChatOptionalConfig本身
     */
    public AVChatOptionalConfig enableLive(boolean isLive) {
        this.live = isLive;
        return this;
    }

    /**
     * 获取直播地址
     */
    public String liveUrl() {
        return liveUrl;
    }

    /**
     * 设置直播地址
     */
    public AVChatOptionalConfig setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        return this;
    }

    /**
     * 获取PIP 模式
     * @return pip mode
     */
    public int livePIPMode() {
        // The int field has no initializer, so this returns 0 until setLivePIPMode is called.
        return livePIPMode;
    }

    /**
     * 设置PIP 模式
     */
    public AVChatOptionalConfig setLivePIPMode(int livePIPMode) {
        this.livePIPMode = livePIPMode;
        return this;
    }

    /**
     * @return 是否是高清模式，默认为否
     */
    public boolean audioHighQuality() {
        return audioHighQuality;
    }

    /**
     * @param audioHighQuality 是否是高清模式
     */
    public AVChatOptionalConfig enableAudioHighQuality(boolean audioHighQuality) {
        this.audioHighQuality = audioHighQuality;
        return this;
    }

    /**
     * @return 是否开启DTX，默认为true
     */
    public boolean audioDtx() {
        return audioEnableDtx;
    }

    /**
     * @param enableDtx 是否开启DTX，默认为true
     */
    public AVChatOptionalConfig enableAudioDtx(boolean enableDtx) {
        this.audioEnableDtx = enableDtx;
        return this;
    }

    public String audioEffectAECMode() {
        return audioEffectAECMode;
    }

    /**
     * Any string is stored, null included. The default is a literal string rather than one of the
     * AVChatParameters constants.
     */
    public AVChatOptionalConfig setAudioEffectAECMode(String value) {
        this.audioEffectAECMode = value;
        return this;
    }

    public String audioEffectNSMode() {
        return audioEffectNSMode;
    }

    /**
     * Any string is stored unchecked, the same as the AEC mode.
     */
    public AVChatOptionalConfig setAudioEffectNSMode(String value) {
        this.audioEffectNSMode = value;
        return this;
    }

    /**
     * @return 视频解码模式，默认为{@link AVChatParameters#MEDIA_CODEC_AUTO}
     */
    public String videoDecoderMode() {
        return videoDecoderMode;
    }

    /**
     * 设置视频解码模式，默认为{@link AVChatParameters#MEDIA_CODEC_AUTO}
     */
    public AVChatOptionalConfig setVideoDecoderMode(String value) {
        // The value is not checked against the MEDIA_CODEC_AUTO, MEDIA_CODEC_SOFTWARE or
        // MEDIA_CODEC_HARDWARE constants.
        this.videoDecoderMode = value;
        return this;
    }

    /**
     * @return 视频编码模式，默认为{@link AVChatParameters#MEDIA_CODEC_AUTO}
     */
    public String videoEncoderMode() {
        return videoEncoderMode;
    }

    /**
     * 设置视频编码模式，默认为{@link AVChatParameters#MEDIA_CODEC_AUTO}
     */
    public AVChatOptionalConfig setVideoEncoderMode(String value) {
        this.videoEncoderMode = value;
        return this;
    }

    /**
     * 是否开启近距离听筒模式, 默认为true
     *
     * @return enable
     */
    public boolean autoCallProximity() {
        return autoCallProximity;
    }

    /**
     * 设置是否开启近距离听筒模式
     */
    public AVChatOptionalConfig enableCallProximity(boolean enable) {
        // Writes autoCallProximity, which autoCallProximity() reads back.
        this.autoCallProximity = enable;
        return this;
    }
}
