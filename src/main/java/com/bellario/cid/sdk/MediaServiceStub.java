/*
 * Service-side binder base that reads incoming transactions and sends FIRST_CALL_TRANSACTION to
 * the subclass's createH264Decoder.
 */
package com.bellario.cid.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediaServiceStub extends Binder implements MediaServiceInterface {
	public MediaServiceStub() {
		// Registering the descriptor lets queryLocalInterface on this binder return this object
		// within the same process.
		this.attachInterface(this, "com.bellario.cid.sdk.IMediaService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceStub--onTransact");
		switch (code) {
			case IBinder.FIRST_CALL_TRANSACTION:
				data.enforceInterface("com.bellario.cid.sdk.IMediaService");
				IInterface videoDecoder = createH264Decoder();
				reply.writeNoException();
				// Writes exactly the layout MediaServiceProxy reads: no exception, then the flag
				// 1, then the decoder's binder.
				reply.writeInt(1);
				reply.writeStrongBinder(videoDecoder.asBinder());

				return true;
			default:
				// Other codes go to Binder's default handling, which covers the standard system
				// transactions.
				return super.onTransact(code, data, reply, flags);
		}
	}
}
