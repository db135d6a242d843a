/*
 * Declares a generic single-value callback, used here for results and for error messages.
 */
package com.teldadex.zhihui.repository;

public interface ValueCallback2<T> {
	void invoke(T value);
}
