/*
 * Holds the username, password and extension strings of a login request, filled through chained
 * setters. newBuilder returns a Builder that is itself a LoginAuthReq subclass, so each setter
 * changes and returns that same object, and build returns it unchanged without copying or checking
 * any field.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class LoginAuthReqProto
{

    /**
     * Private, so the outer class serves only as a namespace for LoginAuthReq.
     */
    private LoginAuthReqProto()
    {
    }

    public static class LoginAuthReq
    {
        /**
         * Fields are package-private and stay null until their setter runs.
         */
        String username;

        String userpwd;

        String extension;

        public LoginAuthReq()
        {
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public String getExtension() {
            return this.extension;
        }

        public String getUsername() {
            return this.username;
        }

        public String getUserpwd() {
            return this.userpwd;
        }

        public LoginAuthReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public LoginAuthReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public LoginAuthReq setUserpwd(String userpwd) {
            this.userpwd = userpwd;
            return this;
        }

        public LoginAuthReq build() {
            return this;
        }

        public static final class Builder extends LoginAuthReqProto.LoginAuthReq
        {
            public LoginAuthReqProto.LoginAuthReq build()
            {
                return this;
            }
        }
    }
}
