/*
 * Builds a user info request holding a list of user IDs. The list is filled either by setUid or by
 * appending with addAllUid. newBuilder returns a Builder whose build returns itself.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchUserInfoReqProto {

    private FetchUserInfoReqProto() {}

    public static  class FetchUserInfoReq{

        /**
         * Null until setUid or addAllUid runs.
         */
        private List<String> uid;

        public FetchUserInfoReq() {

        }

        public static final class Builder extends FetchUserInfoReq {


            @Override
            public FetchUserInfoReq build() {
                return this;
            }
        }

        public FetchUserInfoReq addAllUid(List<String> values) {
            // Creates the list on first append, so addAllUid works on a fresh request.
            if (uid== null) {
                uid= new ArrayList<String>();
            }
            // Appends into whatever list is stored: after setUid(a), addAllUid(b) grows a itself.
            // A null values argument throws NullPointerException.
            uid.addAll(values);
            return this;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<String> getUid() {
            return uid;
        }

        public FetchUserInfoReq setUid(List<String> uid) {
            this.uid = uid;
            return this;
        }

        public FetchUserInfoReq build() {
            return this;
        }

    }
}
