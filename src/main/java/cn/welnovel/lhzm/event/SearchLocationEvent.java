/*
 * Pairs the full server country configuration with one country entry, which uses the nested
 * CountryInfo type of that same configuration class.
 */
package cn.welnovel.lhzm.event;

import com.library.dto.ServerCountryConfigInfo;

public class SearchLocationEvent {
    private ServerCountryConfigInfo countryConfigInfo;
    private ServerCountryConfigInfo.CountryInfo currentCountryInfo;

    /**
     * Nothing checks that currentCountryInfo belongs to countryConfigInfo, and each setter
     * replaces one of the two on its own, so the pair can fall out of step.
     */
    public SearchLocationEvent(ServerCountryConfigInfo countryConfigInfo, ServerCountryConfigInfo.CountryInfo currentCountryInfo) {
        this.countryConfigInfo = countryConfigInfo;
        this.currentCountryInfo = currentCountryInfo;
    }

    public ServerCountryConfigInfo getCountryConfigInfo() {
        return countryConfigInfo;
    }

    public ServerCountryConfigInfo.CountryInfo getCurrentCountryInfo() {
        return currentCountryInfo;
    }

    public void setCountryConfigInfo(ServerCountryConfigInfo countryConfigInfo) {
        this.countryConfigInfo = countryConfigInfo;
    }

    public void setCurrentCountryInfo(ServerCountryConfigInfo.CountryInfo currentCountryInfo) {
        this.currentCountryInfo = currentCountryInfo;
    }
}
