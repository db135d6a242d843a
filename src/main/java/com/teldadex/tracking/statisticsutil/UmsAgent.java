/*
 * Public entry point of the statistics module, held as one process-wide instance. startWithConfig
 * builds the working instance with the application context, enables it, resolves the address,
 * starts a five-minute timer that sends cached actions, and sends them once right away.
 * getInstance called before that makes a disabled instance with a default config instead, and
 * startWithConfig then does nothing, because it acts only while no instance exists. Event methods
 * build an Action carrying the previous page as refer and pass it to ActionProcessor, and page
 * start and end calls go to PageMgr. While disabled, every tracking call only logs an error and
 * returns.
 */
package com.teldadex.tracking.statisticsutil;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 统计插件
 */
public class UmsAgent implements Agent, Serializable {
    private UmsConfig config;
    /**
     * The application context from startWithConfig; it stays null in the instance getInstance
     * creates.
     */
    public Context context;
    /**
     * Checked by every tracking method; it becomes true only when startWithConfig builds the
     * instance.
     */
    private static boolean enable;
    /**
     * Page of the previous event: each onEvent sends it as refer, then replaces it with its own
     * page, so events record page-to-page transitions.
     */
    private String refer = "";
    private TimerTask timeTask = null;
    private Timer timer = null;
    private Long TIME_PERIOD = 300000L; // 5分钟=300000毫秒

    /**
     * volatile so the unlocked read in getInstance sees a fully built instance after
     * double-checked locking.
     */
    private static volatile UmsAgent umsAgent;

    // 构造方法私有化
    private UmsAgent(Context context, UmsConfig config) {
        this.context = context;
        this.config = config;
    }

    private UmsAgent() {
    }

    private void cancleTiemTask() {
        if (this.timeTask != null) {
            timeTask.cancel();
            this.timeTask = null;
        }
    }

    public static Agent getInstance() {
        // Fast path without the lock once an instance exists.
        if (umsAgent != null) {
            return umsAgent;
        }
        synchronized (UmsAgent.class) {
            if (umsAgent == null) {
                UmsAgent agent = new UmsAgent();
                agent.config = new UmsConfig();
                // This instance has a default config and no context, and tracking calls on it are
                // refused.
                enable = false;
                umsAgent = agent;
            }
        }
        return umsAgent;
    }
    static UmsAgent getInstanceLocal() {
        // In-package callers need the concrete type for getConfig, getContext and onLaunch.
        return (UmsAgent) getInstance();
    }
    private void initTimeTask() {
        timer = new Timer();
        timeTask = new TimerTask() {
            @Override
            public void run() {
                ActionProcessor.getInstance().sendCacheActions();
            }
        };

        // First run after 5 minutes, then every 5 minutes on the Timer's own background thread.
        timer.scheduleAtFixedRate(timeTask, TIME_PERIOD, TIME_PERIOD);
    }

    /**
     * init
     *
     * @param context
     * @param umsConfig
     */
    public static void startWithConfig(final Context context, final UmsConfig umsConfig) {
        // Only the application context is kept, so the agent never holds an Activity.
        if (context == null || umsConfig == null || context.getApplicationContext() == null) {
            Log.e("UMSAgent", "param error, UmsAgent can not init");
            return;
        }
        if (umsAgent == null) {
            synchronized (UmsAgent.class) {
                if (umsAgent == null) {
                    // umsAgent and enable are set before the calls below, because onLaunch and
                    // UmsLog read them through getInstance.
                    umsAgent = new UmsAgent(context.getApplicationContext(), umsConfig);
                    enable = true;
                    // 初始化地址
                    ActionProcessor.getInstance().getAddress();
                    // 初始化定时executor
                    umsAgent.initTimeTask();
                    // app Launch
                    umsAgent.onLaunch();
                    UmsLog.e("UMSAgent", "UmsAgent init success");
                }
            }
        }
    }

