package com.teldadex.sdk.uikit.common.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Lets the user choose an image with the system picker and hands the caller a local copy: the
 * caller's onActivityResult gets RESULT_OK and the file's path in the extra "file_path".
 * With crop, the copy is the centre of the image in the output's proportions, scaled to the output
 * size and saved as JPEG.
 */
public class ImagePicker {

    private static final String EXTRA_OPTIONS = "options";

    public static class PickerOptions implements Serializable {
        // title of the picker
        public int titleResId;

        public boolean crop;

        // one file comes back (file_path), so only single selection is offered
        public boolean multiSelect;

        // output size when crop is true
        public int outputWidth;
        public int outputHeight;
    }

    public static void pickImage(Activity activity, int requestCode, PickerOptions options) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs the system picker and returns the copy of the chosen image.
     */
    public static class PickActivity extends Activity {

        private PickerOptions options;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            options = (PickerOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(pick, getString(options.titleResId)), 0);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            String path = null;
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                path = copy(data.getData());
            }
            setResult(path != null ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("file_path", path));
            finish();
        }

        // null when the image cannot be read or written
        private String copy(Uri uri) {
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (options.crop) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    int width = image.getWidth();
                    int height = image.getHeight();
                    float scale = Math.max((float) options.outputWidth / width, (float) options.outputHeight / height);
                    int cropWidth = Math.round(options.outputWidth / scale);
                    int cropHeight = Math.round(options.outputHeight / scale);
                    Bitmap centre = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
                    Bitmap.createScaledBitmap(centre, options.outputWidth, options.outputHeight, true)
                            .compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getPath();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
