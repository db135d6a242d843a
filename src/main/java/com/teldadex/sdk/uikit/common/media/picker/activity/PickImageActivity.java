/*
 * Two passes, split by the "from" extra. onCreate launches the camera or the system picker once.
 * onActivityResult gathers the returned URIs, either the output path for the camera or the
 * picker's items. copy turns each URI into a new file in the cache directory, and unreadable ones
 * are skipped. The result is built from the files that were made, and the activity finishes either
 * way. Every option is read back from the launching intent, which start fills in.
 */
package com.teldadex.sdk.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the camera app (into the output path) or lets the user choose pictures with
 * the system picker, and hands the caller local files: RESULT_OK with the pictures as PhotoResults
 * ("selected_image_list") and the first one's path in "file_path". With crop, a picture becomes the
 * centre of it in the output's proportions, scaled to the output size and saved as JPEG.
 */
public class PickImageActivity extends Activity {

    /**
     * A "from" equal to this launches the camera; any other value, including a missing extra (read
     * as 0), opens the system picker.
     */
    private static final int FROM_CAMERA = 2;

    public static void start(Activity activity, int requestCode, int from, String outputPath, boolean multiSelect,
                             int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class)
                .putExtra("from", from)
                .putExtra("output_path", outputPath)
                .putExtra("multi_select", multiSelect)
                .putExtra("max_count", maxCount)
                .putExtra("support_original", supportOriginal)
                .putExtra("crop", crop)
                .putExtra("output_x", outputX)
                .putExtra("output_y", outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity does not launch again, because the camera or picker is already open
        // and its result still comes back here.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (getIntent().getIntExtra("from", 0) == FROM_CAMERA) {
            File output = new File(getIntent().getStringExtra("output_path"));
            // The camera gets a content URI from the app's FileProvider (authority is the package
            // name plus ".fileprovider") and permission to write to it.
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multi_select", false));
        }
        startActivityForResult(pick, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // For the camera, the returned data intent is not read; the picture is the file at the
            // output path.
            if (getIntent().getIntExtra("from", 0) == FROM_CAMERA) {
                uris.add(Uri.fromFile(new File(getIntent().getStringExtra("output_path"))));
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                // Multiple picks stop at max_count, which defaults to 1; for example, 5 chosen
                // items with max_count 3 keep the first three.
                for (int i = 0; i < clip.getItemCount() && i < getIntent().getIntExtra("max_count", 1); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (Uri uri : uris) {
            // Passing photos.size() as the index keeps file names apart when several copies fall
            // in the same millisecond; a failed copy does not advance it.
            File file = copy(uri, photos.size());
            if (file != null) {
                PhotoInfo photo = new PhotoInfo();
                photo.setAbsolutePath(file.getPath());
                photo.setFilePath(file.getPath());
                photo.setSize(file.length());
                photos.add(photo);
            }
        }
        // Cancelling, or having no picture that could be copied, gives RESULT_CANCELED and no
        // extras.
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = PhotoResults.createResultIntent(photos, getIntent().getBooleanExtra("support_original", false));
            setResult(RESULT_OK, result.putExtra("file_path", photos.get(0).getAbsolutePath()));
        }
        finish();
    }

    // null when the picture cannot be read or written
    private File copy(Uri uri, int index) {
        boolean crop = getIntent().getBooleanExtra("crop", false);
        int outputX = getIntent().getIntExtra("output_x", 0);
        int outputY = getIntent().getIntExtra("output_y", 0);
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (crop) {
                Bitmap image = BitmapFactory.decodeStream(in);
                if (image == null) {
                    return null;
                }
                int width = image.getWidth();
                int height = image.getHeight();
                // The larger ratio makes the crop fit inside the image. For example, 4000x3000 to
                // 200x200 gives scale 0.0667, a 3000x3000 crop at offset (500, 0), and then a
                // scale down to 200x200.
                float scale = Math.max((float) outputX / width, (float) outputY / height);
                int cropWidth = Math.round(outputX / scale);
                int cropHeight = Math.round(outputY / scale);
                Bitmap centre = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
                Bitmap.createScaledBitmap(centre, outputX, outputY, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // Without crop, the bytes are copied as they are, with no decoding or re-encoding.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
