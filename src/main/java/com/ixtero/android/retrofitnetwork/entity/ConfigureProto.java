/*
 * One configuration entry: an item name, a key, a value and a JSON extension string, all null
 * until set. newBuilder returns a Builder subclass whose setters mutate the object and return it,
 * and build returns that same object, so there is no separate immutable copy.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class ConfigureProto {

    private ConfigureProto() {
    }

    public static class Configure {

        public static Builder newBuilder() {
            return new Builder();
        }

        String item;
        String jsonExtension;
        String key;
        String value;

        public String getItem() {
            return item;
        }

        public String getJsonExtension() {
            return jsonExtension;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public Configure setItem(String value) {
            this.item = value;
            return this;
        }

        public Configure setJsonExtension(String value) {
            this.jsonExtension = value;
            return this;
        }

        public Configure setKey(String value) {
            this.key = value;
            return this;
        }

        /**
         * The parameter shares the field's name, so the this qualifier is required; without it,
         * the assignment would write the parameter to itself and leave the field unchanged.
         */
        public Configure setValue(String value) {
            this.value = value;
            return this;
        }

        public Configure build() {
            return this;
        }

        public static final class Builder extends Configure {

            public Configure build() {
                return this;
            }
        }
    }
}
