/*
 * Serializable holder for one int mesh address, which is 0 until setMeshAddress is called.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class MeshAddressInfo implements Serializable {
    private int meshAddress;

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}
