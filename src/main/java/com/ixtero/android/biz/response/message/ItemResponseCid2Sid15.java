/*
 * Reuses the ItemBaseResponse parsing of one property record under sid 15, cid "2".
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;

@ResID(sid = 15, cids = { "2" })
public class ItemResponseCid2Sid15 extends ItemBaseResponse {
}
