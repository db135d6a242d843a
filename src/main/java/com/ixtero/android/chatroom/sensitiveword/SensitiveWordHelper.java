/*
 * Keeps one shared sensitive-word filter built from a JSON string and answers content checks
 * against it once it exists. A background monitor thread sends a PropsRequest for the current
 * account and keeps re-sending it until init has been called or the retry budget runs out. The
 * isinit flag links the two parts: it turns checks on, and it stops the monitor loop. Static flags
 * keep a second monitor from starting while one is already running.
 */
package com.ixtero.android.chatroom.sensitiveword;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.protocol.response.PropsRequest;

public class SensitiveWordHelper {


    /**
     * Null until init runs; isContaintSensitiveWord reads it only after isinit is true.
     */
    SensitivewordFilter sensitivewordFilter;
    private boolean isinit = false;

    private SensitiveWordHelper() {
    }

    private static SensitiveWordHelper inst;

    /**
     * Lazily creates the single instance, with a second null check inside the lock so that two
     * first callers racing each other still create only one.
     */
    public static SensitiveWordHelper get() {
        if (inst == null) {
            synchronized (SensitiveWordHelper.class) {
                if (inst == null) {
                    inst = new SensitiveWordHelper();
                }
            }
        }
        return inst;
    }


    /**
     * Each call builds a new filter from the JSON and replaces the previous one; after the first
     * call, the monitor loop stops at its next check.
     */
    public void init(String json) {

        sensitivewordFilter = new SensitivewordFilter(json);
        isinit = true;
    }

    /**
     * Before init this returns false, so all content counts as clean until a filter exists.
     */
    public boolean isContaintSensitiveWord(String content) {
        if (isinit) {
            return sensitivewordFilter.isContaintSensitiveWord(content, 1);
        }
        return false;
    }

    /**
     * The monitor guard and attempt counter are static and reset at each start, so only one
     * monitor loop runs at a time.
     */
    private static boolean inMonitor = false;
    private static int tryRequestTimes = 0;

    public void startMonitor() {
        if (inMonitor) {
            return;
        }
        inMonitor = true;
        tryRequestTimes = 0;
        // Trace: the first send happens after 2 s with the counter at 1. The loop then resends at
        // counters 2, 3, 4 and 5, about 30 s apart. At 6 the loop exits, giving five sends at most
        // unless isinit turns true first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tryRequestTimes++;
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogWrapper.info("SensitiveWordHelper","sendRequest");

                PropsRequest request = new PropsRequest();
                request.setContent(SDKGlobal.currAccount());
                BizDispatcher.getInstance().send(request);
                // Re-send every 30 seconds until initialised or after too many tries
                while (true) {
                    try {
                        tryRequestTimes++;
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isinit || tryRequestTimes > 5) {
                        inMonitor = false;
                        break;
                    }
                    LogWrapper.info("SensitiveWordHelper","sendRequest "+tryRequestTimes);
                    BizDispatcher.getInstance().send(request);
                }
            }
        }).start();
    }

}
