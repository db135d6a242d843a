/*
 * Base file attachment that holds local and remote file metadata, converts it to and from JSON,
 * and derives local file names and storage paths. Both parsers fill the common fields and then
 * call load, and both serialisers write them and then call save, so subclasses add their own keys
 * through these two hooks. getPath and isDownlaoded resolve through getPathForSave, which falls
 * back to getFileNameIfExisted with the directory chosen by storageType. Subclasses override
 * storageType and getFileName to change where and how files are named.
 */
package com.ixtero.android.sdk.msg.attachment;

import android.text.TextUtils;

import com.ixtero.android.util.JsonUtil;
import com.ixtero.android.util.Md5Util;
import com.ixtero.android.util.storage.StorageType;
import com.ixtero.android.util.storage.StoragePathHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * <p>
 * 附件
 * </p>
 *
 */
public class FileAttachment implements MsgAttachment {

    /**
     * 本地文件路径
     */
    protected String path;

    /**
     * 文件名（展示用）
     */
    protected String displayName;

    /**
     * 本地文件缩略路径
     */
    protected String thumbPath;

    /**
     * 扩展类型
     */
    protected String extension;

    /**
     * 文件大小
     */
    protected long size;

    /**
     * 远程地址URL
     */
    protected String url;

    /**
     * 远程Stream ID
     */
    protected String streamId;

    /**
     * 文件md5
     */
    protected String md5;

    /**
     * 是否文件夹
     */
    protected boolean folder;

    /**
     * 失败信息
     */
    private String errMsg = "";

    //===========================================================
    //
    // 解析及生成 json
    //
    //===========================================================
    private static final String KEY_PATH = "path";
    private static final String KEY_THUMBPATH = "thumbpath";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_NAME = "name";
    private static final String KEY_SIZE = "size";
    private static final String KEY_EXT = "ext";
    private static final String KEY_STREAMID = "streamid";
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_URL = "url";

    /**
     * Used by the String constructor; unlike the JSONObject overload, it leaves every field as it
     * was when the text does not parse to an object.
     */
    private void fromJson(String json) {
        JSONObject data = JsonUtil.parseJsonObject(json);
        if (data == null) {
            return;
        }
        this.path = JsonUtil.getString(data, KEY_PATH);
        this.thumbPath = JsonUtil.getString(data, KEY_THUMBPATH);
        this.md5 = JsonUtil.getString(data, KEY_MD5);
        this.displayName = JsonUtil.getString(data, KEY_NAME);
        this.size = JsonUtil.getLong(data, KEY_SIZE);
        this.extension = JsonUtil.getString(data, KEY_EXT);
        this.streamId = JsonUtil.getString(data, KEY_STREAMID);
        this.folder = JsonUtil.getBoolean(data, KEY_FOLDER);
        // Runs after the common fields are set, so a subclass's load sees a populated base and
        // reads its own keys from the same object.
        load(data);
    }

