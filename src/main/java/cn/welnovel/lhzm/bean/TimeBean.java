/*
 * Holds an hour and a minute exactly as passed; the constructor checks no range, and the values
 * cannot change afterwards.
 */
package cn.welnovel.lhzm.bean;

/**
 * A time of day.
 */
public class TimeBean {
    private int hour;
    private int minute;

    public TimeBean(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
