package com.ixtero.android.binder;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageUtil {
    /**
     * The payload is stored under the key "IPC". Parcelable wins when an object is both Parcelable
     * and Serializable. Any other type leaves the attached Bundle empty.
     */
    public static Message createMessage(int messageType, Object data) {
        Message ipcMessage = Message.obtain(null, messageType);
        if (data != null) {
            Bundle bundle = new Bundle();
            if (data instanceof Parcelable) {
                bundle.putParcelable("IPC", (Parcelable) data);
            } else if (data instanceof Serializable) {
                bundle.putSerializable("IPC", (Serializable) data);
            }
            ipcMessage.setData(bundle);
        }
        return ipcMessage;
    }

    public static Serializable getSerializablePayload(Message message) {
        // Unparceling app classes needs the app's class loader, or custom payload classes may fail
        // to load. Returns null when nothing is stored.
        message.getData().setClassLoader(MessageUtil.class.getClassLoader());
        return message.getData().getSerializable("IPC");
    }

    public static <T extends Parcelable> T getParcelablePayload(Message message) {
        message.getData().setClassLoader(MessageUtil.class.getClassLoader());
        return message.getData().getParcelable("IPC");
    }
}
