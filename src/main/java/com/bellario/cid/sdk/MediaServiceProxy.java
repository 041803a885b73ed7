/*
 * Client-side wrapper that sends createH264Decoder as a binder transaction to the service's
 * IBinder. It returns a DecoderProxy for the binder in the reply, or null when the reply carries
 * none.
 */
package com.bellario.cid.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellario.cid.sdk.video.Decoder;
import com.bellario.cid.sdk.video.DecoderProxy;

public class MediaServiceProxy implements MediaServiceInterface {
	private IBinder binder;

	MediaServiceProxy(IBinder binder) {
		this.binder = binder;
	}

	public static MediaServiceInterface asInterface(IBinder obj) {
		if (obj == null)
			return null;
		else
			return new MediaServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	@Override
	public Decoder createH264Decoder() throws RemoteException {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceProxy--createH264HardwareDecoder");
		Decoder decoder = null;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// This token must match the string the stub passes to enforceInterface, or the service
			// side rejects the call.
			_data.writeInterfaceToken("com.bellario.cid.sdk.IMediaService");
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
			// Rethrows any exception the service side wrote into the reply, before the result is
			// read.
			_reply.readException();

			// The flag 1 means a decoder binder follows; any other value leaves decoder null.
			int result = _reply.readInt();
			if (result == 1) {
				decoder = DecoderProxy.asInterface(_reply.readStrongBinder());
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return decoder;
	}
}
