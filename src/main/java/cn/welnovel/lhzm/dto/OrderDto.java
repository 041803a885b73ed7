/*
 * Holds three order values, bn, orderId and payment, as Strings that are stored and returned
 * unchanged, so payment needs parsing before any arithmetic.
 */
package cn.welnovel.lhzm.dto;

public class OrderDto {
    private String bn;
    private String orderId;
    private String payment;

    public String getBn() {
        return bn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayment() {
        return payment;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
