/*
 * Empty interface that InitialsMatcher implements; it declares no methods.
 */
package com.teldadex.sdk.uikit.pinyin;

public abstract interface SearchMatcher {
}
