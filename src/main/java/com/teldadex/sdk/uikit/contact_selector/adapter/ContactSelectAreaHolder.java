/*
 * Caches the avatar view of one selected-contact cell between getView calls.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * 已选区域条目的视图缓存
 */

class ContactSelectAreaHolder {

    HeadImageView avatarView;
}
