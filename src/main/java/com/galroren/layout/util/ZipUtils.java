/*
 * Extracts a zip archive into a folder by streaming each entry through one 8 KB buffer and
 * creating folders as needed. Each entry's path is checked before anything is written for it. The
 * first entry that resolves outside the folder, or any I/O error, stops extraction with an
 * exception, and files already written stay in place.
 */
package com.galroren.layout.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class ZipUtils {

    /**
     * Unzips every entry of a zip file below the output folder, keeping the entries' paths and
     * overwriting files already there.
     *
     * @param zipFileString 压缩文件路径
     * @param outPathString 解压目录
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix test match whole folder names: with output
            // /a/b, an entry resolving to /a/bc/x becomes /a/bc/x/, which does not start with
            // /a/b/ and is refused.
            String outCanonical = new File(outPathString).getCanonicalPath() + File.separator;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // getName may contain ../ segments, and the canonical path on the next line
                // resolves them before the comparison.
                File file = new File(outPathString + File.separator + zipEntry.getName());
                if (!(file.getCanonicalPath() + File.separator).startsWith(outCanonical)) {
                    throw new IOException("Zip entry outside target folder: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        // read on a ZipInputStream returns -1 at the end of the current entry, not
                        // of the whole archive, so each pass copies exactly one entry.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }
}
