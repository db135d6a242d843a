/*
 * Declares subscribe and unsubscribe calls, plus p-prefixed variants, each taking a list of
 * account strings.
 */
package com.ixtero.android.sdk.externalmsg;

import java.util.List;

public interface ExternalMsgService {
    void subscribeMsg(List<String> accounts);

    void unsubscribeMsg(List<String> accounts);

    void psubscribeMsg(List<String> accounts);

    void punsubscribeMsg(List<String> accounts);
}
