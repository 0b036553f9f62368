package com.app.utils.util.file;

import java.io.File;

public class FileUtils {

    /** Size in bytes of a file, or of all files under a folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void deleteFolder(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFolder(child);
            child.delete();
        }
    }
}
