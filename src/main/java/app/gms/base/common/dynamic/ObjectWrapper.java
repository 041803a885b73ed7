/*
 * Binder interface with no calls of its own, registered under the IObjectWrapper descriptor. Stub
 * is the local side, and Proxy wraps a binder from elsewhere.
 */
package app.gms.base.common.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.gms.base.common.internal.binder.BaseProxy;
import app.gms.base.common.internal.binder.BaseStub;


public interface ObjectWrapper extends IInterface {

    public class Stub extends BaseStub implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns null for a null binder. If the binder's local interface is an ObjectWrapper,
         * that object is returned itself; otherwise the binder is wrapped in a new Proxy.
         */
        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface queryLocalInterface =
                    iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");

            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            } else {
                return new Proxy(iBinder);
            }
        }


        /**
         * The proxy carries only the binder and descriptor and adds no transactions.
         */
        public static final class Proxy extends BaseProxy implements ObjectWrapper {

            Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
