/*
 * Response disposer for chat rooms that hands its base class a new RoomResponseFactory together
 * with the given task executor and response configuration.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.handler.ResponseConfig;
import com.ixtero.android.biz.handler.ResponseDisposer;
import com.ixtero.android.thread.TaskExecutor;

public final class ChatroomResDisposer extends ResponseDisposer {

    public ChatroomResDisposer(TaskExecutor asyncWorkRouter, ResponseConfig responseConfig) {
        super(new RoomResponseFactory(), asyncWorkRouter, responseConfig);
    }
}
