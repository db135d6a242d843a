package com.teldadex.tracking.statisticsutil;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class ActionProcessor {
    private static final String ACTION_INTERFACE = "actiondata";//接口数据
    private boolean sendFlag = true;
    private Timer timer;//定时器

    /**
     * Because the queue is unbounded, the pool never grows past its single core thread. Tasks run
     * one at a time in submission order.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    static ActionProcessor getInstance() {
        return InstanceHolder.processor;
    }

    void getAddress() {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Location lookup runs off the caller's thread. The server's province is stored
                // under the key "region". Nothing is stored if the response is not an IPResult.
                Object reply = OkHttpUtil.getData(UmsAgent.getInstanceLocal().getConfig().getGetIpUrlPrefix() + "/umsagent/iplocation", IPResult.class);
                if (reply != null && reply instanceof IPResult) {
                    IPResult result = (IPResult) reply;
                    if (result != null) {
                        SharedPrefUtil prefs = new SharedPrefUtil(UmsAgent.getInstanceLocal().getContext());
                        prefs.setValue("country", result.country);
                        prefs.setValue("region", result.province);
                        prefs.setValue("city", result.city);
                        prefs.setValue("serverIp", result.ip);
                    }
                }
            }
        });
    }

    /**
     * Every action is written to the cache first. Only the first action after start is uploaded at
     * once. After that, an upload happens only when an action arrives while the cache already
     * holds CACHE_MAX_SIZE (10) entries. That action is saved too, so each later batch carries 11
     * actions, and those of a failed post.
     */
    void processAction(Action action) {
        if (CacheMgr.getInstance().getCacheSize() >= CacheMgr.CACHE_MAX_SIZE) {
            saveAction(action);
            sendCacheActions();
        } else {
            //先写入本地缓存
            saveAction(action);
            if (sendFlag) {
                //只在第一次时立即发送
                sendCacheActions();
                sendFlag = false;
            }
        }
    }

    void saveAction(Action action) {
        CacheMgr.getInstance().cacheAction(action);
    }

    void sendCacheActions() {
        try {
            // Reading the cache also deletes the cache file.
            JSONArray array = CacheMgr.getInstance().getCacheActions();
            if (array != null && array.length() > 0) {
                // The payload is turned into a string before the task is queued. Clearing the
                // cache right after does not change what gets posted.
                final String actionString = array.toString();
                if (!TextUtils.isEmpty(actionString)) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!OkHttpUtil.Post(UmsAgent.getInstanceLocal().getConfig().getUrlPrefix() + "/umsagent/action", actionString)) {
                                // A failed post puts the batch back into the cache for the next send.
                                for (int i = 0; i < array.length(); i++) {
                                    saveAction(new Gson().fromJson(array.optString(i), Action.class));
                                }
                            }
                        }
                    });
                    // Runs as soon as the upload is queued, without waiting for the post to
                    // finish. The read already emptied the cache, so actions cached since stay.
                    PageMgr.getInstance().clearDataMap();
                }
            } else {
                UmsLog.i(Constant.LOG_TAG, ActionProcessor.class, "no cache need send");
            }
        } catch (Exception e) {
            UmsLog.e(Constant.LOG_TAG, "sendCacheActions errors");
        }
    }

    private ActionProcessor() {

    }

    private static class InstanceHolder {
        private static ActionProcessor processor = new ActionProcessor();
    }
}
