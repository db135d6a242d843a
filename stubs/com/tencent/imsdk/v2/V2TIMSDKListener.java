// Stand-in for Tencent IM's connection listener (Tencent's IM cloud can't be reached here).
package com.tencent.imsdk.v2;

public interface V2TIMSDKListener {
    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed(int code, String error);
}
