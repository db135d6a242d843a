/*
 * Real-time session status notice, type 4, storing one byte flag under "flag". getContent picks
 * the start string resource for flag 0 and the end string for any other value.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.R;
import com.ixtero.android.SDKGlobal;

/**
 * 实时会话状态通知
 */

public class RTSAttachment extends CustomAttachment {

    private byte flag;

    public RTSAttachment() {
        super(4);
    }

    public RTSAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    public String getContent() {
        return SDKGlobal.getContext().getString(getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }

    public byte getFlag() {
        return flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("flag", flag);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing flag makes getByte return null and unboxing throws. CustomAttachParser catches
        // this and still returns this instance with flag 0.
        flag = data.getByte("flag");
    }
}
