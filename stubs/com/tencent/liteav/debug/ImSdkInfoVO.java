// Stand-in for the TRTC demo's incoming call record (Tencent's calling cloud can't run here): who calls,
// and the call type (1 voice, 2 video); whom it calls and whether from a group are not read here.
package com.tencent.liteav.debug;

import java.util.List;

public class ImSdkInfoVO {
    private final String sponsor;
    private final int callType;

    public ImSdkInfoVO(String sponsor, List<String> userIdList, boolean fromGroup, int callType) {
        this.sponsor = sponsor;
        this.callType = callType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public int getCallType() {
        return callType;
    }
}
