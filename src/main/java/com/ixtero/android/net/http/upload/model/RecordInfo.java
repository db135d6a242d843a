package com.ixtero.android.net.http.upload.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload credential from the token list the server returns (RecordListHandler). The pool of
 * them is kept in UploadPreferences as a JSON array.
 */
public class RecordInfo {
    private String name;//名称
    private String path;//路径
    private String url;//链接
    private int size;//大小

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The credential link authorises the upload.
     */
    public String getToken() {
        return url;
    }

    /**
     * The path is the bucket the file goes into.
     */
    public String getBucket() {
        return path;
    }

    /**
     * The name is the object key of the file inside the bucket.
     */
    public String getObject() {
        return name;
    }

    /**
     * Null or unreadable text gives an empty, modifiable list.
     */
    public static List<RecordInfo> parseList(String json) {
        List<RecordInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<RecordInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<RecordInfo>() : list;
    }

    public static String serializeList(List<RecordInfo> list) {
        return new Gson().toJson(list);
    }
}
