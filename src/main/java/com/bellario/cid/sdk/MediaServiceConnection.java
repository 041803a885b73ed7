/*
 * Keeps a single binding to a MediaService subclass and turns the raw binder into a
 * MediaServiceInterface for its owner. After bind(), the system calls onServiceConnected, which
 * wraps the binder and passes it to the BinderCallback. onServiceDisconnected unbinds and notifies
 * the DisconnectCallback so the owner can bind again. The connected and disconnected flags are
 * changed only under lock.
 */
package com.bellario.cid.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds an explicit service class in this package and reports each connect and the disconnect
 * that follows it.
 */
public class MediaServiceConnection implements ServiceConnection {
	private DisconnectCallback disconnectCallback;
	private BinderCallback connectCallback;
	private final Object lock = new Object();

	private Context context;
	private MediaServiceInterface service = null;
	private Class<? extends MediaService> serviceClass;

	private boolean connected = false;
	private boolean disconnected = false;
	/**
	 * bound records that bindService succeeded and that one unbindService call is still owed.
	 */
	private boolean bound = false;

	public MediaServiceConnection(Context context, DisconnectCallback dscnCb,
								  BinderCallback cnCb, Class<? extends MediaService> svcClass) {
		this.context = context;
		this.disconnectCallback = dscnCb;
		this.connectCallback = cnCb;
		this.serviceClass = svcClass;
	}

	/**
	 * Setting both the class name and the caller's own package makes the intent explicit, so it
	 * resolves only to that component.
	 */
	private Intent createIntent() {
		Intent intent = new Intent();
		intent.setClassName(context, serviceClass.getName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	public boolean bind() {
		if (!bound) {
			com.bellario.cid.sdk.util.Logger.log("MediaServiceConnection--bind Service ");
			Intent intent = createIntent();
			// bound keeps bindService's result: a refused binding leaves it false and a later
			// bind() tries again.
			bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}

		return bound;
	}

	public void unbind() {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceConnection--unbind Service ");
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceConnection--onServiceConnected ");
		synchronized (lock) {
			// connected is cleared on disconnect, so only a repeated onServiceConnected with no
			// disconnect in between is ignored.
			if (connected) {
				return;
			}

			connected = true;
			disconnected = false;

			// asInterface always wraps the binder in a MediaServiceProxy, so even an in-process
			// service is reached through transact; a null binder gives a null service.
			this.service = MediaServiceProxy.asInterface(service);

			if (connectCallback != null) {
				// The callback runs while lock is held, so it must not block on another thread
				// that calls back into this connection.
				connectCallback.onServiceBound(this.service);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (lock) {
			if (disconnected) {
				return;
			}
			disconnected = true;
			connected = false;

			// Unbinding clears bound, which lets the disconnect callback below call bind() and
			// create a new binding.
			unbind();

			if (disconnectCallback != null) {
				disconnectCallback.onServiceDisconnected2(this);
			}
		}
	}

	public interface DisconnectCallback {
		public void onServiceDisconnected2(MediaServiceConnection connection);
	}

	public interface BinderCallback {
		public void onServiceBound(MediaServiceInterface service);
	}
}
