package com.ixtero.android.net.http;

/**
 * Reply of an upload made through HttpClient2; callers only need to know that one arrived.
 */
public class HttpResult {
}
