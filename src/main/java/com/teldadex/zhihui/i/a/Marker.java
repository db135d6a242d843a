package com.teldadex.zhihui.i.a;

/**
 * Has no members, so a type that implements it takes on no methods.
 */
public interface Marker {}
