/*
 * Binder that is its own IInterface: attachInterface registers it under the descriptor, so a
 * lookup in the same process with that descriptor finds this object.
 */
package app.gms.base.common.internal.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of a binder interface: registers itself under its descriptor.
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
