/*
 * Declares Provider, an empty interface implemented by CustomerQueueFetcher and
 * WorkStatusRepository.
 */
package com.teldadex.zhihui.repository;

public interface Provider {}
