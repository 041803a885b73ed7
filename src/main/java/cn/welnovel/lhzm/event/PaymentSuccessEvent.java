/*
 * Carries one public device code string, set by the constructor.
 */
package cn.welnovel.lhzm.event;

public class PaymentSuccessEvent {
    public String deviceCode;

    public PaymentSuccessEvent(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
