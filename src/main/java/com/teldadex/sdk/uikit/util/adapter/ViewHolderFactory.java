package com.teldadex.sdk.uikit.util.adapter;

/**
 * Makes the holder of a new row of a DataListAdapter.
 */
public interface ViewHolderFactory {

    ItemViewHolder create();
}
