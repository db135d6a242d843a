// Stand-in for the TRTC demo's incoming call record (Tencent's calling cloud can't run here): who calls,
// whom, from a group or not, and the call type (1 voice, 2 video).
package com.tencent.liteav.debug;

import java.util.List;

public class ImSdkInfoVO {
    private final String sponsor;
    private final List<String> userIdList;
    private final boolean fromGroup;
    private final int callType;

    public ImSdkInfoVO(String sponsor, List<String> userIdList, boolean fromGroup, int callType) {
        this.sponsor = sponsor;
        this.userIdList = userIdList;
        this.fromGroup = fromGroup;
        this.callType = callType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public int getCallType() {
        return callType;
    }
}
