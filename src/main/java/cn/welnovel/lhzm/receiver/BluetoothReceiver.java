/*
 * Turns Bluetooth adapter state broadcasts into BluetoothStateEvent posts on the default EventBus;
 * every other action is ignored.
 */
package cn.welnovel.lhzm.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.welnovel.lhzm.event.BluetoothStateEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A broadcast without EXTRA_STATE yields 0, which is still posted as the state.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Subscribers get the raw BluetoothAdapter state constant, not a translated value.
                EventBus.getDefault().post(new BluetoothStateEvent(blueState));
                break;
            default:
                break;
        }
    }
}
