package com.teldadex.zhihui.i.b;

/**
 * Has no members. CustomerQueueFetcher and WorkStatusRepository implement it.
 */
public interface Provider {}
