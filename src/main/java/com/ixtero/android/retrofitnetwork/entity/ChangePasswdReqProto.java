/*
 * Request body for a password change, holding a username, a new password, the old password and an
 * extension string, with plain getters and setters.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class ChangePasswdReqProto {
    private ChangePasswdReqProto() {
    }

    public static final class ChangePasswdReq {

        /**
         * Each field starts as an empty string, so the getters return "" rather than null until
         * set; a setter given null stores null.
         */
        private String username = "";
        private String password = "";
        private String oldpassword = "";
        private String extension = "";

        public String getExtension_() {
            return extension;
        }

        public String getOldpassword_() {
            return oldpassword;
        }

        public String getPassword_() {
            return password;
        }

        public String getUsername_() {
            return username;
        }

        public void setExtension_(String extension_) {
            extension = extension_;
        }

        public void setOldpassword_(String oldpassword_) {
            oldpassword = oldpassword_;
        }

        public void setPassword_(String password_) {
            password = password_;
        }

        public void setUsername_(String username_) {
            username = username_;
        }

    }

}
