/*
 * Extends the library's LightService so that a binder and a LightAdapter exist before the base
 * class uses them, and keeps the created instance in a static field for getInstance. onCreate
 * starts the adapter with this service and then starts the CommandQueue singleton.
 */
package cn.welnovel.lhzm.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.welnovel.lhzm.api.command2.CommandQueue;

import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.LightService;

public class TelinkLightService extends LightService {

    /**
     * Set in onCreate and never cleared here, so getInstance returns null until the service has
     * been created.
     */
    private static TelinkLightService instance;

    public class LightBinder extends Binder {
    }

    public static TelinkLightService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A LightBinder is supplied only when the base class has none, and the base onBind then
        // handles the request.
        if (super.mBinder == null) {
            super.mBinder = new LightBinder();
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new adapter is created only when absent; either way it is started with this service
        // before the command queue starts.
        if (super.mAdapter == null) {
            super.mAdapter = new LightAdapter();
        }
        super.mAdapter.start(this);
        // The queue that LightCommands and the other command classes send through
        CommandQueue.getInstance().start();
    }
}
