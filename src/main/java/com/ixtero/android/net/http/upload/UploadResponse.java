/*
 * Decodes the service 7 reply to command 17 or 18 into a result code, a URL, a bucket, a file key,
 * an object name and a token.
 */
package com.ixtero.android.net.http.upload;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

/**
 * The annotation binds replies with service id 7 and command id 17 or 18 to this class.
 */
@ResID(cids = {"17", "18"}, sid = 7)
public class UploadResponse extends Response {

    private SparsePropertyData packet;
    private int code;
    private String fileKey;
    private String token;
    private String objectName;
    private String bucket;
    private String nosUrl;

    public void setNosUrl(String nosUrl) {
        this.nosUrl = nosUrl;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket rx) {
        this.packet = PacketUtils.readProperties(rx);
        // Property 0 holds the code, 2 the URL, 3 the bucket, 4 the file key, 6 the object name
        // and 7 the token. Property 1 is read but not kept.
        this.code = this.packet.getInt(0);
        this.packet.getString(1);
        String url = this.packet.getString(2);
        this.bucket = this.packet.getString(3);
        this.fileKey = this.packet.getString(4);
        this.objectName = this.packet.getString(6);
        this.token = this.packet.getString(7);
        // The URL is kept only when the code is 0, so getNosUrl returns null for a failed reply.
        if (code == 0) {
            setNosUrl(url);
        }
        return null;
    }

    public String getFileKey() {
        return fileKey;
    }

    public final SparsePropertyData getPacket() {
        return packet;
    }

    public String getToken() {
        return token;
    }

    public String getObjectName() {
        return objectName;
    }
    public String getBucket() {
        return bucket;
    }

    public String getNosUrl() {
        return this.nosUrl;
    }

    public int getCode() {
        return code;
    }
}
