/*
 * Immutable serializable key/value pair, built by the constructor or the create factory.
 */
package com.ixtero.android.sdk.util;

import java.io.Serializable;

public class Entry<K extends Serializable, V extends Serializable> implements Serializable {
    public final K key;
    public final V value;

    public Entry(K k, V v) {
        this.key = k;
        this.value = v;
    }

    public static <A extends Serializable, B extends Serializable> Entry<A, B> create(A key, B value) {
        return new Entry<>(key, value);
    }

    @Override
    public int hashCode() {
        // Key and value hashes are XORed, with null counted as 0. Swapped pairs such as (a, b) and
        // (b, a) therefore get the same hash.
        return (this.key == null ? 0 : this.key.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
    }
}
