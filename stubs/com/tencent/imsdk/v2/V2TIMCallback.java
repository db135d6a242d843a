// Stand-in for Tencent IM's result callback (Tencent's IM cloud can't be reached here).
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
