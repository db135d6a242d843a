/*
 * Plugin contract for response handling: an implementation supplies a ResponseHandler for each
 * Response subclass, builds a MsgAttachment from a notify type and JSON, maps invocation classes
 * to TransactionHolder types, and is started and shut down with a Context.
 */
package com.ixtero.android.plugin;

import android.content.Context;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

import org.json.JSONObject;

public interface IResponseHandlerPlugin {
    Map<Class<? extends Response>, ResponseHandler> getResHandlerMap();

    MsgAttachment getAttachment(int notifyType, JSONObject json);

    Map<Class<?>, Class<? extends TransactionHolder>> getInvocationTxMap();

    void startup(Context context);

    void shutdown(Context context);
}
