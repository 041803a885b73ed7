/*
 * The binder contract shared by DecoderProxy in the client and HardwareDecoder in the media
 * service. Each transaction code maps to one method, and DESCRIPTOR is the interface token one
 * side writes and the other enforces. A client gets the input memory, configures the decoder,
 * queues each frame after writing it into the memory, and releases at the end.
 */
package com.bellario.cid.sdk.video;

import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

/**
 * A video decoder of the media service, used across the binder: configure it with the picture
 * size and output surface, write each frame into its shared input memory, then queue it.
 */
public interface Decoder extends IInterface {
    String DESCRIPTOR = "com.bellario.cid.sdk.video.Decoder";
    /**
     * The codes must stay consecutive from CONFIGURE to GET_FILE_SIZE, because
     * HardwareDecoder.onTransact hands only that range to its switch.
     */
    int CONFIGURE = 1;
    int SET_CALLBACK = 2;
    int QUEUE_FRAME = 3;
    int RELEASE = 4;
    int GET_SHARED_MEMORY = 5;
    int GET_FILE_DESCRIPTOR = 6;
    int GET_FILE_SIZE = 7;

    /** Keys "com.0xcc0xcd.width", "com.0xcc0xcd.height" and "com.0xcc0xcd.surface". */
    boolean configure(Bundle parameters) throws RemoteException;

    void setCallback(VideoDecoderCallbackStub callback) throws RemoteException;

    /** Decodes the frame of `size` bytes at `offset` of the input memory. */
    boolean queueFrame(int offset, int size, long timestamp) throws RemoteException;

    void release() throws RemoteException;

    /** The input memory (API 27 and later). */
    SharedMemory getSharedMemory() throws RemoteException;

    /** The input memory as a file descriptor, and its size (before API 27). */
    ParcelFileDescriptor getFileDescriptor() throws RemoteException;

    int getFileSize() throws RemoteException;
}
