/*
 * Passes every log call to LogWriter after prefixing the caller's tag with a marker for the
 * current process, so lines from different processes that share one file can be told apart. init
 * must run before logging: it sets the marker from the process checks and then initialises
 * LogWriter. The fixed-tag helpers such as infoRes or infoRoom only pick a preset tag and level.
 */
package com.ixtero.android.log;

import com.ixtero.android.UIBindInfo;

/**
 * sdk日志封装
 */
public final class LogWrapper
{
    /**
     * Process marker put in front of every tag: "[ui]" in the main process, "[push]" in the
     * service process, and empty otherwise.
     */
    private static String msgType;

    public static final void debug(String tag, String logInfo, Throwable throwable)
    {
        LogWriter.debug(getTag(tag), logInfo, throwable);
    }

    public static final void debug(String tag, String logInfo)
    {
        LogWriter.debug(getTag(tag), logInfo);
    }

    public static final void warn(String tag, String logInfo, Throwable throwable)
    {
        LogWriter.warn(getTag(tag), logInfo, throwable);
    }

    public static final void warn(String tag, String logInfo)
    {
        LogWriter.warn(getTag(tag), logInfo);
    }

    public static final void err(String tag, String message, Throwable throwable)
    {
        LogWriter.error(getTag(tag), message, throwable);
    }

    public static final void err(String tag, String logInfo)
    {
        LogWriter.error(getTag(tag), logInfo);
    }

    public static final void info(String tag, String message, Throwable throwable)
    {
        LogWriter.info(getTag(tag), message, throwable);
    }

    public static final void info(String tag, String logInfo)
    {
        LogWriter.info(getTag(tag), logInfo);
    }

    public static final void verbose(String tag, String logInfo)
    {
        LogWriter.verbose(getTag(tag), logInfo);
    }

    /**
     * debugRes and infoRes share the "res" tag but differ in level. After LogWriter.init the file
     * threshold is INFO, so debugRes output reaches only the system log.
     */
    public static final void debugRes(String logInfo)
    {
        LogWriter.debug(getTag("res"), logInfo);
    }

    public static final void infoPush(String logInfo)
    {
        LogWriter.info(getTag("mix_push"), logInfo);
    }

    public static final void infoRes(String logInfo)
    {
        LogWriter.info(getTag("res"), logInfo);
    }

    public static final void infoLocal(String logInfo)
    {
        LogWriter.info(getTag("local"), logInfo);
    }

    public static final void infoRemote(String logInfo)
    {
        LogWriter.info(getTag("remote"), logInfo);
    }

    public static final void infoAudio(String logInfo)
    {
        LogWriter.info(getTag("audio"), logInfo);
    }

    public static final void infoCore(String logInfo)
    {
        LogWriter.info(getTag("core"), logInfo);
    }

    public static final void infoUI(String logInfo)
    {
        LogWriter.info(getTag("ui"), logInfo);
    }

    public static final void debugPush(String logInfo)
    {
        LogWriter.debug(getTag("mix_push"), logInfo);
    }

    public static final void infoIMPack(String logInfo)
    {
        LogWriter.info(getTag("im_packet"), logInfo);
    }

    public static final void infoRoom(String logInfo)
    {
        LogWriter.info(getTag("room"), logInfo);
    }

    public static final void infoRoomPack(String logInfo)
    {
        LogWriter.info(getTag("room_packet"), logInfo);
    }

    /**
     * Joins the two parts with no separator, so in the main process the tag "room" becomes
     * "[ui]room". Before init sets msgType, string concatenation puts the text "null" in front of
     * the tag.
     */
    private static String getTag(String tag)
    {
        return msgType + tag;
    }

    public static final void infoTest(String logInfo)
    {
        LogWriter.info(getTag("test"), logInfo);
    }

    /**
     * The main-process check comes first, so it wins if both checks would hold. The marker is set
     * before LogWriter.init because that call can log "shrink log" back through infoCore, which
     * already needs getTag.
     */
    public static final void init(String rootFolder, boolean clearLog, boolean logDebug)
    {
        if (UIBindInfo.inMainProcess())
        {
            msgType = "[ui]";
        }
        else if (UIBindInfo.inServiceProcess())
        {
            msgType = "[push]";
        }
        else
        {
            msgType = "";
        }

        LogWriter.init(rootFolder, clearLog, logDebug);
    }

    public static final void debugRoom(String logInfo)
    {
        LogWriter.debug(getTag("room"), logInfo);
    }

}