    /**
     * 为OAID赋值，如果使用了getID的方式获取OAID，，直接调用
     *
     * @param oaid
     */
    @Override
    public void bindOaid(String oaid) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        AppAttr.getInstance().setOaid(oaid);
    }

    /**
     * 为用户id赋值（登录自己的userId）
     *
     * @param userID
     */
    @Override
    public void bindUserID(String userID) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        AppAttr.getInstance().setUserID(userID);
    }

    public UmsConfig getConfig() {
        return config;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Default values for each event field, combined with device and app attributes; refer
        // reflects the last page seen by onEvent.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("page", "");
        headers.put("refer", refer);
        headers.put("event_type", "click");
        headers.put("event_value", "");
        headers.put("algorithm", "");
        headers.put("deviceid", DeviceAttr.getInstance().getDeviceId());
        headers.put("os_version", DeviceAttr.getInstance().getOsversion());
        headers.put("resolution", DeviceAttr.getInstance().getResolution());
        headers.put("duration", "0");
        headers.put("platform", "android");
        headers.put("app_version", AppAttr.getInstance().getVersion());
        headers.put("channel", UmsAgent.getInstanceLocal().getConfig().getChannelid());
        headers.put("type", "");
        headers.put("brand", DeviceAttr.getInstance().getBrand());
        headers.put("other_info", "");
        headers.put("mac", MacAddressUtil.getMacFromHardware(UmsAgent.getInstanceLocal().getContext()));
        headers.put("androidid",DeviceAttr.getInstance().getAndroidId());
        headers.put("oaid", AppAttr.getInstance().getOaid());



        return headers;
    }

    /**
     * 自定义事件(手动触发)
     *
     * @param id        String 必传
     * @param page      String 必传
     * @param eventtype String 必传
     * @param eventvalue String 必传
     */
    @Override
    public void onEvent(String id, String page, String eventtype, String eventvalue, String type, long duration) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        // The old refer is read into the action before this event's page replaces it.
        Action action = Action.getAction(id, page, eventtype, eventvalue, this.refer);
        // duration is in whole seconds when the call comes from PageMgr.
        action.setDuration(duration);
        action.setType(type);
        this.refer = page;
        ActionProcessor.getInstance().processAction(action);
    }

    /**
     * 自定义事件(手动触发)
     * @param id             String 必传
     * @param page           String 必传
     * @param eventtype      String 必传
     * @param eventvalue     String 非必传
     * @param algorithm      String 非必传
     * @param otherInfo      String 非必传
     */
    @Override
    public void onEvent(String id, String page, String eventtype, String eventvalue, String algorithm, String otherInfo) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        Action action = Action.getAction(id, page, eventtype, eventvalue, this.refer);
        action.setOther_info(otherInfo);
        action.setAlgorithm(algorithm);
        this.refer = page;
        ActionProcessor.getInstance().processAction(action);
    }


    /**
     * 自定义事件(手动触发)
     *
     * @param id        String 必传
     * @param page      String 必传
     * @param eventtype String 非必传
     * @param eventvalue String 非必传
     */
    @Override
    public void onEvent(String id, String page, String eventtype, String eventvalue) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        Action action = Action.getAction(id, page, eventtype, eventvalue, this.refer);
        this.refer = page;
        ActionProcessor.getInstance().processAction(action);
    }

    /**
     * 启动时触发
     * 需放在UmsAgent.startWithConfig() 之后
     */
    void onLaunch() {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        // Runs on start and each time SessionMgr begins a new session after the first.
        ActionProcessor.getInstance().sendCacheActions();
    }

    /**
     * 页面结束(自动计算)
     *
     * @param pageName      页面名称
     * @param currentPage   当前页面标识
     * @param eventValue   事件值
     */
    @Override
    public void onPageEnd(String pageName, String currentPage, String eventValue) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        // The timing and event building happen in PageMgr, which calls back into onEvent.
        PageMgr.getInstance().onPageEnd(pageName,currentPage,eventValue);
    }

    /**
     * 页面开始
     *
     * @param pageName 页面名称
     */
    @Override
    public void onPageStart(String pageName) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        PageMgr.getInstance().onPageStart(pageName);
    }

    /**
     * 页面结束(手动)
     *
     * @param pageName     页面名称
     * @param currentPage  当前页面标识
     * @param otherInfo   事件值
     * @param eventType   事件类型
     * @param durationType 页面时长类型
     */
    @Override
    public void onPageEnd(String pageName, String currentPage, String otherInfo, String eventType, String durationType) {
        if (!enable) {
            UmsLog.e("UMSAgent", "UmsAgent is not enable");
            return;
        }
        // otherInfo is passed in the event-value position of the manual page end.
        PageMgr.getInstance().onPageEnd(pageName,currentPage,otherInfo,eventType,durationType);
    }

}
