/*
 * Client-side IInterface that only wraps a remote IBinder; asBinder returns it so callers can
 * transact on it directly.
 */
package app.gms.base.common.internal.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Remote side of a binder interface: hands out the remote binder it wraps.
 */
public class BaseProxy implements IInterface {
    /**
     * Set once in the constructor; asBinder always returns this same reference.
     */
    private final IBinder remote;

    /**
     * The descriptor names the interface on the remote side; calls go straight to the binder.
     */
    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
