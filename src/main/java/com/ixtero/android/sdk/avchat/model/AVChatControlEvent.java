/*
 * Common event plus a control command that is set once in the constructor and has no setter.
 */
package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatEventType;

public class AVChatControlEvent extends AVChatCommonEvent {

    private AVChatControlCommand controlCommand;

    /**
     * The command is stored as passed, so a null command comes back as null from
     * getControlCommand.
     */
    public AVChatControlEvent(AVChatEventType event, AVChatData data, AVChatControlCommand controlCommand) {
        super(event, data);
        this.controlCommand = controlCommand;
    }

    public AVChatControlCommand getControlCommand() {
        return controlCommand;
    }
}
