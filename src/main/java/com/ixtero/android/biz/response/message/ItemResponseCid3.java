/*
 * Reuses the ItemResponseCid2 parsing of one property record for sid 7, cid "3".
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;

@ResID(sid = 7, cids = { "3" })
public class ItemResponseCid3 extends ItemResponseCid2 {
}
