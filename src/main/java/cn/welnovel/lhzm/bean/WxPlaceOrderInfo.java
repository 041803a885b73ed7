/*
 * Holds the order fields in WeChat's own names; they are read through getters, except
 * packageValue, which is a public field.
 */
package cn.welnovel.lhzm.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat Pay order placed by the server, with WeChat's own field names.
 */
public class WxPlaceOrderInfo implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Java forbids a field named package, so Gson's SerializedName maps the JSON key "package"
     * onto packageValue.
     */
    @SerializedName("package")
    public String packageValue;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
