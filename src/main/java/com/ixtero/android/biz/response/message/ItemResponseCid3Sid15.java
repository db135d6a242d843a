/*
 * Reuses the ItemResponseCid2 parsing of one property record under sid 15, cid "3".
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;

@ResID(sid = 15, cids = { "3" })
public class ItemResponseCid3Sid15 extends ItemResponseCid2 {
}
