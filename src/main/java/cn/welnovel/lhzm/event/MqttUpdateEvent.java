/*
 * Groups a device code, an updateAccepted string and a userGetRequest flag, all set in the
 * constructor and replaceable later. updateAccepted is held as an unparsed string, so any decoding
 * is left to whoever reads it.
 */
package cn.welnovel.lhzm.event;

public class MqttUpdateEvent {
    private String deviceCode;
    private String updateAccepted;
    /**
     * Primitive, so the single constructor always sets it explicitly and it can never be null.
     */
    private boolean userGetRequest;

    public MqttUpdateEvent(String deviceCode, String updateAccepted, boolean userGetRequest) {
        this.deviceCode = deviceCode;
        this.updateAccepted = updateAccepted;
        this.userGetRequest = userGetRequest;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getUpdateAccepted() {
        return updateAccepted;
    }

    public boolean isUserGetRequest() {
        return userGetRequest;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUpdateAccepted(String updateAccepted) {
        this.updateAccepted = updateAccepted;
    }

    public void setUserGetRequest(boolean userGetRequest) {
        this.userGetRequest = userGetRequest;
    }
}
