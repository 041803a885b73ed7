/*
 * Receives a decoder's events as binder transactions and turns each into a call on onFrame,
 * onError or onStatus. send is the sending side: it writes one value under the same interface
 * token and code, and onTransact reads it back in the same order. Frames carry a long time stamp,
 * while errors and status carry an int.
 */
package com.bellario.cid.sdk.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client's side of a decoder's events, received over the binder: each decoded frame, errors
 * and started/stopped.
 */
public abstract class VideoDecoderCallbackStub extends Binder {
    /**
     * send writes this token and onTransact checks it, so both sides must use this exact string.
     */
    static final String DESCRIPTOR = "com.bellario.cid.sdk.video.DecoderCallback";
    static final int ON_FRAME = 1;
    static final int ON_ERROR = 2;
    static final int ON_STATUS = 3;

    public abstract void onFrame(long timeStamp) throws RemoteException;

    public abstract void onError(int errorCode) throws RemoteException;

    public abstract void onStatus(boolean started) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1..3 go to Binder's default handling, which answers system queries such as
        // the interface descriptor.
        if (code < ON_FRAME || code > ON_STATUS) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the parcel carries another interface token, before any
        // value is read.
        data.enforceInterface(DESCRIPTOR);
        if (code == ON_FRAME) {
            onFrame(data.readLong());
        } else if (code == ON_ERROR) {
            onError(data.readInt());
        } else {
            // Any nonzero int means started, so send(cb, ON_STATUS, 1) arrives as onStatus(true).
            onStatus(data.readInt() != 0);
        }
        return true;
    }

    /** Sends one event to a callback binder, without waiting. */
    static void send(IBinder callback, int code, long value) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (code == ON_FRAME) {
                data.writeLong(value);
            } else {
                // Only the low 32 bits of value are sent, so an error code or status must fit in
                // an int.
                data.writeInt((int) value);
            }
            // The call is one-way, so there is no reply parcel and transact returns without
            // waiting for the callback to run.
            callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
