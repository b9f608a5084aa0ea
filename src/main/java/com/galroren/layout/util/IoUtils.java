/*
 * Static stream helpers: closing with or without rethrowing, and copying an input stream to an
 * output through a 4 KB buffer, with toByteArray built on copy. The private constructor throws, so
 * the class is never instantiated, even through reflection.
 */
package com.galroren.layout.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    private IoUtils() {
        throw new AssertionError();
    }

    /**
     * Close {@code Closeable} object
     *
     * @param closeable {@link Closeable} object
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // close turns an IOException into an unchecked RuntimeException, so callers need
                // no throws clause.
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }

    /**
     * Close {@code Closeable} object without reporting any exception
     *
     * @param closeable {@link Closeable} object
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;

        // Stops only at end of stream (-1). Neither stream is closed here; that is left to the
        // caller.
        for (int n = input.read(buffer); -1 != n; n = input.read(buffer)) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        byte bytes[] = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect on the bytes already taken from it.
        IoUtils.close(output);
        return bytes;
    }


    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // More than Integer.MAX_VALUE bytes gives -1 instead of a wrapped negative int. The data
        // is still copied in full.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

}
