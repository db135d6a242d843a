package com.teldadex.tracking.statisticsutil;

/**
 * Network helper of the tracking client; OkHttpUtil names it as the class of its upload log lines.
 */
public class NetworkUtil {
}
