/*
 * Image attachment adding width, height and a free-form data string to the file fields, stored
 * under "w", "h" and "data" through the load and save hooks. Derived files go to image storage. It
 * replaces the base file-name rule with one that always uses the extension field and, when both a
 * display name and md5 exist, puts md5 into the name.
 */
package com.ixtero.android.sdk.msg.attachment;

import android.text.TextUtils;

import com.ixtero.android.util.JsonUtil;
import com.ixtero.android.util.Md5Util;
import com.ixtero.android.util.storage.StorageType;

import org.json.JSONObject;

/**
 * <p>
 * 图片附件
 * </p>
 * 
 */
public class ImageAttachment extends FileAttachment {

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 图片高度
     */
    private int height;

    /**
     * 图片信息
     */
    private String data;

    // ========================================================
    //
    // 构造Json相关
    //
    // ========================================================
    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";

    @Override
    protected void load(JSONObject data) {
        this.width = JsonUtil.getInt(data, KEY_WIDTH);
        this.height = JsonUtil.getInt(data, KEY_HEIGHT);
        this.data = JsonUtil.getString(data, "data");
    }

    @Override
    protected void save(JSONObject data) {
        JsonUtil.putInt(data, KEY_WIDTH, this.width);
        JsonUtil.putInt(data, KEY_HEIGHT, this.height);
        JsonUtil.putString(data, "data", this.data);
    }

    // ========================================================
    //
    // 构造函数
    //
    // ========================================================
    public ImageAttachment() {
    }

    public ImageAttachment(String json) {
        super(json);
    }

    // ========================================================
    //
    // Get | Set
    //
    // ========================================================
    /**
     * 获取宽度
     * 
     * @return 宽度
     */
    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取高度
     * 
     * @return 高度
     */
    public int getHeight() {
        return this.height;
    }
    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
    /**
     * Always false here; nothing in this class marks an image as high definition.
     */
    public boolean isHdImage() {
        return false;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected StorageType storageType() {
        return StorageType.TYPE_IMAGE;
    }

    /**
     * getPathForSave in FileAttachment derives names through getFileNameIfExisted, not through
     * this method.
     */
    @Override
    public String getFileName() {
        // 已有路径，直接显示该路径
        if (!TextUtils.isEmpty(path)) {
            int pos = path.lastIndexOf('/');
            return pos != -1 ? path.substring(pos + 1, path.length()) : path;
        }

        // 没有路径，生成文件名
        String name = baseName(this.displayName);
        // With displayName "cat.png", md5 "ab12" and extension "jpg" this gives "cat(ab12).jpg".
        // With no md5 and no url it gives "cat.jpg". With no md5 but a url, it gives the MD5 of
        // url plus ".jpg". With md5 but no display name, it gives "ab12.jpg".
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(md5)) {
            // 文件名与md5都有，用md5作唯一区分
            int pos = name.lastIndexOf('.'); // 去后缀
            name = pos != -1 ? name.substring(0, pos) : name;
            return baseName(name + "(" + md5 + ")." +extension);
        } else if (TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(name)) {
            // 无url而有文件名时，用文件名
            int pos = name.lastIndexOf('.'); // 去后缀
            name = pos != -1 ? name.substring(0, pos) : name;
            return baseName(name + "." + extension);
        } else if (TextUtils.isEmpty(md5)) {
            // 无md5时，用url生成文件名
            return baseName(Md5Util.getStringMd5(url) + "." + extension);
        }

        // 默认使用md5作为文件名
        return baseName(md5 + "." + extension);
    }

    /**
     * 取名称的最后一段，去掉目录部分
     */
    private static String baseName(String name) {
        // Private copy of the base helper, which subclasses cannot see. It follows the same rules:
        // keep the segment after the last '/' or '\\', and turn "." or ".." into an empty name.
        if (name == null) {
            return null;
        }
        int pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = pos != -1 ? name.substring(pos + 1) : name;
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

}
