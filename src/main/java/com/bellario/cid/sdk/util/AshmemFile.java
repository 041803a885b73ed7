/*
 * Gives write access to shared memory of a known size through its file descriptor. The constructor
 * rejects memory mapped without PROT_WRITE, and write checks the destination range before each
 * positioned write.
 */
package com.bellario.cid.sdk.util;

import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes into a shared-memory file of a fixed size that another process maps, given by its file
 * descriptor.
 */
public class AshmemFile {
    private final FileChannel channel;
    private final int size;

    /** protection: the memory's protection flags (OsConstants.PROT_*); they must allow writing. */
    public AshmemFile(ParcelFileDescriptor descriptor, int size, int protection) throws IOException {
        if ((protection & OsConstants.PROT_WRITE) == 0) {
            throw new IOException("shared memory not writable, protection " + protection);
        }
        // The channel writes through the given descriptor. Positioned writes leave the channel's
        // own position unchanged.
        this.channel = new FileOutputStream(descriptor.getFileDescriptor()).getChannel();
        this.size = size;
    }

    /** Copies count bytes from data[srcOffset] to position destOffset of the memory. */
    public void write(byte[] data, int srcOffset, int destOffset, int count) throws IOException {
        // With a size of 100, 10 bytes at 90 fit but 11 bytes throw. srcOffset is checked only by
        // ByteBuffer.wrap, which throws IndexOutOfBoundsException when data is too short.
        if (destOffset < 0 || destOffset + count > size) {
            throw new IOException("write of " + count + " bytes at " + destOffset + " outside " + size);
        }
        channel.write(ByteBuffer.wrap(data, srcOffset, count), destOffset);
    }
}
