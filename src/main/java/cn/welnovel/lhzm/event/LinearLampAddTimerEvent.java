/*
 * Carries one LinearLampMesh reference, set once in the constructor and readable through a getter,
 * with no setter to replace it.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.LinearLampMesh;

public class LinearLampAddTimerEvent {
    private LinearLampMesh linearLampMesh;

    public LinearLampAddTimerEvent(LinearLampMesh linearLampMesh) {
        this.linearLampMesh = linearLampMesh;
    }

    public LinearLampMesh getLinearLampMesh() {
        return linearLampMesh;
    }
}
