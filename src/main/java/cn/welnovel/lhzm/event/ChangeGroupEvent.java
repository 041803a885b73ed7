/*
 * Carries one public String of device codes, set by the constructor.
 */
package cn.welnovel.lhzm.event;

public class ChangeGroupEvent {
    public String deviceCodes;

    public ChangeGroupEvent(String deviceCodes) {
        this.deviceCodes = deviceCodes;
    }

}
