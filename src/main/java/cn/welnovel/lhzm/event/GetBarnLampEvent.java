/*
 * Wraps one BarnLampMesh, set at construction and exposed through a getter, with no setter.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.BarnLampMesh;

public class GetBarnLampEvent {

    private BarnLampMesh barnLampMesh;

    public GetBarnLampEvent(BarnLampMesh barnLampMesh){
        this.barnLampMesh = barnLampMesh;
    }

    public BarnLampMesh getBarnLampMesh() {
        return barnLampMesh;
    }

}
