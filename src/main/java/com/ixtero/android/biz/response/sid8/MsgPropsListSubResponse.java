/*
 * Inherits the list reading and key-7 sort of MsgPropsListResponse, tagged with cids "4" under sid
 * 8.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.sid4.MsgPropsListResponse;

@ResID(cids = "4", sid = 8)
public class MsgPropsListSubResponse extends MsgPropsListResponse {
}
