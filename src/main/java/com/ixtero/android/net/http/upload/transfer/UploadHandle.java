package com.ixtero.android.net.http.upload.transfer;

import okhttp3.Call;

/**
 * A running Uploader transfer.
 */
public class UploadHandle {
    private final Call call;

    UploadHandle(Call call) {
        this.call = call;
    }

    /**
     * Stops the transfer; its listener then gets onCancel.
     */
    public void cancel() {
        call.cancel();
    }
}
