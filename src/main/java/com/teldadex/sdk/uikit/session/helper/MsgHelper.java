/*
 * Singleton built by the holder idiom on the first getInstance call; onMessage has an empty body.
 */
package com.teldadex.sdk.uikit.session.helper;

import com.ixtero.android.sdk.msg.model.IMMessage;

public class MsgHelper {

    public static MsgHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void onMessage(IMMessage message) {

    }

    static class SingletonHolder {
        static final MsgHelper INSTANCE = new MsgHelper();
    }

}
