/*
 * Declares subscriptions to four typed AV-chat event streams and one stream of account-to-uid
 * maps. Each method pairs an Observer of that stream's element type with a register flag.
 */
package com.ixtero.android.avchat;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.avchat.model.AVChatCalleeAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatCommonEvent;
import com.ixtero.android.sdk.avchat.model.AVChatControlEvent;
import com.ixtero.android.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.Map;

/**
 * The AV-chat packets' notifications, as AVChatResponseHandler posts them; MyAVChatManager observes
 * them for its session.
 */
@AObserve
public interface AVChatObserver {
    void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);

    void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register);

    /**
     * Hang-ups come as the generic AVChatCommonEvent rather than an event type of their own.
     */
    void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);

    void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);

    /** A room's members: account to uid. */
    void observeUserAccountUidMappingNotification(Observer<Map<String, Long>> observer, boolean register);
}
