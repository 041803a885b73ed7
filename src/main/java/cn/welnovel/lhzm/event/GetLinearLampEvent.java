/*
 * Wraps one LinearLampMesh, set at construction and exposed through a getter; there is no setter.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.LinearLampMesh;

public class GetLinearLampEvent {
    private LinearLampMesh linearLampMesh;

    public GetLinearLampEvent(LinearLampMesh linearLampMesh) {
        this.linearLampMesh = linearLampMesh;
    }

    public LinearLampMesh getLinearLampMesh() {
        return linearLampMesh;
    }
}
