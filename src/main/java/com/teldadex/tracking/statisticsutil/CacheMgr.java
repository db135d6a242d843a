/*
 * Keeps pending tracking actions in one append-only file in the app cache directory. Each record
 * is "@_@" followed by the encoded Gson JSON of an Action. Appending, reading and clearing all
 * hold the same write lock, so they never interleave. A read returns the whole file as a JSONArray
 * and deletes the file at once, so each cached action is handed out by one read only. cacheSize
 * counts appends since the last read or clear, and callers compare it with CACHE_MAX_SIZE.
 */
package com.teldadex.tracking.statisticsutil;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheMgr {
    /**
     * Resolved at class load from UmsAgent's context, so that context must exist before CacheMgr
     * is first used.
     */
    private static final String CACHE_PATH = UmsAgent.getInstanceLocal().getContext().getCacheDir().getAbsolutePath() + "/c4j_action.cache";
    private static final String FILE_SEP = "@_@";
    /**
     * Public and not final, so it can be changed at run time; ActionProcessor reads it on every
     * action.
     */
    public static int CACHE_MAX_SIZE = 10;
    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * Counts successful writes since the cache was last read or cleared; it is not recounted from the file.
     */
    private int cacheSize = 0;

    /**
     * 读取缓存文件内容，读完后删除缓存文件
     */
    private String getCacheDataFromFile() {
        // Reading and deleting happen under the write lock so they do not overlap an append or another read.
        rwl.writeLock().lock();
        StringBuilder data = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(CACHE_PATH);

            byte[] buffer = new byte[2 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                data.append(new String(buffer, 0, len));
            }
        } catch (Exception e) {
            UmsLog.e(Constant.LOG_TAG, "read cache failed");
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                UmsLog.e(Constant.LOG_TAG, e);
            }
            // Deletion, the count reset and the unlock sit in finally, so they run whatever the
            // read did.
            File file = new File(CACHE_PATH);
            file.delete();
            cacheSize = 0;
            rwl.writeLock().unlock();
        }
        return data.toString();
    }

    public static CacheMgr getInstance() {
        return InstacenHolder.cacheMgr;
    }

    /**
     * 删除缓存
     */
    private void removeCacheFile() {
        try {
            File f = new File(CACHE_PATH);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void cacheAction(Action action) {
        if (action != null) {
            FileWriter fileWriter = null;
            rwl.writeLock().lock();
            try {
                fileWriter = new FileWriter(CACHE_PATH, true);
                // The separator comes before each record, so the file starts with "@_@" and the
                // first piece after splitting is empty.
                fileWriter.write(FILE_SEP + UmsUtil.encode(new Gson().toJson(action)));
                // Counted only once the write call returns without throwing.
                cacheSize++;
            } catch (Exception e) {
                UmsLog.e(Constant.LOG_TAG, "cache action error, error info :" + e.toString());
            } finally {
                try {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    UmsLog.e(Constant.LOG_TAG, e);
                }
                rwl.writeLock().unlock();
            }
        }
    }

    public void clearCache() {
        PageMgr.getInstance().clearDataMap();
        rwl.writeLock().lock();
        try {
            removeCacheFile();
            cacheSize = 0;
        } finally {
            rwl.writeLock().unlock();
        }
    }

    JSONArray getCacheActions() {
        JSONArray array = new JSONArray();
        String cacheData = getCacheDataFromFile();
        // A missing or empty file gives null, not an empty array, and ActionProcessor checks for
        // that.
        if (TextUtils.isEmpty(cacheData)) {
            return null;
        }

        // split takes a regex, but "@_@" has no special characters. "@_@A@_@B" splits into ["",
        // "A", "B"], and the empty first piece is skipped.
        String[] actionArray = cacheData.split(FILE_SEP);
        for (String tmp : actionArray) {
            if (!TextUtils.isEmpty(tmp) && !FILE_SEP.equals(tmp)) {
                try {
                    // A record that does not decode to valid JSON is logged and left out of the
                    // array.
                    JSONObject object = new JSONObject(UmsUtil.decode(tmp));
                    array.put(object);
                } catch (JSONException e) {
                    UmsLog.e(Constant.LOG_TAG, e);
                }
            }
        }

        return array;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    private static class InstacenHolder {
        private static CacheMgr cacheMgr = new CacheMgr();
    }
}
