/*
 * Manages push do-not-disturb settings through the single NoDisturbConfigImpl held by AuthSession.
 * Reads return that shared config or the session's mix-push flag directly. setPushNoDisturbConfig
 * requires a logged-in status, then changes the shared config in place and hands it to
 * BizDispatcher as a NoDisturbConfigPacket that carries the current transaction.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.NoDisturbConfigImpl;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.settings.NoDisturbConfigPacket;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

public class MixPushServiceImpl extends TransactionHolder implements MixPushService {
    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return AuthSession.getNoDisturbConfig();
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
        NoDisturbConfigImpl config = AuthSession.getNoDisturbConfig();
        // A config counts as existing only if one is stored and it reports a valid push
        // do-not-disturb setting.
        return config != null && config.isPushDndValid();
    }

    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        // Offline calls report result code 1 and leave the stored config and the server untouched.
        if (UIBindInfo.getStatusCode() != StatusCode.LOGINED) {
            LogWrapper.infoUI("set noDisturbConfig failed, reason: SDK offline");
            getInvocationTx().setResultCode(1).processResult();
            return null;
        }

        NoDisturbConfigImpl noDisturbConfig = AuthSession.getNoDisturbConfig();
        // The session's config object is changed before sending, so reads through
        // getPushNoDisturbConfig show the new values as soon as this method returns.
        noDisturbConfig.setOpen(open);
        noDisturbConfig.setStartTime(startTime);
        noDisturbConfig.setStopTime(stopTime);
        BaseRequest request = new NoDisturbConfigPacket(noDisturbConfig);
        request.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(request);
        return null;
    }


    @Override
    public boolean isEnable() {
        return AuthSession.isMixPushEnabled();
    }

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        return null;
    }
}
