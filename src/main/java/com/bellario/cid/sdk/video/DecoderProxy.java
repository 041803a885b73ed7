/*
 * Client-side marshalling. Every method runs through call, which writes the interface token and
 * the arguments, makes a blocking transaction (flags 0) and then reads the reply. The order in
 * which arguments are written must match the order HardwareDecoder.onTransact reads them.
 */
package com.bellario.cid.sdk.video;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

/**
 * The client's side of a remote Decoder: each call is one binder transaction.
 */
public class DecoderProxy implements Decoder {
    private final IBinder binder;

    DecoderProxy(IBinder binder) {
        this.binder = binder;
    }

    /** The decoder behind a binder: the object itself when it lives in this process. */
    public static Decoder asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // In the service's own process the binder answers with itself, and calls skip marshalling.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof Decoder ? (Decoder) local : new DecoderProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** Sends one call; the reply, positioned after its exception header, goes to the reader. */
    private <T> T call(int code, Writer writer, Reader<T> reader) throws RemoteException {
        // Both parcels are recycled in the finally, even when the transaction or the reader
        // throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writer.write(data);
            binder.transact(code, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply, so the reader
            // runs only after a success.
            reply.readException();
            return reader.read(reply);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private interface Writer {
        void write(Parcel data);
    }

    private interface Reader<T> {
        T read(Parcel reply);
    }

    @Override
    public boolean configure(Bundle parameters) throws RemoteException {
        // The boolean travels as an int, and any non-zero value means true.
        return call(CONFIGURE, data -> data.writeBundle(parameters), reply -> reply.readInt() != 0);
    }

    @Override
    public void setCallback(VideoDecoderCallbackStub callback) throws RemoteException {
        call(SET_CALLBACK, data -> data.writeStrongBinder(callback), reply -> null);
    }

    @Override
    public boolean queueFrame(int offset, int size, long timestamp) throws RemoteException {
        return call(QUEUE_FRAME, data -> {
            // The writes go offset, size, timestamp, the same order the service reads them in.
            data.writeInt(offset);
            data.writeInt(size);
            data.writeLong(timestamp);
        }, reply -> reply.readInt() != 0);
    }

    @Override
    public void release() throws RemoteException {
        call(RELEASE, data -> { }, reply -> null);
    }

    @Override
    public SharedMemory getSharedMemory() throws RemoteException {
        // When the service runs below API 27, it writes null here, and the client gets null.
        return call(GET_SHARED_MEMORY, data -> { },
                reply -> reply.readParcelable(SharedMemory.class.getClassLoader()));
    }

    @Override
    public ParcelFileDescriptor getFileDescriptor() throws RemoteException {
        return call(GET_FILE_DESCRIPTOR, data -> { },
                reply -> reply.readParcelable(ParcelFileDescriptor.class.getClassLoader()));
    }

    @Override
    public int getFileSize() throws RemoteException {
        // The reply carries the size as a single int.
        return call(GET_FILE_SIZE, data -> { }, Parcel::readInt);
    }
}
