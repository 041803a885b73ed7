/*
 * Owns one client's binding to AppMediaService and keeps the latest MediaServiceInterface it
 * yields. initialize creates the connection and its two listeners once, then binds while no
 * service is held. ConnectionListener stores the bound service and forwards it to the
 * ManagerCallback; ServiceDiedListener clears it and calls initialize again to rebind. service is
 * read and written under lock, and listener must be set before the connection completes to receive
 * onConnected.
 */
package com.bellario.cid.sdk;

import android.content.Context;
import android.util.Log;

public class MediaServiceManager {
	private ManagerCallback listener;
	private Context context;
	private ServiceDiedListener deathCallback;
	private ConnectionListener connection;

	private MediaServiceInterface service;
	private MediaServiceConnection serviceConnection;

	private Object lock = new Object();

	/**
	 * Each call returns a new manager, so a caller has to keep the instance it initializes.
	 */
	public static MediaServiceManager getInstance() {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceManager--getInstance");
		return new MediaServiceManager();
	}

	private void clearService() {
		synchronized (lock) {
			service = null;
		}
	}

	public void unbind() {
		MediaServiceConnection serviceConnection = this.serviceConnection;
		if (serviceConnection != null) {
			serviceConnection.unbind();
		}
	}

	public void setListener(ManagerCallback listener) {
		this.listener = listener;
	}

	public void initialize(Context context) {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceManager--initialize ");
		synchronized (lock) {
			// A context is taken only while none is stored, so the reconnect path can pass null
			// and still reuse the first one.
			if (this.context == null) {
				this.context = context;
			}

			if (connection == null) {
				connection = new ConnectionListener(this);
			}

			if (deathCallback == null) {
				deathCallback = new ServiceDiedListener(this);
			}

			if (serviceConnection == null) {
				serviceConnection = new MediaServiceConnection(this.context, deathCallback,
						connection, AppMediaService.class);
			}

			// After a disconnect the service has been cleared and the connection has already
			// unbound itself, so this call binds anew.
			if (service == null) {
				serviceConnection.bind();
			}
		}
	}

	private void setService(MediaServiceInterface service) {
		com.bellario.cid.sdk.util.Logger.log("MediaServiceConnection--setup  ");
		synchronized (lock) {
			this.service = service;
		}
	}

	public class ServiceDiedListener implements MediaServiceConnection.DisconnectCallback {
		private MediaServiceManager manager;

		public ServiceDiedListener(MediaServiceManager manager) {
			this.manager = manager;
		}

		@Override
		public void onServiceDisconnected2(MediaServiceConnection serviceConn) {
			Log.e("Media Service Manager", "onMediaServiceDied");

			manager.reset();
			manager.clearService();
			// Passing null keeps the stored context; clearService runs first so that initialize
			// sees no service and rebinds.
			manager.initialize(null);
		}
	}

	public class ConnectionListener implements MediaServiceConnection.BinderCallback {
		private MediaServiceManager manager;

		public ConnectionListener(MediaServiceManager manager) {
			this.manager = manager;
		}

		@Override
		public void onServiceBound(MediaServiceInterface service) {
			com.bellario.cid.sdk.util.Logger.log("MediaServiceConnection--onConnected  ");
			manager.setService(service);

			// manager and MediaServiceManager.this are the same object here, because initialize
			// builds this listener with this.
			if (MediaServiceManager.this.listener != null) {
				MediaServiceManager.this.listener.onConnected(service);
			}
		}
	}

	public interface ManagerCallback {
		public void onConnected(MediaServiceInterface service);
	}

	public void reset() {

	}
}
