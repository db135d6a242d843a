/*
 * Registers the cid 8, sid 4 message under MsgPropsListResponse and inherits all of its decoding
 * unchanged.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.sid4.MsgPropsListResponse;

@ResID(cids = {"8"}, sid = 4)
public class AVOffRoamingMsgRes extends MsgPropsListResponse {
}
