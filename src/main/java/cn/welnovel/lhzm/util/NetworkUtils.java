/*
 * Reads connectivity and Wi-Fi state from the platform ConnectivityManager and WifiManager
 * services. Most methods take a Context and use its application context. isNetworkAvailable and
 * its two aliases use the MyApplication instance instead, so they need no Context. When a service
 * or connection info is absent, the methods fall back to "unknown" or to a fixed boolean.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;

import java.util.List;
import java.util.regex.Pattern;

public class NetworkUtils {


    private static Pattern IP_ADDRESS = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * 检查网络状态是否可用
     */
    public static boolean isNetworkAvailable() {
        boolean isAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager or an active network the result stays false. Otherwise it
        // is the active network's isAvailable, not whether it is connected.
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (info != null) {
            isAvailable = info.isAvailable();
        }
        return isAvailable;

    }

    /**
     * Gives "unknown" for a null context or a missing service or info. Otherwise it passes
     * WifiInfo.getBSSID through unchanged.
     */
    public static String getBssid(Context context) {
        if (context == null) {
            return "unknown";
        }
        String result = "unknown";
        WifiManager wifiManager = context != null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info != null) {
            result = info.getBSSID();
        }
        return result;
    }

    /**
     * Uses the same fallbacks as getBssid. The value comes straight from WifiInfo.getSSID, which
     * Android wraps in double quotes for readable names.
     */
    public static String getSsid(Context context) {
        if (context == null) {
            return "unknown";
        }
        String result = "unknown";
        WifiManager wifiManager = context != null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info != null) {
            result = info.getSSID();
        }
        return result;
    }

    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isMobileConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks up the mobile network by type. The result is true only when that network exists,
        // is available and is connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isAvailable()) {
            isMobileConnected = networkInfo.isConnected();
        }
        return isMobileConnected;
    }

    public static boolean is5GHzWifi(Context context) {
        int freq = 0;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // On API 22 and later the frequency comes from WifiInfo. On older releases the quoted
            // SSID is stripped to its inner text and matched against the scan results, and the
            // first entry with that SSID wins.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                freq = info.getFrequency();
            } else {
                String ssid = info.getSSID();
                if (ssid != null && ssid.length() > 2) {
                    String unquotedSsid = ssid.substring(1, ssid.length() - 1);
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    // Without a scan result list the frequency stays unknown.
                    if (scanResults == null) return false;
                    for (ScanResult scanResult : scanResults) {
                        if (scanResult.SSID.equals(unquotedSsid)) {
                            freq = scanResult.frequency;
                            break;
                        }
                    }
                }
            }
        }
        // Frequencies in MHz strictly between 4900 and 5900 count as 5 GHz. For example, 5180
        // gives true, 2437 gives false, and an unknown frequency left at 0 gives false.
        return freq > 4900 && freq < 5900;
    }


    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Looks only at the active network, so Wi-Fi that is connected but is not the active
        // network reports false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * Returns false only when a saved configuration with CURRENT status matches ssid, has no WEP
     * key, and has key-management bit 0 (KeyMgmt.NONE) set. Every other path returns true,
     * including an ssid of two characters or fewer, no saved configurations, no match, or an
     * exception.
     */
    public static boolean isSavedNetworkSecured(Context context, String ssid) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configurations = wifiManager != null ? wifiManager.getConfiguredNetworks() : null;
            if (ssid != null && ssid.length() > 2) {
                if (configurations != null && configurations.size() > 0) {
                    for (WifiConfiguration configuration : configurations) {

                        if (configuration != null) {
                            if (configuration.status == WifiConfiguration.Status.CURRENT) {

                                String real = null;
                                if (!TextUtils.isEmpty(configuration.SSID)) {
                                    real = configuration.SSID;
                                    // Saved SSIDs are stripped of surrounding quotes before the
                                    // case-insensitive match, so callers pass the SSID unquoted.
                                    // For example, a stored "Cafe" in quotes matches ssid cafe.
                                    if (configuration.SSID.startsWith("\"") && configuration.SSID.endsWith("\"")) {
                                        real = configuration.SSID.substring(1, configuration.SSID.length() - 1);
                                    }
                                }
                                if (TextUtils.isEmpty(ssid) || ssid.equalsIgnoreCase(real)) {
                                    if (configuration.wepKeys[0] != null) {
                                        return true;
                                    }
                                    return !configuration.allowedKeyManagement.get(0);
                                }
                            }
                        }

                    }
                    return true;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 判断WIFI是否开启
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    /**
     * Both aliases return isNetworkAvailable, so "connected" here means the active network is
     * available, not that isConnected is true.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
