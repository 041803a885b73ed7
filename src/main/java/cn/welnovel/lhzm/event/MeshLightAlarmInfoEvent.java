/*
 * Pairs an AlarmInfo with the mesh address it belongs to and a gateway flag, all supplied together
 * in the constructor. Every field stays mutable through setters.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.AlarmInfo;

public class MeshLightAlarmInfoEvent {
    private int meshAddress;
    private AlarmInfo alarmInfo;
    /**
     * Read with isGateway() and written with setGateway(), the usual boolean accessor naming that
     * drops the "is" prefix for the setter.
     */
    private boolean isGateway;

    public MeshLightAlarmInfoEvent(int meshAddress, AlarmInfo alarmInfo,boolean isGateway) {
        this.meshAddress = meshAddress;
        this.alarmInfo = alarmInfo;
        this.isGateway = isGateway;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public boolean isGateway() {
        return isGateway;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}
