/*
 * Tags MsgPropsResponse decoding with cids "23" and sid 8, adding no behavior of its own.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.message.MsgPropsResponse;

@ResID(cids = "23", sid = 8)
public class ExtendedDResponse extends MsgPropsResponse {
}
