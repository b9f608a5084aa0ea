/*
 * Wraps File.length(); a null file throws NullPointerException.
 */
package com.galroren.gamesdk.storage;

import java.io.File;

public class FileUtils {

    /**
     * Size of the file in bytes, 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        return file.length();
    }
}
