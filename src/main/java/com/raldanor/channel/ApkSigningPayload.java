/*
 * Holds one id and value read from the pairs section of an APK signing block, as PUDChannelReader
 * builds them.
 */
package com.raldanor.channel;

/**
 * One id/value pair of an APK signing block.
 */
public class ApkSigningPayload {

    private final int id;
    private final byte[] value;

    public ApkSigningPayload(int id, byte[] value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, not a ByteBuffer.
     */
    public byte[] getByteBuffer() {
        return value;
    }
}