    /**
     * Same field mapping as the String version but on an already parsed object and without a null
     * check. This lets a subclass such as BroadcastAttachment read its own keys first and then
     * share one object.
     */
    protected void fromJson(JSONObject data) {
        this.path = JsonUtil.getString(data, KEY_PATH);
        this.thumbPath = JsonUtil.getString(data, KEY_THUMBPATH);
        this.md5 = JsonUtil.getString(data, KEY_MD5);
        this.displayName = JsonUtil.getString(data, KEY_NAME);
        this.size = JsonUtil.getLong(data, KEY_SIZE);
        this.extension = JsonUtil.getString(data, KEY_EXT);
        this.streamId = JsonUtil.getString(data, KEY_STREAMID);
        this.folder = JsonUtil.getBoolean(data, KEY_FOLDER);
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // Local path and thumbnail path are written only when send is false; md5, name,
            // extension and stream id are written in both forms whenever they are non-empty.
            if (!send && !TextUtils.isEmpty(this.path)) {
                data.put(KEY_PATH, this.path);
            }
            if (!send && !TextUtils.isEmpty(this.thumbPath)) {
                data.put(KEY_THUMBPATH, this.thumbPath);
            }
            if (!TextUtils.isEmpty(this.md5)) {
                data.put(KEY_MD5, this.md5);
            }
            if (!TextUtils.isEmpty(this.displayName)) {
                data.put(KEY_NAME, this.displayName);
            }
            // Size and folder are written unconditionally, so 0 and false still appear in the
            // output.
            data.put(KEY_SIZE, this.size);
            if (!TextUtils.isEmpty(this.extension)) {
                data.put(KEY_EXT, this.extension);
            }

            if (!TextUtils.isEmpty(this.streamId)) {
                data.put(KEY_STREAMID, this.streamId);
            }
            data.put(KEY_FOLDER, this.folder);
            // save runs last, so a subclass key equal to a base key overwrites the base value.
            save(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 将附件字段写入给定的json对象
     *
     * @return json字符串
     */
    public String toJson(JSONObject data, boolean send) {
        // Writes into the caller's object rather than a new one, so keys the caller put there
        // first, as BroadcastAttachment does, survive unless a base key has the same name.
        try {
            if (!send && !TextUtils.isEmpty(this.path)) {
                data.put(KEY_PATH, this.path);
            }
            if (!send && !TextUtils.isEmpty(this.thumbPath)) {
                data.put(KEY_THUMBPATH, this.thumbPath);
            }
            if (!TextUtils.isEmpty(this.md5)) {
                data.put(KEY_MD5, this.md5);
            }
            if (!TextUtils.isEmpty(this.displayName)) {
                data.put(KEY_NAME, this.displayName);
            }
            data.put(KEY_SIZE, this.size);
            if (!TextUtils.isEmpty(this.extension)) {
                data.put(KEY_EXT, this.extension);
            }

            if (!TextUtils.isEmpty(this.streamId)) {
                data.put(KEY_STREAMID, this.streamId);
            }
            data.put(KEY_FOLDER, this.folder);
            save(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * load is called from inside this constructor, before a subclass's field initialisers run, so
     * a subclass must not give its load-filled fields initial values or they would overwrite the
     * parsed ones.
     */
    public FileAttachment(String json) {
        fromJson(json);
    }

    /**
     * Empty hooks; subclasses override load to read, and save to write, their own keys in the same
     * JSON object.
     */
    protected void load(JSONObject data) {

    }

    protected void save(JSONObject data) {

    }


    //===========================================================
    //
    // 构造函数
    //
    //===========================================================
    public FileAttachment() {
    }



    //===========================================================
    //
    // 存储相关
    //
    //===========================================================

    /**
     * 取文件存储的业务类型
     */
    protected StorageType storageType() {
        // Decides the storage directory that getPathForSave resolves into; subclasses override it
        // per attachment kind.
        return StorageType.TYPE_FILE;
    }


    /**
     * 取文件名
     */
    public String getFileName() {
        // 已有路径，直接显示该路径
        if (!TextUtils.isEmpty(path)) {
            // An explicit path wins: the part after its last '/' is the name, so "/sdcard/a/b.pdf"
            // gives "b.pdf", and a path without '/' is returned whole.
            int pos = path.lastIndexOf('/');
            return pos != -1 ? path.substring(pos + 1, path.length()) : path;
        }

        // 没有路径，生成文件名
        String extensionPart = (!TextUtils.isEmpty(extension) ? ("." + extension) : "");
        // The extension field, not the display name's own suffix, ends up in the result.
        String name = baseName(displayName);

        // With displayName "report.doc", extension "pdf" and md5 set, the result is "report.pdf".
        // If md5 is empty but streamId is "s1", the next branch gives "report(s1).pdf". When
        // neither name branch applies and md5 is empty, the name is the MD5 of url plus the
        // extension; otherwise it is md5 plus the extension.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(md5)) {
            // 文件名与md5都有，用文件名
            int pos = name.lastIndexOf('.'); // 去后缀
            name = pos != -1 ? name.substring(0, pos) : name;

            return baseName(name + extensionPart);
        } else if (!TextUtils.isEmpty(streamId)
                && !TextUtils.isEmpty(name)) {
            // 当md5无，文件名与媒体流id有，用媒体流id作唯一区分
            int pos = name.lastIndexOf('.'); // 去后缀
            name = pos != -1 ? name.substring(0, pos) : name;
            return baseName(name + "(" + streamId + ")" + extensionPart);
        } else if (TextUtils.isEmpty(md5)) {
            // 无md5时，用url生成文件名
            return baseName(Md5Util.getStringMd5(url) + extensionPart);
        }

        // 默认使用md5作为文件名
        return baseName(md5 + extensionPart);
    }

    /**
     * 取名称的最后一段，去掉目录部分
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Cuts at the last '/' or '\\' so only the last segment is kept: "../x/y.txt" becomes
        // "y.txt", and a bare "." or ".." becomes empty.
        int pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = pos != -1 ? name.substring(pos + 1) : name;
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }


    /**
     * 根据本地是否有相同文件，返回可用文件名
     */
    public String getFileNameIfExisted(StorageType storageType) {


        // For folders the extension field, itself cut to its last segment, is appended. For files
        // it is replaced below by the display name's own suffix, and it becomes empty when that
        // name has no '.'.
        String extensionPart = (!TextUtils.isEmpty(extension) ? ("." + baseName(extension)) : "");
        String name = baseName(this.displayName);

        // Without a display name no existence check is made: the result is md5 plus the extension,
        // or the MD5 of url when md5 is empty.
        if (!TextUtils.isEmpty(name)) {
            if(!isFolder()) {
                // 取文件名自带的后缀
                int pos = name.lastIndexOf('.');
                extensionPart = pos != -1 ? name.substring(pos) : "";
                name = pos != -1 ? name.substring(0, pos) : name;
            }

            name = name + extensionPart;
            // Existence is checked in the directory for the given storage type, but only the bare
            // name is returned.
            String filePath = StoragePathHelper.getFilePath(name, storageType);
            File file = new File(filePath);
            int count = 1;
            // 同名文件已存在时，追加序号
            while(file.exists()){
                name = baseName(this.displayName);
                if(!isFolder()) {
                    int pos = name.lastIndexOf('.'); // 去后缀
                    extensionPart = pos != -1 ? name.substring(pos) : "";
                    name = pos != -1 ? name.substring(0, pos) : name;
                }

                name = name + "(" + count + ")" + extensionPart;
                filePath = StoragePathHelper.getFilePath(name, storageType);
                file = new File(filePath);
                count++;
            }

            return name;
        }else if (TextUtils.isEmpty(md5)) {
            // 无md5时，用url生成文件名
            return baseName(Md5Util.getStringMd5(url) + extensionPart);
        }

        // 默认使用md5作为文件名
        return baseName(md5 + extensionPart);

    }

    /**
     * 设置本地文件路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 获取本地文件路径，未下载时返回null
     */
    public String getPath() {
        if(isDownlaoded()){
            return getPathForSave();
        }


        return null;
    }

    /**
     * 获取待保存的路径，但不保证该路径在存在
     *
     * @return 本地文件路径
     */
    public String getPathForSave() {
        // An explicitly set path wins. Otherwise the name comes from getFileNameIfExisted, which,
        // when displayName is set, picks a name not yet on disk.
        return !TextUtils.isEmpty(path) ? path :
                StoragePathHelper.getFilePath(getFileNameIfExisted(storageType()), storageType());
    }

    /**
     * 是否已下载
     */
    public boolean isDownlaoded() {
        // Folders are checked only through their explicit path, never by a derived name, so a
        // folder with no path counts as not downloaded.
        if (isFolder()) {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }
        String path = getPathForSave();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 设置本地缩略图路径
     */
    public void setThumbPath(String path) {
        this.thumbPath = path;
    }

    /**
     * 获取本地缩略图路径，文件不存在时返回null
     *
     * @return 本地文件缩略路径
     */
    public String getThumbPath() {
        String path = getThumbPathForSave();
        return !new File(path).exists() ? null : path;
    }

    /**
     * 获取待保存的缩略图路径，但不保证该路径在本地存在
     *
     * @return 本地文件缩略路径
     */
    public String getThumbPathForSave() {
        // Derived thumbnail names use TYPE_THUMB_IMAGE for both the existence check and the
        // directory, whatever storageType() returns.
        return !TextUtils.isEmpty(thumbPath) ? thumbPath :
                StoragePathHelper.getFilePath(getFileNameIfExisted(StorageType.TYPE_THUMB_IMAGE),
                        StorageType.TYPE_THUMB_IMAGE);
    }

    //===========================================================
    //
    // Get | Set
    //
    //===========================================================

    /**
     * 获取扩展类型
     *
     * @return 扩展类型
     */
    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 获取远程地址URL
     *
     * @return URL
     */
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取远程地址streamId
     *
     * @return streamId
     */
    public String getStreamId() {
        return this.streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * 获取MD5
     *
     * @return md5
     */
    public String getMD5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 获取显示名
     *
     * @return 显示名
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * 显示名
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isFolder(){
        return this.folder;
    }

    /**
     * 设置失败信息
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

}
