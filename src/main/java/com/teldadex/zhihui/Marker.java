/*
 * Declares Marker, an empty interface with no methods to implement.
 */
package com.teldadex.zhihui;

public interface Marker {}
