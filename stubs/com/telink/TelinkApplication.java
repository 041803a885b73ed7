// Stand-in for the Telink Bluetooth mesh SDK (com.telink.TelinkApplication): the Application base
// class that binds the LightService and hands its events to the listeners registered by type. It
// keeps the device the app is logged in to (getConnectDevice).
package com.telink;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.LightService;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelinkApplication extends Application {

    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private DeviceInfo connectDevice;
    private ServiceConnection serviceConnection;

    public DeviceInfo getConnectDevice() {
        return connectDevice;
    }

    public synchronized void addEventListener(String eventType, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    /** Removes the listener from every type it was added under. */
    public synchronized void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Hands the event to the listeners of its type; a login or logout also sets getConnectDevice. */
    public void dispatchEvent(Event<String> event) {
        if (event instanceof DeviceEvent && DeviceEvent.STATUS_CHANGED.equals(event.getType())) {
            DeviceInfo info = ((DeviceEvent) event).getArgs();
            if (info != null && info.status == LightAdapter.STATUS_LOGIN) {
                connectDevice = info;
            } else if (info != null && info.status == LightAdapter.STATUS_LOGOUT) {
                connectDevice = null;
            }
        }
        List<EventListener<String>> list;
        synchronized (this) {
            List<EventListener<String>> registered = listeners.get(event.getType());
            if (registered == null) return;
            list = new ArrayList<>(registered);
        }
        for (EventListener<String> listener : list) {
            listener.performed(event);
        }
    }

    /** Binds the service; EVENT_SERVICE_CONNECTED is dispatched once it is bound. */
    public void startLightService(Class<? extends LightService> serviceClass) {
        if (serviceConnection != null) return;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                dispatchEvent(new DeviceEvent(TelinkApplication.this, DeviceEvent.SERVICE_CONNECTED, null));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connectDevice = null;
            }
        };
        bindService(new Intent(this, serviceClass), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopLightService() {
        if (serviceConnection == null) return;
        unbindService(serviceConnection);
        serviceConnection = null;
        connectDevice = null;
    }
}
