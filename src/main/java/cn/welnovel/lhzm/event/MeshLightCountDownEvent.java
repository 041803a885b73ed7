/*
 * Pairs a CountdownInfo with a mesh address and a gateway flag, all supplied together in the
 * constructor. Each field can be read and replaced afterwards, so the object is a mutable holder
 * rather than a fixed record.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;

public class MeshLightCountDownEvent {
    private int meshAddress;
    private CountdownInfo countdownInfo;

    /**
     * Read with isGateway() and written with setGateway(); being a primitive, it can never be
     * null.
     */
    private boolean isGateway;

    public MeshLightCountDownEvent(int meshAddress, CountdownInfo countdownInfo,boolean isGateway) {
        this.meshAddress = meshAddress;
        this.countdownInfo = countdownInfo;
        this.isGateway = isGateway;
    }

    public CountdownInfo getCountdownInfo() {
        return countdownInfo;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public boolean isGateway() {
        return isGateway;
    }

    public void setCountdownInfo(CountdownInfo countdownInfo) {
        this.countdownInfo = countdownInfo;
    }

    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}
