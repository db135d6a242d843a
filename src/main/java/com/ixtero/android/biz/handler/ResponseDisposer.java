package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.thread.TaskExecutor;

/**
 * Handles the packets of one link: decodes each with the link's response factory and runs its
 * handler on the link's executor, in the order of the factory's priorities, between the config's
 * pre- and post-processing. A packet carried inside another is handled as if received itself.
 */
public class ResponseDisposer {

    private final ResponseFactory factory;
    private final TaskExecutor asyncWorkRouter;
    private final ResponseConfig responseConfig;

    public ResponseDisposer(ResponseFactory factory, TaskExecutor asyncWorkRouter, ResponseConfig responseConfig) {
        this.factory = factory;
        this.asyncWorkRouter = asyncWorkRouter;
        this.responseConfig = responseConfig;
    }

    /**
     * A failed reply (or one made locally, such as a 408) has no body unless its class admits the
     * code.
     */
    public final void dispose(PacketHead head, RecvPacket body) {
        final Response response = factory.newResponse(head);
        if (response == null) {
            LogWrapper.info("ResponseDisposer", "no response registered for " + head);
            return;
        }
        response.setHead(head);
        RecvPacket embedded = body != null && response.isOk() ? response.unmarshel(body) : null;
        Integer priority = factory.getPriority(head);
        asyncWorkRouter.executeWithPriority(() -> {
            responseConfig.preProcess(response);
            ResponseHandler handler = factory.getResHandler(head);
            if (handler != null) {
                try {
                    handler.onResponse(response);
                } catch (Throwable t) {
                    LogWrapper.err("ResponseDisposer", "handle response error, head=" + head, t);
                }
            }
            responseConfig.postProcess(response);
        }, priority == null ? 0 : priority);
        if (embedded != null) {
            PacketHead embeddedHead = new PacketHead();
            embeddedHead.decodeFrom(embedded);
            dispose(embeddedHead, embedded);
        }
    }
}
