/*
 * Registers or unregisters, per the register flag, an observer receiving lists of IMMessage;
 * marked with AObserve.
 */
package com.ixtero.android.sdk.externalmsg;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.List;

@AObserve
public interface ExternalServiceObserver {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
