/*
 * Response to a password change: an int code that defaults to 0 and a result string that defaults
 * to empty.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class ChangePasswdResProto {
    private ChangePasswdResProto() {
    }

    public static final class ChangePasswdRes {
        private int code = 0;
        private String result = "";

        /**
         * The constructor is private, so code outside this class cannot create an instance with
         * new.
         */
        private ChangePasswdRes() {
        }

        public int getCode_() {
            return code;
        }

        public String getResult_() {
            return result;
        }

        public void setCode_(int code_) {
            code = code_;
        }

        public void setResult_(String result_) {
            result = result_;
        }

    }

}
