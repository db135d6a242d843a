/*
 * Request for configuration values, naming a user and a list of keys to fetch. newBuilder yields a
 * Builder subclass, the setters return this, and build returns the same object.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class ConfigureReqProto {

    private ConfigureReqProto() {
    }

    // 定义消息单位
    public static class ConfigureReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        List<String> keys;
        String username;

        /**
         * Creates the list on first use and appends rather than replaces, so two calls with [a]
         * and [b] leave keys as [a, b]. A null argument still leaves an empty list rather than
         * null.
         */
        public ConfigureReq addAllKeys(List<String> value) {
            if (keys == null) {
                keys = new ArrayList<>();
            }

            if (value != null) {
                keys.addAll(value);
            }

            return this;
        }

        public List<String> getKeys() {
            return keys;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Stores the given list itself, so later addAllKeys calls add into the caller's list.
         */
        public ConfigureReq setKeys(List<String> value) {
            this.keys = value;
            return this;
        }

        public ConfigureReq setUsername(String value) {
            this.username = value;
            return this;
        }


        public ConfigureReq build() {
            return this;
        }

        public static final class Builder extends ConfigureReq {

            public ConfigureReq build() {
                return this;
            }
        }
    }
}
