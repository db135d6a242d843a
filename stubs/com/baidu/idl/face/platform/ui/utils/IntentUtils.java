// Stand-in for the face capture library's result holder (Baidu's face UI, not served by the
// registry): the picture its capture screen took last. No capture screen (a camera engine) is in
// this build, so it holds none.
package com.baidu.idl.face.platform.ui.utils;

import android.graphics.Bitmap;

public class IntentUtils {

    private static final IntentUtils instance = new IntentUtils();

    public static IntentUtils getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
