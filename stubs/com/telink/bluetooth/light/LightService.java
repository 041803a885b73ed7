// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.LightService): the Android
// service an app extends and binds; every call goes to its LightAdapter, which reaches the devices
// of SimulatedMesh.
package com.telink.bluetooth.light;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class LightService extends Service {

    protected IBinder mBinder;
    protected LightAdapter mAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) mAdapter.stop();
    }

    public int getMode() {
        return mAdapter == null ? LightAdapter.MODE_IDLE : mAdapter.getMode();
    }

    public boolean isLogin() {
        return mAdapter != null && mAdapter.isLogin();
    }

    public void idleMode(boolean disconnect) {
        if (mAdapter != null) mAdapter.idleMode(disconnect);
    }

    public void startScan(LeScanParameters params) {
        if (mAdapter != null) mAdapter.startScan(params);
    }

    public void connect(String macAddress, int timeoutSeconds) {
        if (mAdapter != null) mAdapter.connect(macAddress, timeoutSeconds);
    }

    public void login(byte[] meshName, byte[] password) {
        if (mAdapter != null) mAdapter.login(meshName, password);
    }

    public void autoConnect(LeAutoConnectParameters params) {
        if (mAdapter != null) mAdapter.autoConnect(params);
    }

    public void autoRefreshNotify(LeRefreshNotifyParameters params) {
        if (mAdapter != null) mAdapter.autoRefreshNotify(params);
    }

    public void enableNotification() {
        if (mAdapter != null) mAdapter.enableNotification();
    }

    public void updateMesh(LeUpdateParameters params) {
        if (mAdapter != null) mAdapter.updateMesh(params);
    }

    public void startOta(byte[] firmware) {
        if (mAdapter != null) mAdapter.startOta(firmware);
    }

    public boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        return mAdapter != null && mAdapter.sendCommand(opcode, address, params);
    }

    /** immediate (send ahead of queued commands) makes no difference here: nothing is queued. */
    public boolean sendCommandNoResponse(byte opcode, int address, byte[] params, boolean immediate) {
        return sendCommandNoResponse(opcode, address, params);
    }
}
