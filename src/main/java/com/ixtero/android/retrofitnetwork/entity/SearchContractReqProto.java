/*
 * Holds a contact search request: the current user, an extjson string, size and start values kept
 * as strings, and the username searched for. newBuilder returns a Builder that subclasses the
 * request, so chained setters change and return one object and build hands back that same
 * instance. All fields start as null, and nothing is validated.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 搜素联系人的实体类
 */

public final class SearchContractReqProto
{
    private SearchContractReqProto()
    {
    }

    public static class SearchContractReq
    {
        String currentuser;
        String extjson;
        /**
         * size and start are Strings, so numeric values such as "0" and "20" must be passed as
         * text and are never parsed or range-checked here.
         */
        String size;
        String start;
        String username;

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public String getCurrentuser() {
            return this.currentuser;
        }

        public String getExtjson() {
            return this.extjson;
        }

        public String getSize() {
            return this.size;
        }

        public String getStart() {
            return this.start;
        }

        public String getUsername() {
            return this.username;
        }

        public SearchContractReq setCurrentuser(String currentuser) {
            this.currentuser = currentuser;
            return this;
        }

        public SearchContractReq setExtjson(String extjson) {
            this.extjson = extjson;
            return this;
        }

        public SearchContractReq setSize(String size) {
            this.size = size;
            return this;
        }

        public SearchContractReq setStart(String start) {
            this.start = start;
            return this;
        }

        public SearchContractReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public SearchContractReq build() {
            return this;
        }

        public static final class Builder extends SearchContractReqProto.SearchContractReq
        {
            public SearchContractReqProto.SearchContractReq build()
            {
                return this;
            }
        }
    }
}
