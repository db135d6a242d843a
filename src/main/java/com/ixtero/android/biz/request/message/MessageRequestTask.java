/*
 * Wraps a MessageBaseRequest by passing it with a TimePolicy to TimedRequest. It keeps the same
 * property object that the wrapped request marshals, so setting tag 13 changes the body that
 * super.doSendRequest sends.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.request.timed.TimedRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;

public final class MessageRequestTask extends TimedRequest {
    private SparsePropertyData props;

    public MessageRequestTask(MessageBaseRequest messageBaseRequest, TimePolicy timePolicy) {
        super(messageBaseRequest, timePolicy);
        // getMsgProps must be non-null here, or doSendRequest throws a NullPointerException when
        // it sets tag 13.
        this.props = messageBaseRequest.getMsgProps();
    }

    // Marks the message properties before each send
    @Override
    public final boolean doSendRequest() {
        this.props.setInt(13, 1);
        return super.doSendRequest();
    }


    @Override
    public final void onResponse(Response response) {
    }
}
