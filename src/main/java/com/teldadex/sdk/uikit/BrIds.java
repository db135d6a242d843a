/*
 * Integer ids for bindable names, matching the data binding mapper's InnerBrLookup.
 */
package com.teldadex.sdk.uikit;

public class BrIds {
    public static final int _all = 0;
    public static final int context = 1;
    public static final int menu = 2;
}
