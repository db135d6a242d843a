/*
 * Empty marker interface that declares no methods.
 */
package com.teldadex.sdk.uikit.pinyin;

public abstract interface Indexable {
}
