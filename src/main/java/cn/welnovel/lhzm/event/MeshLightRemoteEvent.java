/*
 * Wraps one RemoteInfo value that is set in the constructor and can be read or replaced later
 * through its accessors.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;

public class MeshLightRemoteEvent {
    private RemoteInfo info;

    public MeshLightRemoteEvent(RemoteInfo info) {
        this.info = info;
    }

    public RemoteInfo getInfo() {
        return info;
    }

    public void setInfo(RemoteInfo info) {
        this.info = info;
    }
}
