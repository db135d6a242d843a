/*
 * Declares Action, a no-argument callback invoked when an operation succeeds.
 */
package com.teldadex.zhihui.repository;

public interface Action {
    void onSuccess();
}
