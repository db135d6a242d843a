/*
 * Reuses ItemResponseCid2 unchanged under cids "3" and "102", sid 8.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.message.ItemResponseCid2;

@ResID(cids = {"3", "102"}, sid = 8)
public class ExtendedEResponse extends ItemResponseCid2 {
}
