// Stand-in for Tencent IM's SDK settings (Tencent's IM cloud can't be reached here): the log level, which no log here takes.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public void setLogLevel(int logLevel) {
        // no log here to set
    }
}
