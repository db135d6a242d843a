/*
 * Callback that receives a clicked row's adapter position together with its item.
 */
package com.teldadex.sdk.uikit.session.binder;

public interface OnItemClickListener2<T> {
    public void onItemClick(int position, T item);
}
