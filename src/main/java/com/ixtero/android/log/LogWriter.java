/*
 * Writes log lines both to the Android system log and to a text file named by date. log is the
 * single path for every level. It prints to the system log on the caller's thread when enabled,
 * then hands the file write to one background thread. File lines therefore keep submission order,
 * and callers do not wait on disk I/O. init picks the file name, raises the file threshold from
 * DEBUG to INFO and can trim an oversized file. Until init sets logPath, write skips the file
 * entirely.
 */
package com.ixtero.android.log;

import android.text.TextUtils;
import android.util.Log;

import com.ixtero.android.util.storage.IxteRoExternalStorage;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 写日志到文件
 */
final class LogWriter
{

    /**
     * Only the executor's single thread uses this formatter, so one shared SimpleDateFormat is
     * never used by two threads at once.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * One worker thread runs every file append in submission order, so lines from concurrent
     * callers do not interleave within the file.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 写入文件的最低日志级别
     */
    private static int logLevel = Log.DEBUG;

    /**
     * Controls only the system-log copy and is set from init's logDebug. File output depends on
     * logPath and logLevel instead.
     */
    private static boolean logEnabled = true;

    public static void info(final String tag, final String msg)
    {
        log(Log.INFO, tag, msg, null);
    }

    public static void verbose(final String tag, final String msg)
    {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(final String tag, final String msg)
    {
        log(Log.WARN, tag, msg, null);
    }

    /**
     * 日志文件路径
     */
    private static String logPath;

    /**
     * 以追加方式,写字符串到文件
     *
     * @param info 写入内容
     * @return true 表示写成功 <br>
     * false表示写失败
     */
    private static boolean appendToFile(String info, String fileName)
    {
        // Empty text or an empty file name returns false before storage is touched.
        if (TextUtils.isEmpty(info))
        {
            return false;
        }
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        // The storage permission step runs before every write. If the write still fails, the
        // exception is printed and the method returns false.
        IxteRoExternalStorage.get().getPermission();
        boolean result = true;
        FileWriter fw = null;
        try
        {
            // The second argument opens the file in append mode, so each call adds to the end of
            // the file and creates the file if it is absent.
            fw = new FileWriter(fileName, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(info);
            bw.flush();
            bw.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        finally
        {
            // bw.close also closes fw. Closing fw here covers the path where write or flush throws
            // before bw.close runs.
            closeQuietly(fw);
        }
        return result;
    }

    /**
     * 初始化日志
     *
     * @param rootFolder 日志文件目录
     * @param clearLog   是否收缩过大的日志
     * @param logDebug   是否同时输出到系统日志
     */
    public static void init(String rootFolder, boolean clearLog, boolean logDebug)
    {
        logEnabled = logDebug;
        File path = new File(rootFolder);
        if (!path.exists())
        {
            path.mkdirs();
        }
        // The name is rootFolder, "/", the yyyy-MM-dd date at init time and "_android_log.txt". A
        // process keeps writing to this file until init runs again.
        logPath = rootFolder + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "_android_log.txt";
        // From here on, DEBUG and VERBOSE lines go only to the system log, while INFO, WARN and
        // ERROR also reach the file.
        logLevel = Log.INFO;
        if (clearLog)
        {
            // shrink runs synchronously before the "shrink log" line is queued, so that line lands
            // in the trimmed file.
            shrink();
            LogWrapper.infoCore("shrink log");
        }
    }

    /**
     * 输出错误级别日志
     *
     * @param tag     信息标签
     * @param msg     日志消息
     * @param tracker 异常
     */
    public static void error(final String tag, final String msg, final Throwable tracker)
    {
        log(Log.ERROR, tag, msg, tracker);
    }

    /**
     * 输出信息级别日志
     *
     * @param tag     信息标签
     * @param msg     日志消息
     * @param tracker 异常
     */
    public static void info(final String tag, final String msg, final Throwable tracker)
    {
        log(Log.INFO, tag, msg, tracker);
    }

    /**
     * 输出警告级别日志
     *
     * @param tag     信息标签
     * @param msg     日志消息
     * @param tracker 异常
     */
    public static void warn(final String tag, final String msg, final Throwable tracker)
    {
        log(Log.WARN, tag, msg, tracker);
    }

    /**
     * 日志文件达到8M时，只保留最后4M内容
     */
    private static synchronized void shrink()
    {
        File f = new File(logPath);
        // The threshold is 8 * 1024 * 1024 = 8388608 bytes. File.length is 0 for a missing file,
        // so a missing log is left alone.
        if (f.length() >= 8 * 1024 * 1024)
        {
            // A file longer than Integer.MAX_VALUE bytes is deleted outright instead of being
            // trimmed.
            if (f.length() > Integer.MAX_VALUE)
            {
                f.delete();
            }
            else
            {
                File tmpFile = new File(logPath + "_tmp");
                int interval = 4 * 1024 * 1024;
                FileInputStream input = null;
                FileOutputStream output = null;
                try
                {
                    input = new FileInputStream(f);
                    output = new FileOutputStream(tmpFile);
                    // The reader is placed 4 MiB before the end. For a 10 MiB file, reading starts
                    // at offset 6 MiB, and transferFrom copies the last 4 MiB into the temp file.
                    input.getChannel().position(f.length() - interval);
                    output.getChannel().transferFrom(input.getChannel(), 0, interval);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    closeQuietly(input);
                    closeQuietly(output);
                }
                // The temp file takes the log's name only after the original is deleted. If that
                // delete fails, the original stays and the temp file remains beside it.
                if (tmpFile.exists())
                {
                    if (f.delete())
                    {// 删除成功
                        tmpFile.renameTo(f);
                    }
                }
            }
        }
    }

    /**
     * Accepts null. Close errors are printed and swallowed, so cleanup in finally blocks does not
     * throw.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出调试级别日志
     *
     * @param tag     信息标签
     * @param msg     日志消息
     * @param tracker 异常
     */
    public static void debug(final String tag, final String msg, final Throwable tracker)
    {
        log(Log.DEBUG, tag, msg, tracker);
    }

    /**
     * 输出调试级别日志
     *
     * @param tag 信息标签
     * @param msg 跟踪消息
     */
    public static void debug(final String tag, final String msg)
    {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * 日志文件写入
     *
     * @param pro     信息标签
     * @param date    时间
     * @param msg     日志消息
     * @param tracker 异常
     */
    static void write(String pro, String date, String msg, Throwable tracker)
    {
        // With no logPath, which is the case before init, the message goes only to the system log.
        if (!TextUtils.isEmpty(logPath))
        {
            StringBuilder buffer = new StringBuilder();
            // Each entry has the form "MM-dd HH:mm:ss.SSS: tag: message". When a throwable is
            // present, its stack trace follows on the next lines.
            buffer.append(date).append(": ").append(pro).append(": ").append(msg).append("\n");
            if (tracker != null)
            {
                String stackTrace = Log.getStackTraceString(tracker);
                buffer.append(stackTrace).append("\n");
            }
            appendToFile(buffer.toString(), logPath);
        }
    }

    /**
     * 输出日志,同时保存到本地
     *
     * @param level   日志级别
     * @param tag     信息标签
     * @param msg     日志消息
     * @param tracker 异常
     */
    private static void log(final int level, final String tag, final String msg, final Throwable tracker)
    {
        // 当前时间
        final long time = System.currentTimeMillis();
        // The time and thread id are taken on the caller's thread. The file timestamp therefore
        // shows when log was called, not when the queued task ran.
        final long threadId = Thread.currentThread().getId();
        if (logEnabled)
        {
            // Log.getStackTraceString returns an empty string for a null throwable, so an entry
            // without one ends with a bare newline.
            Log.println(level, tag, threadId + "/" + msg + "\n" + Log.getStackTraceString(tracker));
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final String date = dateFormat.format(new Date(time));
                // logLevel is read when the task runs, not when it is queued. A DEBUG call queued
                // before init but run after it is therefore left out of the file.
                if (logLevel <= level)
                {
                    write(tag, date, msg, tracker);
                }
            }
        });
    }

    /**
     * 输出错误级别日志
     *
     * @param tag 信息标签
     * @param msg 日志消息
     */
    public static void error(final String tag, final String msg)
    {
        error(tag, msg, null);
    }
}
