/*
 * Request to store configuration entries for a user, together with a client type and a flag that
 * disables syncing to other clients. It uses the package's builder style, in which the Builder is
 * a subclass and build returns the same mutable instance.
 */
package com.ixtero.android.retrofitnetwork.entity;

import com.ixtero.android.SDKGlobal;

import java.util.ArrayList;
import java.util.List;

public final class ConfigureSetReqProto {

    private ConfigureSetReqProto() {
    }

    // 定义消息单位
    public static class ConfigureSetReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Evaluated on each construction from the SDK-wide option and cast to int, so SDKGlobal
         * must already have its option available when newBuilder is called; setType overrides the
         * value.
         */
        int type = (int)SDKGlobal.getSDKOption().clientType;
        boolean disableSyncOtherClient = false;
        List<ConfigureProto.Configure> configures;
        String username;

        /**
         * Creates the list lazily and then appends; a null argument is added as a null element.
         */
        public ConfigureSetReq addConfigures(ConfigureProto.Configure value) {
            if (configures == null) {
                configures = new ArrayList<>();
            }

            configures.add(value);

            return this;
        }

        public List<ConfigureProto.Configure> getConfigures() {
            return configures;
        }

        public boolean getDisableSyncOtherClient() {
            return disableSyncOtherClient;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public ConfigureSetReq setConfigures(List<ConfigureProto.Configure> value) {
            this.configures = value;
            return this;
        }

        public ConfigureSetReq setDisableSyncOtherClient(boolean value) {
            this.disableSyncOtherClient = value;
            return this;
        }

        public ConfigureSetReq setType(int value) {
            this.type = value;
            return this;
        }

        public ConfigureSetReq setUsername(String value) {
            this.username = value;
            return this;
        }

        public ConfigureSetReq build() {
            return this;
        }

        public static final class Builder extends ConfigureSetReq {

            public ConfigureSetReq build() {
                return this;
            }
        }
    }
}
