package com.teldadex.sdk.uikit;

/**
 * Values must match the keys of InnerBrLookup in DataBinderMapperImpl.
 */
public class BrIds {
    public static final int ALL = 0;
    public static final int CONTEXT = 1;
    public static final int MENU = 2;
}
