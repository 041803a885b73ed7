/*
 * Carries push-notification settings: an int switch, an int interval and a list of
 * UnPushIntervalInfo windows. Each window holds an onlyCode plus start and end times as unparsed
 * strings. The outer class and the nested class expose only accessors and toString, with no
 * validation, so an interval or time format is whatever the supplier provides.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

/**
 * Unlike the neighbouring beans it does not implement Serializable, and neither does
 * UnPushIntervalInfo.
 */
public class DeviceMessagePushInfo  {
    private List<UnPushIntervalInfo> list;
    private int pushSwitch;
    private int pushInterval;

    public List<UnPushIntervalInfo> getList() {
        return list;
    }

    public int getPushInterval() {
        return pushInterval;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setList(List<UnPushIntervalInfo> list) {
        this.list = list;
    }

    public void setPushInterval(int pushInterval) {
        this.pushInterval = pushInterval;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    /**
     * Both int fields are printed inside single quotes, so pushSwitch 1 appears as pushSwitch='1'.
     * The list prints through each element's toString.
     */
    @Override
    public String toString() {
        return "DeviceMessagePushInfo{" +
                "list=" + list +
                ", pushSwitch='" + pushSwitch + '\'' +
                ", pushInterval='" + pushInterval + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing DeviceMessagePushInfo. Its
     * start and end times stay plain strings, and nothing checks that startTime precedes endTime.
     */
    public static class UnPushIntervalInfo {
        private String onlyCode;
        private String startTime;
        private String endTime;

        public String getEndTime() {
            return endTime;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            return "UnPushIntervalInfo{" +
                    "onlyCode='" + onlyCode + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }
}
