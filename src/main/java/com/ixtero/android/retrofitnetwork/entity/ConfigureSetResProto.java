package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to /v1/configure/setconfigure.
 */
public final class ConfigureSetResProto {
    private ConfigureSetResProto() {
    }

    public static final class ConfigureSetRes {

        /**
         * Server result; 0 means the configuration was set.
         */
        private int res;

        public int getRes() {
            return res;
        }
    }
}
