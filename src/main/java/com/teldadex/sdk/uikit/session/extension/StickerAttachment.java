/*
 * Custom message payload for a sticker, type code 3, stored as its category and file name under
 * "catalog" and "chartlet"; packData and parseData must use the same two keys.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker (custom type 3): its category ("catalog") and its name ("chartlet").
 */
public class StickerAttachment extends CustomAttachment {

    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(3);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString gives null for an absent key, leaving that field null.
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }
}
