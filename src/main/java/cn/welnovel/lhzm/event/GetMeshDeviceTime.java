/*
 * Wraps one int time value, fixed at construction.
 */
package cn.welnovel.lhzm.event;

public class GetMeshDeviceTime {
    private int time;

    public GetMeshDeviceTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
