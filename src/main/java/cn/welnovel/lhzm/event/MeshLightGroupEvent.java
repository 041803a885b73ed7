/*
 * Associates a list of integers with one mesh address; the list reference is kept as given, so the
 * sender and the receiver share the same list.
 */
package cn.welnovel.lhzm.event;

import java.util.List;

public class MeshLightGroupEvent {
    private int meshAddress;
    private List<Integer> info;

    public MeshLightGroupEvent(int meshAddress, List<Integer> info) {
        this.meshAddress = meshAddress;
        this.info = info;
    }

    public List<Integer> getInfo() {
        return info;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setInfo(List<Integer> info) {
        this.info = info;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}
