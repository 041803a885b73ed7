/*
 * A lazily created singleton that joins a WPA/WPA2 Wi-Fi network through Android's WifiManager,
 * which init must supply before use. connect first looks for a saved configuration with a matching
 * SSID, and otherwise adds a new pre-shared-key configuration. It then hands the network id to
 * switchToNetwork, which turns Wi-Fi on if needed, enables that network and posts
 * NetWorkChangEvent(true) on success.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.welnovel.lhzm.event.NetWorkChangEvent;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WifiUtils {

    /**
     * Null until init runs; connect and logConnectionInfo check it, and switchToNetwork relies on
     * connect having checked it.
     */
    private WifiManager wifiManager;

    private static WifiUtils instance = null;

    private WifiUtils() { }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the instance still
     * needs init before it can connect.
     */
    public static synchronized WifiUtils getInstance() {
        if (instance == null) {
            instance = new WifiUtils();
        }
        return instance;
    }

    public void init(Context mContext) {
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 连接指定wifi
     *
     * @param ssid     wifi名称
     * @param password wifi密码
     */
    public boolean connect(String ssid, String password) {
        if (wifiManager == null) {
            Logger.d("WifiUtils ***** init first ***** ");
            return false;
        }

        // Android stores the SSIDs of configured networks wrapped in double quotes, so a network
        // named Home is matched as "Home"; the loop also accepts the bare name.
        String needKey = "\"" + ssid + "\"";

        //打印当前正在连接的wifi
        logConnectionInfo();

        //在已保存的列表找指定ssid的wifi,有就切换过去
        List<WifiConfiguration> localWifiLiist = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks may return null, in which case matching is skipped and a new entry
        // is added.
        if (localWifiLiist != null) {
            // The first match wins and returns at once; the password argument is not used for a
            // saved network, so its stored password applies.
            for (int i = 0; i < localWifiLiist.size(); i++) {
                WifiConfiguration configuration = localWifiLiist.get(i);
                if (needKey.equals(configuration.SSID) || ssid.equals(configuration.SSID)) {
                    Logger.d("WifiUtils set wifi 1 = " + configuration.SSID);
                    return switchToNetwork(configuration.networkId);
                }
            }
        }

        //已保存的不存在needKey,添加新配置并切换到指定wifi
        WifiConfiguration newConfig = createConfiguration(ssid, password);
        int netID = wifiManager.addNetwork(newConfig);
        // addNetwork returns -1 when it fails; false is then returned and the current connection
        // is left alone.
        if (netID == -1) {
            Logger.d("WifiUtils--操作失败,需要您到手机wifi列表中取消对设备连接的保存", new Object[0]);
            return false;
        } else {
            return switchToNetwork(netID);
        }
    }

    /**
     * 获取一个配置对象
     *
     * @param ssid     wifi名称
     * @param password wifi密码
     */
    private WifiConfiguration createConfiguration(String ssid, String password) {
        // 配置网络信息类
        WifiConfiguration localWifiCfg = new WifiConfiguration();
        localWifiCfg.allowedAuthAlgorithms.clear();
        localWifiCfg.allowedGroupCiphers.clear();
        localWifiCfg.allowedKeyManagement.clear();
        localWifiCfg.allowedPairwiseCiphers.clear();
        localWifiCfg.allowedProtocols.clear();
        // 指定对应的SSID
        localWifiCfg.SSID = "\"" + ssid + "\"";
        // WPA方式
        localWifiCfg.preSharedKey = "\"" + password + "\"";
        // Accepts both the WPA and RSN (WPA2) protocols with TKIP or CCMP ciphers and a quoted
        // pre-shared key, which Android reads as a passphrase.
        localWifiCfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        localWifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        localWifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        localWifiCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        localWifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        localWifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        localWifiCfg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        localWifiCfg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        localWifiCfg.status = WifiConfiguration.Status.ENABLED;
        return localWifiCfg;
    }

    /**
     * 切换到指定wifi
     *
     * @param wifiID wifi的id
     */
    private boolean switchToNetwork(int wifiID) {
        if (!wifiManager.isWifiEnabled()) {
            // 打开wifi开关
            wifiManager.setWifiEnabled(true);
        }
        //重新连接指定wifiID的wifi
        boolean flag = wifiManager.enableNetwork(wifiID, true);
        // Passing true to enableNetwork also disables the other configured networks so that this
        // one is preferred; false here means the request was refused, and true does not mean the
        // link is up yet.
        if (!flag) {
            Logger.d("WifiUtils--切换到指定wifi失败", new Object[0]);
            return false;
        }

        Logger.d("WifiUtils--切换到指定wifi成功", new Object[0]);
        // The event is posted as soon as the request is accepted, before any connection is
        // confirmed.
        EventBus.getDefault().post(new NetWorkChangEvent(true));
        return true;
    }


    /**
     * 打印当前正在连接的wifi
     */
    public void logConnectionInfo() {
        if (wifiManager == null) {
            return;
        }

        // When the device is not connected, getConnectionInfo may report an unknown SSID and a
        // network id of -1.
        WifiInfo conWiFiInfo = wifiManager.getConnectionInfo();
        Logger.d("WifiUtils--cur wifi = " + conWiFiInfo.getSSID());
        Logger.d("WifiUtils--cur getNetworkId = " + conWiFiInfo.getNetworkId());
    }

}
