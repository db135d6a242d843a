package com.ixtero.android.sdk.avchat;

import com.ixtero.android.sdk.RequestCallback;

/**
 * The result callback of the AV-chat calls (AVChatManager): the SDK's request callback under the
 * AV-chat API's name.
 */
public interface AVChatCallback<T> extends RequestCallback<T> {
}
