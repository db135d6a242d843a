// Stand-in for AndroidAutoSize's CancelAdapt (not served by the registry): marks a screen left out of size adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
