/*
 * Moves file contents between disk and Base64 strings using copies in 1024-byte chunks.
 * readFileToBase64 passes readFileBytes into encodeBase64, and writeBase64ToFile passes
 * decodeBase64 into writeBytesToFile, so for the same bytes the two directions undo each other.
 */
package com.galroren.layout.database2;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final int BUFFER_SIZE = 1024;

    /**
     * 读取文件并转成base64
     */
    public static String readFileToBase64(String pathname)
            throws Exception {
        return encodeBase64(readFileBytes(pathname));
    }

    /**
     * A path that does not exist yields an empty array rather than an exception, so
     * readFileToBase64 then returns an empty string. Read errors on an existing file still reach
     * the caller.
     */
    public static byte[] readFileBytes(String pathname) throws Exception {
        byte[] bytes = new byte[0];
        File file = new File(pathname);
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            // The output buffer starts at 2048 bytes and grows as needed. The loop ends when read
            // returns -1 at end of file, and only the bytes actually read in each chunk are
            // appended.
            ByteArrayOutputStream bas = new ByteArrayOutputStream(2*BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int read = in.read(buffer);
                if (read == -1)break;
                bas.write(buffer, 0, read);
                bas.flush();
            }
            bas.close();
            in.close();
            return bas.toByteArray();
        }
        return bytes;
    }

    /**
     * 讲base64转成二进制文件写入到路径
     */
    public static void writeBase64ToFile(String pathname, String base64)
            throws Exception {
        writeBytesToFile(decodeBase64(base64), pathname);
    }

    public static void writeBytesToFile(byte[] bytes, String pathname)
            throws Exception {
        InputStream in = new ByteArrayInputStream(bytes);
        File file = new File(pathname);
        // Creates any missing parent directories so that opening the output stream works for a
        // path in a new directory.
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        // createNewFile does nothing when the file already exists. FileOutputStream then truncates
        // the file, so earlier content is replaced, not appended to.
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int read = in.read(buffer);
            if (read == -1)
                break;
            out.write(buffer, 0, read);
            out.flush();
        }
        out.close();
        in.close();
    }

    public static String encodeBase64(byte[] b) throws Exception {
        // Base64.DEFAULT output contains line breaks. decodeBase64 below uses the same flag and
        // reads that form back.
        return new String(android.util.Base64.encode(b, android.util.Base64.DEFAULT));
    }

    public static byte[] decodeBase64(String str) throws Exception {
        return android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT);
    }

}
