/*
 * Adds a video's width, height and duration to a file attachment. The base class owns the JSON
 * handling and the storage choice, and this class only overrides its hooks. load reads the three
 * extra short keys from a parsed object, save writes them into an object being built, and
 * storageType selects the video storage category.
 */
package com.ixtero.android.sdk.msg.attachment;

import com.ixtero.android.util.JsonUtil;
import com.ixtero.android.util.storage.StorageType;

import org.json.JSONObject;

/**
 * <p>
 * 视频附件
 * </p>
 * 
 */
public class VideoAttachment extends FileAttachment {

    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";
    private static final String KEY_DURATION = "dur";

    /**
     * These are filled in load, which runs inside the base constructor, so they must keep having
     * no initializer.
     */
    private int width;

    private int height;

    /**
     * 时长
     */
    private long duration;

    /**
     * The no-argument constructor leaves width, height and duration at 0 for the caller to set
     * through the setters.
     */
    public VideoAttachment() {
    }

    public VideoAttachment(String json) {
        super(json);
    }

    /**
     * Reads the same three keys that save writes, so renaming one constant changes both directions
     * at once.
     */
    @Override
    protected void load(JSONObject data) {
        this.width = JsonUtil.getInt(data, KEY_WIDTH);
        this.height = JsonUtil.getInt(data, KEY_HEIGHT);
        this.duration = JsonUtil.getLong(data, KEY_DURATION);
    }

    @Override
    protected void save(JSONObject data) {
        // Duration is written as a long so that large values are not cut down to int.
        JsonUtil.putInt(data, KEY_WIDTH, this.width);
        JsonUtil.putInt(data, KEY_HEIGHT, this.height);
        JsonUtil.putLong(data, KEY_DURATION, this.duration);
    }

    @Override
    protected StorageType storageType() {
        return StorageType.TYPE_VIDEO;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
