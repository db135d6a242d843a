/*
 * Response carrying a list of Configure entries.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

public final class ConfigureResProto {
    private ConfigureResProto() {
    }

    public static class ConfigureRes {

        List<ConfigureProto.Configure> configures;

        public List<ConfigureProto.Configure> getConfigures() {
            return configures;
        }

        /**
         * Treats a null list as empty and returns 0.
         */
        public int getConfiguresCount() {
            return null == configures ? 0 : configures.size();
        }

        public void setConfigures(List<ConfigureProto.Configure> configures) {
            this.configures = configures;
        }

        /**
         * Returns null when no list is set; otherwise position must be a valid index for List.get.
         */
        public ConfigureProto.Configure getConfigures(int position) {
            return null == configures ? null : configures.get(position);
        }
    }
}
