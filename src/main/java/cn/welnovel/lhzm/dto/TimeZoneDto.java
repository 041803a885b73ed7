/*
 * Holds one time-zone choice: two country names, the zone text, its display string and its ID,
 * plus a boolean check flag, all set and read through plain accessors.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;

public class TimeZoneDto implements Serializable {

    private String cnCountry;
    private String enCountry;
    private String timezone;//时区
    private String tzstr;//时区字符串
    private String timeZoneID;//时区id
    /**
     * Defaults to false. Unlike the other fields it is left out of toString, so the printed form
     * never shows its value.
     */
    private boolean check;

    public String getCnCountry() {
        return cnCountry;
    }

    public String getEnCountry() {
        return enCountry;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTzstr() {
        return tzstr;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCnCountry(String cnCountry) {
        this.cnCountry = cnCountry;
    }

    public void setEnCountry(String enCountry) {
        this.enCountry = enCountry;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTzstr(String tzstr) {
        this.tzstr = tzstr;
    }

    @Override
    public String toString() {
        // Each String prints inside quotes, so a null field appears as 'null' in quotes, for
        // example timeZoneID='null'.
        return "TimeZoneDto{" +
                "cnCountry='" + cnCountry + '\'' +
                ", enCountry='" + enCountry + '\'' +
                ", timezone='" + timezone + '\'' +
                ", tzstr='" + tzstr + '\'' +
                ", timeZoneID='" + timeZoneID + '\'' +
                '}';
    }
}
