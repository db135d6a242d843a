/*
 * On a successful attributes response, parses the JSON string at property 10 into a call-record
 * attachment and passes it to AVChatHelper.handleAttachment; failed responses are ignored.
 */
package com.ixtero.android.avchat.handler;

import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.avchat.AVChatHelper;
import com.ixtero.android.avchat.response.AVAttributesRes;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;

public final class AttachmentResHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            AVChatHelper.handleAttachment(AVChatAttachmentImpl.fromJsonString(((AVAttributesRes) response).getAttributes().getString(10)));
        }
    }
}
