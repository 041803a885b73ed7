/*
 * Binder interface with one call that returns a new H.264 Decoder.
 */
package com.bellario.cid.sdk;

import android.os.IInterface;
import android.os.RemoteException;

import com.bellario.cid.sdk.video.Decoder;

public interface MediaServiceInterface extends IInterface {
	public Decoder createH264Decoder() throws RemoteException;
}
