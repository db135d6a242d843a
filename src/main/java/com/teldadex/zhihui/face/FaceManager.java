package com.teldadex.zhihui.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;

/**
 * Hands the face picture the capture took back to the page that asked for it (sendImageData with
 * the JPEG in Base64, '' without one); the page sends it on to the server, which does the check.
 */
public class FaceManager {

    private static final FaceManager instance = new FaceManager();

    public static FaceManager getInstance() {
        return instance;
    }

    public void handleFaceResult(Activity activity, Bitmap bitmap, WebView webView) {
        String data = "";
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        String script = "javascript: sendImageData('" + data + "');";
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
