/*
 * Starts network detection by handing the callback to NetDetectHelper and returning the task id
 * string that it gives back.
 */
package com.ixtero.android.sdk.avchat;

import com.ixtero.android.avchat.NetDetectHelper;

public class AVChatNetDetector {

    public static String startNetDetect(AVChatNetDetectCallback callback) {
        return NetDetectHelper.startNetDetect(callback);
    }

    public static void stopNetDetect(String taskId) {

    }
}
