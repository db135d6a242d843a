/*
 * Lets the host app supply extra fields and a summary string for a given IMMessage.
 */
package com.teldadex.sdk.uikit;

import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.Map;

public interface MessageInfoProvider {
    Map<String, Object> buildExtras(IMMessage msg);

    String getSummary(IMMessage msg);
}
