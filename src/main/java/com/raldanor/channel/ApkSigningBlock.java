/*
 * Collects id-value payloads and writes them in the little-endian layout of an APK signing block.
 * Payloads keep insertion order. writeApkSigningBlock sums all payload sizes first, then writes
 * the size, each length-prefixed id-value pair, the size again and two fixed magic words.
 */
package com.raldanor.channel;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class ApkSigningBlock {
    private final List<ApkSigningPayload> payloads = new ArrayList<>();

    /**
     * Returns the live list, so callers' changes to it affect what is written.
     */
    public final List<ApkSigningPayload> getPayloads() {
        return payloads;
    }

    public void addPayload(ApkSigningPayload p) {
        payloads.add(p);
    }

    public long writeApkSigningBlock(DataOutput dataOutput) throws IOException {
        // 24 covers the trailing size field and the two 8-byte magic words; the leading size field
        // is not counted. Each pair adds 8 for its length prefix, 4 for its id and the value
        // length. One 10-byte payload gives 24 + 22 = 46, and 54 bytes are written in all.
        long apkSigingBlockSize = 24;

        for (int i = 0; i < payloads.size(); i++) {
            ApkSigningPayload p = payloads.get(i);
            // getByteBuffer is called again in the writing loop, so it must return the same length
            // both times for the size fields to match the bytes written.
            byte[] value = p.getByteBuffer();
            apkSigingBlockSize += (long) (8 + 4 + value.length);
        }

        ByteBuffer headerBuffer = ByteBuffer.allocate(8);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        headerBuffer.putLong(apkSigingBlockSize);
        ((Buffer) headerBuffer).flip();
        dataOutput.write(headerBuffer.array());

        for (int i = 0; i < payloads.size(); i++) {
            ApkSigningPayload p = payloads.get(i);
            byte[] value = p.getByteBuffer();

            ByteBuffer keyValuePairBuffer = ByteBuffer.allocate(8);
            keyValuePairBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Each pair's length counts the 4-byte id plus the value, not the 8-byte length field
            // itself.
            keyValuePairBuffer.putLong((long) (4 + value.length));
            ((Buffer) keyValuePairBuffer).flip();
            dataOutput.write(keyValuePairBuffer.array());

            ByteBuffer keyBuffer = ByteBuffer.allocate(4);
            keyBuffer.order(ByteOrder.LITTLE_ENDIAN);
            keyBuffer.putInt(p.getId());
            ((Buffer) keyBuffer).flip();
            dataOutput.write(keyBuffer.array());
            dataOutput.write(value);
        }

        ByteBuffer footerBuffer = ByteBuffer.allocate(8);
        footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        footerBuffer.putLong(apkSigingBlockSize);
        ((Buffer) footerBuffer).flip();
        dataOutput.write(footerBuffer.array());

        ByteBuffer magicLower = ByteBuffer.allocate(8);
        magicLower.order(ByteOrder.LITTLE_ENDIAN);
        // Two fixed magic longs close the block, low half first, each little-endian.
        magicLower.putLong(2334950737559900225L);
        ((Buffer) magicLower).flip();
        dataOutput.write(magicLower.array());
        ByteBuffer magicUpper = ByteBuffer.allocate(8);
        magicUpper.order(ByteOrder.LITTLE_ENDIAN);
        magicUpper.putLong(3617552046287187010L);
        ((Buffer) magicUpper).flip();
        dataOutput.write(magicUpper.array());
        // The returned size is 8 less than the total bytes written, because the leading size field
        // is excluded.
        return apkSigingBlockSize;
    }
}
