package com.ixtero.android.sdk.msg;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;

/**
 * Observer of the text to put back into the chat's input box (a message being edited or replied
 * to, "[reply:uuid]text").
 */
@AObserve
public interface EditMessageService {

    void observeEditMessage(Observer<String> observer, boolean register);
}
