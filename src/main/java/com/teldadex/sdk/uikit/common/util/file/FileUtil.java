package com.teldadex.sdk.uikit.common.util.file;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the UI kit.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the file; the number of bytes copied, or -1 when it cannot be read or written.
     */
    public static long copyFile(String sourcePath, String targetPath) {
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(targetPath)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }
}
