/*
 * Declares a generic two-argument callback, used to deliver a list with its selected item.
 */
package com.teldadex.zhihui.repository;

public interface BiCallback<K, V> {
	void invoke(K key, V value);
}
