/*
 * Describes a push-platform registration request: username, push platform name, numeric platform,
 * user domain, token, device id and numeric action. Fields start as "" or 0, so a request built
 * without some setters still has no null text fields. newBuilder returns a Builder that extends
 * the request, and the chained setters plus build all return that one mutable object.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 注册推送平台的实体类
 */


public final class RegistPushPlatformReqProto
{

    private RegistPushPlatformReqProto()
    {
    }

    public static class RegistPushPlatformReq
    {
        /**
         * The empty-string defaults keep unset text fields non-null; a setter given null still
         * stores null, since no setter checks its argument.
         */
        String username = "";

        String pushplatform = "";

        /**
         * platform and action both start at 0, which cannot be told apart from an explicit
         * setPlatform(0) or setAction(0).
         */
        int platform = 0;

        String userdomain = "";

        String token = "";

        String deviceid = "";

        int action = 0;

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public int getAction() {
            return this.action;
        }

        public String getDeviceid() {
            return this.deviceid;
        }

        public int getPlatform() {
            return this.platform;
        }

        public String getPushplatform() {
            return this.pushplatform;
        }

        public String getToken() {
            return this.token;
        }

        public String getUserdomain() {
            return this.userdomain;
        }

        public String getUsername() {
            return this.username;
        }

        public RegistPushPlatformReq setAction(int action) {
            this.action = action;
            return this;
        }

        public RegistPushPlatformReq setDeviceid(String deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public RegistPushPlatformReq setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public RegistPushPlatformReq setPushplatform(String pushplatform) {
            this.pushplatform = pushplatform;
            return this;
        }

        public RegistPushPlatformReq setToken(String token) {
            this.token = token;
            return this;
        }

        public RegistPushPlatformReq setUserdomain(String userdomain) {
            this.userdomain = userdomain;
            return this;
        }

        public RegistPushPlatformReq setUsername(String username) {
            this.username = username;
            return this;
        }

        /**
         * Returns this without validation or copying, so later setter calls still change the
         * object already returned.
         */
        public RegistPushPlatformReq build() {
            return this;
        }

        public static final class Builder extends RegistPushPlatformReqProto.RegistPushPlatformReq
        {
            public RegistPushPlatformReqProto.RegistPushPlatformReq build()
            {
                return this;
            }
        }
    }
}
