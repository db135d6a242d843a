/*
 * Stores the call records from a successful batch response, then sends their ids back in one
 * packet. For each message property set, the JSON string at property 10 is parsed into an
 * attachment and handled with the extra true flag, and a record id is read from property 12. An
 * unsuccessful response is ignored.
 */
package com.ixtero.android.avchat.handler;

import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.avchat.AVChatHelper;
import com.ixtero.android.avchat.response.AVOffRoamingMsgRes;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.sync.KindIdsPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;

public final class AVOffRoamingMsgResHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            AVOffRoamingMsgRes roamingRes = (AVOffRoamingMsgRes) response;
            // Sized to the batch, since each message adds exactly one id.
            ArrayList<Long> recordIds = new ArrayList<>(roamingRes.getMsgPropsLst().size());
            for (SparsePropertyData msgProps : roamingRes.getMsgPropsLst()) {
                AVChatHelper.handleAttachment(AVChatAttachmentImpl.fromJsonString(msgProps.getString(10)), true);
                recordIds.add(Long.valueOf(msgProps.getLong(12)));
            }
            // An empty batch sends no packet.
            if (!recordIds.isEmpty()) {
                KindIdsPacket kindIdsPacket = new KindIdsPacket();
                kindIdsPacket.setKind((byte) 9);
                kindIdsPacket.setSubKind((byte) 11);
                kindIdsPacket.setIds(recordIds);
                BizDispatcher.getInstance().send(kindIdsPacket, TimePolicy.NONE);
            }
        }
    }
}
