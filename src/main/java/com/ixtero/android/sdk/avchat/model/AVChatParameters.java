/*
 * Wraps one RtcParameters object and names the keys callers use with it as string constants. The
 * typed getters, the setters and clear all forward to that wrapped object. The request-key methods
 * also forward but return this, so they can be chained. setParameters does not adopt its argument;
 * it builds a new wrapped object and copies in only the keys whose names match this class's static
 * field values.
 */
package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.avchat.config.ReflectionUtils;

import java.util.List;
import java.util.Set;

public class AVChatParameters {

    /**
     * 视频帧过滤器
     */
    public static final String KEY_VIDEO_FRAME_FILTER = "key_video_frame_filter";

    /**
     * 直播地址
     */
    public static final String KEY_SESSION_LIVE_URL = "key_session_live_url";

    /**
     * 说话人音量上报
     */
    public static final String KEY_AUDIO_REPORT_SPEAKER = "key_audio_report_speaker";

    /**
     * {@link RtcParameters#getFloat(String)}
     * <p>
     * 混音流音量
     */
    public static final String KEY_AUDIO_MIXING_STREAM_VOLUME = "key_audio_mixing_stream_volume";

    /**
     * {@link RtcParameters#getInteger(String)}
     */
    public static final String KEY_VIDEO_QUALITY = "key_video_quality";


    /**
     * {@link RtcParameters#getInteger(String)}
     * <p>
     * 视频最大编码码率
     */
    public static final String KEY_VIDEO_MAX_BITRATE = "key_video_max_bitrate";

    /**
     * 对端流渲染前是否进行旋转
     */
    public static final String KEY_VIDEO_ROTATE_BEFORE_RENDING = "key_video_rotate_before_rending";

    /**
     * 发送前是否进行裁剪
     */
    public static final String KEY_VIDEO_CROP_BEFORE_SEND = "key_video_crop_before_send";

    /**
     * 视频帧率是否上报
     */
    public static final String KEY_VIDEO_FPS_REPORTED = "key_video_fps_reported";

    /**
     * 是否支持硬件解码
     */
    public static final String KEY_VIDEO_SUPPORTED_HW_DECODER = "key_video_supported_hw_decoder";

    /**
     * 是否支持硬件编码
     */
    public static final String KEY_VIDEO_SUPPORTED_HW_ENCODER = "key_video_supported_hw_encoder";

    /**
     * 视频解码模式
     */
    public static final String KEY_VIDEO_DECODER_MODE = "key_video_decoder_mode";

    /**
     * 视频编码模式
     */
    public static final String KEY_VIDEO_ENCODER_MODE = "key_video_encoder_mode";

    public static final String KEY_AUDIO_FRAME_FILTER = "key_audio_frame_filter";

    /**
     * 媒体编解码自动选择
     */
    public static final String MEDIA_CODEC_AUTO = "media_codec_auto";
    /**
     * 配置为软件编解码
     */
    public static final String MEDIA_CODEC_SOFTWARE = "media_codec_software";

    /**
     * 配置为硬件编解码
     */
    public static final String MEDIA_CODEC_HARDWARE = "media_codec_hardware";

    /**
     * Package-private and replaced by setParameters. A reference taken from getParameters before
     * that call no longer sees this wrapper's later changes.
     */
    RtcParameters parameters = new RtcParameters();

    public void clear() {
        parameters.clear();
    }

    public final boolean containsKey(String key) {
        return parameters.containsKey(key);
    }

    public final boolean getBoolean(String key) {
        return parameters.getBoolean(key);
    }

    public final float getFloat(String key) {
        return parameters.getFloat(key);
    }

    public final int getInteger(String key) {
        return parameters.getInteger(key);
    }

    /**
     * Returns the wrapped object itself, so changes made through it show up in this wrapper's
     * getters.
     */
    public RtcParameters getParameters() {
        return parameters;
    }

    public final String getString(String key) {
        return parameters.getString(key);
    }

    /**
     * 设置需要请求的参数键
     */
    public final AVChatParameters requestKey(String requestKey) {
        // Returns this, so requestKey calls can be chained.
        parameters.setRequestKey(requestKey);
        return this;
    }

    /**
     * 同上{@link #requestKey(String)}，一次设置多个键
     */
    public final AVChatParameters requestKeys(Set<String> requestKeys) {
        parameters.setRequestKeys(requestKeys);
        return this;
    }

    public final void setBoolean(String key, Boolean value) {
        parameters.setBoolean(key, value);
    }

    public final void setFloat(String key, Float value) {
        parameters.setFloat(key, value);
    }

    public final void setInteger(String key, Integer value) {
        parameters.setInteger(key, value);
    }


    /**
     * The allowed list holds whatever ReflectionUtils returns for this class's static fields. The
     * field is reassigned before the argument is read, but the argument is a separate local, so
     * passing getParameters() still copies from the old object. A null argument throws a
     * NullPointerException at keys().
     */
    public void setParameters(RtcParameters parameters) {
        // 可修改列表
        List<Object> modifyParameters = ReflectionUtils.getStaticFieldValues(AVChatParameters.class);

        // 新参数
        this.parameters = new RtcParameters();

        // 过滤
        Set<String> keys = parameters.keys();
        // keys() can return null; then nothing is copied and the result is an empty new object.
        if (keys != null) {
            for (String key : keys) {
                // Matches with equals, and keys not in the list are dropped without notice. For
                // example "key_video_quality" is copied, while "custom" is skipped. The raw Set is
                // iterated as String, so a non-String key throws a ClassCastException.
                if (modifyParameters.contains(key)) {
                    // Copies through getObject and setObject, so the value keeps the type it had
                    // in the source.
                    this.parameters.setObject(key, parameters.getObject(key));
                }
            }
        }
    }

    public final void setString(String key, String value) {
        parameters.setString(key, value);
    }
}
