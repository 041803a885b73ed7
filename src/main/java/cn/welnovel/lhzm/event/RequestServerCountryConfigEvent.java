/*
 * Wraps one server country configuration object, which the setter can replace after construction.
 */
package cn.welnovel.lhzm.event;

import com.library.dto.ServerCountryConfigInfo;

public class RequestServerCountryConfigEvent {
    private ServerCountryConfigInfo countryConfigInfo;

    /**
     * There is no null check, so getCountryConfigInfo returns null if the event was built with
     * null.
     */
    public RequestServerCountryConfigEvent(ServerCountryConfigInfo countryConfigInfo) {
        this.countryConfigInfo = countryConfigInfo;
    }

    public ServerCountryConfigInfo getCountryConfigInfo() {
        return countryConfigInfo;
    }

    public void setCountryConfigInfo(ServerCountryConfigInfo countryConfigInfo) {
        this.countryConfigInfo = countryConfigInfo;
    }
}
