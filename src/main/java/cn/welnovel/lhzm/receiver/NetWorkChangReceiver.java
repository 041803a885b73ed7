/*
 * Debounces connectivity broadcasts into NetWorkChangEvent posts: each broadcast re-reads the
 * current connection state and posts it unless it repeats the last posted state within two
 * seconds.
 */
package cn.welnovel.lhzm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.welnovel.lhzm.event.NetWorkChangEvent;

import com.blankj.utilcode.util.NetworkUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class NetWorkChangReceiver extends BroadcastReceiver {

    private long lastChangeTime = 0;

    private boolean lastConnected;

    /**
     * Synchronized because both fields are read and written together. Example: connected at t=0
     * posts, connected again at 1500 ms is dropped, disconnected at 1600 ms posts at once,
     * disconnected again at 4000 ms posts.
     */
    private synchronized void dispatchNetworkState() {
        //        获取连接网络的信息
        boolean connected = NetworkUtils.isConnected();
//        如果网络状态改变 ,分發網絡變化事件
        if (lastChangeTime == 0 || lastConnected != connected) {
            lastConnected = connected;
            lastChangeTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastChangeTime < 2000) {
                return;
            } else {
                lastConnected = connected;
                lastChangeTime = System.currentTimeMillis();
            }
        }
        EventBus.getDefault().post(new NetWorkChangEvent(connected));
    }

    //网络状态发生改变
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Logger.d("NetWorkChangReceiver--wifiState:" + wifiState);
        }
        dispatchNetworkState();

    }
}
