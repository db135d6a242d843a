// Stand-in for AndroidAutoSize's CustomAdapt (not served by the registry): a screen giving its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
