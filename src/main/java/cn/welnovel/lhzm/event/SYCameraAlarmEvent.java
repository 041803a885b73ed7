/*
 * Carries one int alarm time, fixed at construction and read through getAlarmTime.
 */
package cn.welnovel.lhzm.event;

public class SYCameraAlarmEvent {
    private int alarmTime;

    public SYCameraAlarmEvent(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getAlarmTime() {
        return alarmTime;
    }
}
