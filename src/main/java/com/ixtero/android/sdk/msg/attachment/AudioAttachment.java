/*
 * Audio attachment that adds a duration to the file fields handled by FileAttachment. The base
 * parser and serialiser call the load and save hooks here to read and write it under the key
 * "dur". storageType routes derived local paths to audio storage.
 */
package com.ixtero.android.sdk.msg.attachment;

import com.ixtero.android.util.JsonUtil;
import com.ixtero.android.util.storage.StorageType;

import org.json.JSONObject;

/**
 * <p>
 * 音频附件
 * </p>
 * 
 */
public class AudioAttachment extends FileAttachment {

    /**
     * 时长(Json字段名)
     */
    private static final String KEY_DURATION = "dur";

    /**
     * 时长
     */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void load(JSONObject data) {
        duration = JsonUtil.getInt(data, KEY_DURATION);
    }

    @Override
    protected void save(JSONObject data) {
        JsonUtil.putLong(data, KEY_DURATION, duration);
    }

    @Override
    protected StorageType storageType() {
        return StorageType.TYPE_AUDIO;
    }

    public AudioAttachment(String json) {
        super(json);
    }

    public AudioAttachment() {
        super();
    }

}
