/*
 * Carries one order record as plain bean properties, each a String read and written through a
 * getter/setter pair with no checks or conversion. It is Serializable, and every field is a
 * String, so an instance can go through Java object serialization as is.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;

public class OrderListDto implements Serializable {

    /**
     * Times, id and price are all kept as text. Any parsing into dates or numbers is left to the
     * caller, and null is allowed in every field.
     */
    private String createTime;
    private String expireTime;
    private String id;
    private String name;
    private String orderContent;
    private String price;
    private String SN;
    private String ssid;



    public String getCreateTime() {

        return createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public String getPrice() {
        return price;
    }

    public String getSN() {
        return SN;
    }

    public String getSsid() {
        return ssid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
