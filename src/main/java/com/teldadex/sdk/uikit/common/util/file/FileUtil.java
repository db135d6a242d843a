package com.teldadex.sdk.uikit.common.util.file;

import java.io.File;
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

    /**
     * Moves the file, copying it where a rename cannot; false when it could not be moved.
     */
    public static boolean move(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (source.renameTo(new File(targetPath))) {
            return true;
        }
        return copyFile(sourcePath, targetPath) != -1 && source.delete();
    }

    /**
     * The part after the last dot of the name ("" when there is none).
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The last part of the path.
     */
    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }

    /**
     * The name without its extension.
     */
    public static String getFileNameNoExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
