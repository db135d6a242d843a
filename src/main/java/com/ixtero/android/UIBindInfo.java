/*
 * Keeps process-wide UI and login state in static fields shared by every caller in the process.
 * Setters overwrite each value directly. The process type is different: addProcType accumulates it
 * as bit flags, and inMainProcess and inServiceProcess test those flags.
 */
package com.ixtero.android;

import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.sdk.StatusCode;

import java.util.List;

/**
 * UI进程状态工具类
 */
public final class UIBindInfo {
    /**
     * Bit set of process roles: the in*Process tests read 0x01 as the service process and 0x02 as
     * the main process.
     */
    private static int processType;

    private static boolean bWakeup;

    private static String sessionUri = "";

    private static boolean uiProcessBound;

    private static boolean svcAvailable;

    /**
     * Starts as UNLOGIN until setStatusCode replaces it.
     */
    private static StatusCode statusCode = StatusCode.UNLOGIN;

    private static int kickedClientType;

    private static List<OnlineClientImpl> otherClients;

    /**
     * Bits are ORed in and never cleared. Calling addProcType(0x01) and then addProcType(0x02)
     * gives 0x03, so inServiceProcess and inMainProcess both return true.
     */
    public static void addProcType(int type) {
        processType |= type;
    }

    public static int getKickedClientType() {
        return kickedClientType;
    }

    public static List<OnlineClientImpl> getOtherClients() {
        return otherClients;
    }

    public static String getSessionUri() {
        return sessionUri;
    }

    public static StatusCode getStatusCode() {
        return statusCode;
    }

    public static boolean inMainProcess() {
        return (processType & 0x02) > 0;
    }

    public static boolean inServiceProcess() {
        return (processType & 0x01) > 0;
    }

    public static final boolean isSvcAvailable() {
        return svcAvailable;
    }

    public static final boolean isUIProcessBound() {
        return uiProcessBound;
    }

    public static final boolean isWakeup() {
        return bWakeup;
    }

    public static void setKickedClientType(int kickedClientType) {
        UIBindInfo.kickedClientType = kickedClientType;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getOtherClients.
     */
    public static void setOtherClients(List<OnlineClientImpl> otherClients) {
        UIBindInfo.otherClients = otherClients;
    }

    public static void setSessionUri(String uri) {
        UIBindInfo.sessionUri = uri;
    }

    public static void setStatusCode(StatusCode statusCode) {
        UIBindInfo.statusCode = statusCode;
    }

    public static final void setSvcAvailable(boolean availible) {
        svcAvailable = availible;
    }

    public static final void setUIProcessBound(boolean bound) {
        uiProcessBound = bound;
    }

    public static final void wakeup(boolean wake) {
        bWakeup = wake;
    }
}
