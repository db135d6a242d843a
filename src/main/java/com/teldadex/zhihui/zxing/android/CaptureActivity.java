/*
 * Reads a QR code from an image the user picks. The album button starts a content picker,
 * onActivityResult decodes the chosen image at a size near the screen's longer side, and decode
 * passes its pixels to zxing. A found code replaces the canceled result preset in onCreate and
 * finishes the screen; a miss only shows a toast and leaves the screen open for another pick.
 */
package com.teldadex.zhihui.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The QR code scanner screen. A live camera preview needs a camera engine this build has none of,
 * so the code is read (zxing) from a picture the user chooses; the text goes back to the caller
 * under CODED_CONTENT with RESULT_OK. Left without a code, the screen returns RESULT_CANCELED.
 */
public class CaptureActivity extends UI {

    public static final String CODED_CONTENT = "codedContent";

    private static final int PICK_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.scan_title;
        setToolBar(R.id.toolbar, options);
        // Preset here so a back press, or any other exit without a code, still gives the caller a
        // defined result.
        setResult(RESULT_CANCELED);
        findViewById(R.id.scan_album).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or an answer with no URI are ignored silently,
        // without the toast.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picture;
        // Two streams on the same URI: probe is used up by the bounds pass and cannot be rewound,
        // so in stays untouched for the real decode.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream probe = getContentResolver().openInputStream(data.getData())) {
                BitmapFactory.decodeStream(probe, null, options);
            }
            int limit = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits; e.g. 4000x3000 on a 1080x2340
            // screen: 4000 > 2340 at 1, then 2000 at 2, so inSampleSize ends at 2.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
                options.inSampleSize *= 2;
            }
            picture = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            picture = null;
        }
        String text = picture == null ? null : decode(picture);
        if (text == null) {
            GlobalToastUtils.showNormalShort(getString(R.string.scan_no_code));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
        finish();
    }

    /**
     * Copies the ARGB pixels row by row (stride = width) into one array, 3,000,000 ints for a
     * 2000x1500 image; returns null when zxing finds no code or cannot read the one it finds.
     */
    private static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        }
    }
}
