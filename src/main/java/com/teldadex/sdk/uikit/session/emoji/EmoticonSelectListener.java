package com.teldadex.sdk.uikit.session.emoji;

/**
 * Told what was picked in the emoji and sticker panel; "/DEL" stands for the delete key.
 */
public interface EmoticonSelectListener {

    void insertEmoticon(String emotCode);

    void onStickerSelected(String categoryName, String stickerName);
}
