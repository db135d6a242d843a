/*
 * Wraps a property payload as a service 7 request, with command id 17 for file uploads and 18
 * otherwise.
 */
package com.ixtero.android.net.http.upload;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.net.data.SparsePropertyData;

public class UploadRequest extends BaseRequest {

    private final SparsePropertyData payload;
    private final boolean isFileUpload;

    public UploadRequest(SparsePropertyData payload, boolean isFileUpload) {
        this.payload = payload;
        this.isFileUpload = isFileUpload;
    }

    @Override
    public byte getSid() {
        return 7;
    }

    @Override
    public byte getCid() {
        return (byte) (isFileUpload ? 17 : 18);
    }

    @Override
    public SendPacket marshel() {
        SendPacket tx = new SendPacket();
        // The whole payload is written as one property set; UploadManager.upload fills keys 0 and
        // 2 to 6.
        tx.put(this.payload);
        return tx;
    }

}
