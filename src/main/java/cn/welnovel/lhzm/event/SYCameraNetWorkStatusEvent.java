/*
 * Holds a camera's network settings: a MAC address, Wi-Fi SSID and password, two int wireless
 * settings, and the IPv4 address, mask, gateway and DNS server as strings. Every field is private
 * with a getter and no setter, so an instance cannot change after the constructor runs. It
 * implements Serializable, and all fields are Strings or ints, which standard serialization
 * handles directly.
 */
package cn.welnovel.lhzm.event;

import java.io.Serializable;

public class SYCameraNetWorkStatusEvent implements Serializable {

    public String getDns_server() {
        return dns_server;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getMac() {
        return mac;
    }

    public String getMask() {
        return mask;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public int getWireless_enctype() {
        return wireless_enctype;
    }

    public int getWireless_mode() {
        return wireless_mode;
    }

    private String mac;
    private String wifi_ssid;
    private String wifi_password;
    private int wireless_mode;
    private int wireless_enctype;
    private String ipv4;
    private String mask;
    private String gateway;
    private String dns_server;

    /**
     * wireless_mode and wireless_enctype are adjacent ints and the rest are Strings, so swapping
     * two arguments of the same type compiles without error. Pass them in the declared order.
     */
    public SYCameraNetWorkStatusEvent(String mac, String wifi_ssid, String wifi_password, int wireless_mode, int wireless_enctype, String ipv4, String mask, String gateway, String dns_server) {
        this.mac = mac;
        this.wifi_ssid = wifi_ssid;
        this.wifi_password = wifi_password;
        this.wireless_mode = wireless_mode;
        this.wireless_enctype = wireless_enctype;
        this.ipv4 = ipv4;
        this.mask = mask;
        this.gateway = gateway;
        this.dns_server = dns_server;
    }

    @Override
    public String toString() {
        return "SYCameraNetWorkStatusEvent{" +
                "mac='" + mac + '\'' +
                ", wifi_ssid='" + wifi_ssid + '\'' +
                ", wifi_password='" + wifi_password + '\'' +
                ", wireless_mode=" + wireless_mode +
                ", wireless_enctype=" + wireless_enctype +
                ", ipv4='" + ipv4 + '\'' +
                ", mask='" + mask + '\'' +
                ", gateway='" + gateway + '\'' +
                ", dns_server='" + dns_server + '\'' +
                '}';
    }
}
