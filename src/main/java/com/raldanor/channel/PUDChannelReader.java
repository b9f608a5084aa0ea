/*
 * Locates the zip End of Central Directory, steps back from the central directory to the signing
 * block footer, checks its size and magic, and splits the pairs section into id/value payloads.
 * getChannelInfoMap then copies the JSON fields of the matching payload into a string map. Every
 * read goes through read(), which returns little-endian buffers as both formats use.
 */
package com.raldanor.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the channel values (ylsdk_introduction, ylsdk_sourceid, ylsdk_other) that a channel tool
 * stamped into the installed APK's signing block (the block ApkSigningBlock writes): the payload
 * with id CHANNEL_ID holds them as a UTF-8 JSON object.
 */
public class PUDChannelReader {

    private static final int CHANNEL_ID = 0x7964736b;

    /** The two little-endian longs of "APK Sig Block 42" that end a signing block. */
    private static final long MAGIC_LOWER = 2334950737559900225L;
    private static final long MAGIC_UPPER = 3617552046287187010L;

    /**
     * @return the channel values, or null when the APK has a signing block without them
     * @throws Exception when the APK cannot be read, has no signing block, or the payload is not
     *                   a JSON object
     */
    public static Map<String, String> getChannelInfoMap(Context context) throws Exception {
        String apkPath = context.getApplicationInfo().sourceDir;
        List<ApkSigningPayload> payloads = readPayloads(apkPath);
        for (ApkSigningPayload payload : payloads) {
            // Only the first matching payload is used; later pairs with the same id are ignored.
            if (payload.getId() == CHANNEL_ID) {
                JSONObject json = new JSONObject(new String(payload.getByteBuffer(), "UTF-8"));
                Map<String, String> channelInfo = new HashMap<String, String>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    channelInfo.put(key, json.getString(key));
                }
                return channelInfo;
            }
        }
        return null;
    }

    private static List<ApkSigningPayload> readPayloads(String apkPath) throws IOException {
        RandomAccessFile apk = new RandomAccessFile(apkPath, "r");
        try {
            long centralDirOffset = findCentralDirOffset(apk);
            // A signing block needs at least 32 bytes before the central directory: the 8-byte
            // leading size plus a blockSize of at least 24.
            if (centralDirOffset < 32) {
                throw new IOException("no APK signing block in " + apkPath);
            }
            // The block ends right before the central directory with size(8) + magic(16).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            // blockSize must cover the 24-byte footer, and with the 8-byte leading size added the
            // block must not start before the file does.
            if (footer.getLong() != MAGIC_LOWER || footer.getLong() != MAGIC_UPPER
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                throw new IOException("no APK signing block in " + apkPath);
            }
            // The leading size field is not part of blockSize; the pairs follow it.
            long pairsStart = centralDirOffset - blockSize;
            // With blockSize 100 and the central directory at 1000, the leading size sits at 892,
            // the pairs run from 900 to 976 (76 bytes), and the footer from 976.
            ByteBuffer pairs = read(apk, pairsStart, (int) (blockSize - 24));
            List<ApkSigningPayload> payloads = new ArrayList<ApkSigningPayload>();
            // Each pair is an 8-byte length, a 4-byte id and length - 4 value bytes; a tail
            // shorter than 12 bytes is left unread.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                // A length below 4 cannot hold the id, and one past the remaining bytes would
                // overrun the block.
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    throw new IOException("broken APK signing block in " + apkPath);
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                payloads.add(new ApkSigningPayload(id, value));
            }
            return payloads;
        } finally {
            // Closed in finally so a failed check still releases the file.
            apk.close();
        }
    }

    /**
     * Finds the End of Central Directory record (it may be followed by a comment of up to 65535
     * bytes) and returns the central directory offset it names.
     */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileLength = apk.length();
        if (fileLength < 22) {
            throw new IOException("not a zip file");
        }
        // The record is 22 bytes, so its start lies within the last 22 + 65535 bytes; scanning
        // backwards from the last possible start takes the match nearest the end.
        int scanLength = (int) Math.min(fileLength, 22 + 0xffff);
        ByteBuffer tail = read(apk, fileLength - scanLength, scanLength);
        for (int pos = scanLength - 22; pos >= 0; pos--) {
            if (tail.getInt(pos) == 0x06054b50) {
                // Bytes 16 to 19 of the record hold the central directory offset, read as
                // unsigned.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        throw new IOException("not a zip file");
    }

    /**
     * readFully throws if the file ends before length bytes are read.
     */
    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
