/*
 * Reuses ItemBaseResponse unchanged, tagged with cids "2" and sid 8.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.message.ItemBaseResponse;

@ResID(cids = "2", sid = 8)
public class ExtendedKResponse extends ItemBaseResponse {
}
