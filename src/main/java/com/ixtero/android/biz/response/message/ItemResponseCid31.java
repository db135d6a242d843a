/*
 * Reuses the ItemBaseResponse parsing of one property record for sid 7, cid "31".
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;

@ResID(sid = 7, cids = { "31" })
public class ItemResponseCid31 extends ItemBaseResponse {
}
