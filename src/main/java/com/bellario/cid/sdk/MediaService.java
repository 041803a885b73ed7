/*
 * Android service that gives each binding client a binder which builds hardware H.264 decoders on
 * request. onBind returns a new MediaServiceStub whose createH264Decoder constructs a
 * HardwareDecoder for the AVC MIME type and turns any construction failure into a RemoteException.
 * The create and destroy callbacks only log.
 */
package com.bellario.cid.sdk;

import android.app.Service;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.bellario.cid.sdk.video.Decoder;
import com.bellario.cid.sdk.video.HardwareDecoder;

public class MediaService extends Service {
	public MediaService() {
		// The stub built here is never kept; onBind hands out a fresh one.
		new MediaServiceStub() {
			@Override
			public Decoder createH264Decoder() throws RemoteException {
				com.bellario.cid.sdk.util.Logger.log("MediaService--createH264HardwareDecoder");

				try {
					return new HardwareDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
				} catch (Exception e) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						throw new RemoteException(e.getMessage());
					} else {
						throw new RemoteException();
					}
				}
			}
		};
	}

	@Override
	public IBinder onBind(Intent intent) {
		com.bellario.cid.sdk.util.Logger.log("MediaService--onBind");
		// stopSelf only requests a stop; a service stays alive while clients are bound, so the
		// binding returned below still works.
		stopSelf();
		return new MediaServiceStub() {
			@Override
			public Decoder createH264Decoder() throws RemoteException {
				com.bellario.cid.sdk.util.Logger.log("MediaService--createH264HardwareDecoder");

				try {
					return new HardwareDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
				} catch (Exception e) {
					// The RemoteException(String) constructor exists only from API 15, so older
					// devices get the exception without the failure message.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						throw new RemoteException(e.getMessage());
					} else {
						throw new RemoteException();
					}
				}
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();
		com.bellario.cid.sdk.util.Logger.log("MediaService--Media Service Created");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		com.bellario.cid.sdk.util.Logger.log("MediaService--Media Service Destroyed");
	}
}
