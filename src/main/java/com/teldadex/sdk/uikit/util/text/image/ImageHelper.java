package com.teldadex.sdk.uikit.util.text.image;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnail sizing for image bubbles and saving of images embedded in a message.
 */
public class ImageHelper {

    public static class ThumbSize {
        public int width;
        public int height;
    }

    /**
     * The size that fits an image of width x height into maxWidth x maxHeight, proportions kept and
     * never enlarged; a side under a quarter of the maximum width is raised to that quarter.
     */
    public static ThumbSize getThumbSize(int width, int height, int maxWidth, int maxHeight) {
        ThumbSize size = new ThumbSize();
        if (width <= 0 || height <= 0) {
            size.width = maxWidth / 2;
            size.height = maxWidth / 2;
            return size;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        int min = maxWidth / 4;
        size.width = Math.max((int) (width * scale), min);
        size.height = Math.max((int) (height * scale), min);
        return size;
    }

    /**
     * Writes base64 image data to path, creating its directory.
     */
    public static void saveImageData(String data, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }
}
