/*
 * Response holding the IMMessage list returned by a message sync, with access by index, by count
 * and to the whole list.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class ClientMessageSyncResProto {
    private ClientMessageSyncResProto() {
    }

    public static class ClientMessageSyncRes {

        private List<IMMessageProto.IMMessage> msgs = new ArrayList<>();

        /**
         * Returns null when the list has been set to null; otherwise index must be in range, or
         * List.get throws IndexOutOfBoundsException.
         */
        public IMMessageProto.IMMessage getMsgs(int index) {
            if(null == msgs){
                return null;
            }
            return msgs.get(index);
        }

        public int getMsgsCount() {
            return msgs.size();
        }

        public List<IMMessageProto.IMMessage> getMsgsList() {
            return msgs;
        }

        public void setMsgs(List<IMMessageProto.IMMessage> msgs_) {
            msgs = msgs_;
        }

    }

}
