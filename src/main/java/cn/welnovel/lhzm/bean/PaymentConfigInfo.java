/*
 * Holds two app id strings, one per payment channel, with plain getters and setters and a toString
 * that prints both.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class PaymentConfigInfo implements Serializable{
    /**
     * Public fields as well as accessors, so code may read or write them directly without going
     * through the setters.
     */
    public String zfb_appid;
    public String wx_appid;

    public String getWx_appid() {
        return wx_appid;
    }

    public String getZfb_appid() {
        return zfb_appid;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }
    public void setZfb_appid(String zfb_appid) {
        this.zfb_appid = zfb_appid;
    }
    @Override
    public String toString() {
        return "PaymentConfigInfo{" +
                "zfb_appid='" + zfb_appid + '\'' +
                ", wx_appid='" + wx_appid + '\'' +
                '}';
    }

}
