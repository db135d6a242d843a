/*
 * Picks an icon by lowercasing the name, taking the text after its last dot and checking it
 * against three fixed lists.
 */
package com.teldadex.zhihui.file;

import com.teldadex.zhihui.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The icon of a file by its name's extension: document, picture/audio/video, archive or other.
 */
public class FileIconHelper {

    private static final List<String> DOCUMENTS = Arrays.asList("pdf", "txt", "doc", "docx", "dot", "dotx", "wps",
            "wpt", "rtf", "xls", "xlsx", "xlt", "et", "csv", "ppt", "pptx", "pps", "ppsx", "dps", "dpt");
    private static final List<String> MEDIA = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "mp3", "wav",
            "aac", "amr", "m4a", "mp4", "3gp", "avi", "mov", "mkv");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    public static int getIconResId(String fileName) {
        // A null name is read as empty and ends with the other icon.
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        // With no dot, lastIndexOf gives -1, so the whole name is used: "pdf" gets the document
        // icon and "README" the other icon, while "a.tar.gz" yields "gz", an archive.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (DOCUMENTS.contains(extension)) {
            return R.drawable.ic_file_doc;
        } else if (MEDIA.contains(extension)) {
            return R.drawable.ic_file_picture;
        } else if (ARCHIVES.contains(extension)) {
            return R.drawable.ic_file_archive;
        }
        return R.drawable.ic_file_other;
    }
}
