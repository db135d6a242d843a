// Stand-in for Tencent IM's SDK settings (Tencent's IM cloud can't be reached here): the log level.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
