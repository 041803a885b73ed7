/*
 * Couples a mesh address with a MeshNetworkUpgradeInfo. Both fields are public and also have
 * getters and setters, so code may read or write them directly or through the accessors with the
 * same effect.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.MeshNetworkUpgradeInfo;

public class MeshNetworkUpgradeEvent {
    public int meshAddress;
    public MeshNetworkUpgradeInfo networkUpgradeInfo;

    public MeshNetworkUpgradeEvent(int meshAddress, MeshNetworkUpgradeInfo networkUpgradeInfo) {
        this.meshAddress = meshAddress;
        this.networkUpgradeInfo = networkUpgradeInfo;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public MeshNetworkUpgradeInfo getNetworkUpgradeInfo() {
        return networkUpgradeInfo;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setNetworkUpgradeInfo(MeshNetworkUpgradeInfo networkUpgradeInfo) {
        this.networkUpgradeInfo = networkUpgradeInfo;
    }
}
