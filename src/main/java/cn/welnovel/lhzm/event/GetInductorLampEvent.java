/*
 * Wraps one InductorLampMesh, set at construction and exposed through a getter; there is no
 * setter.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.InductorLampMesh;

public class GetInductorLampEvent {

    private InductorLampMesh inductorLampMesh;

    public GetInductorLampEvent(InductorLampMesh inductorLampMesh) {
        this.inductorLampMesh = inductorLampMesh;
    }

    public InductorLampMesh getInductorLampMesh() {
        return inductorLampMesh;
    }
}
