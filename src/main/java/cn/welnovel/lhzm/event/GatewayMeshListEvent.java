/*
 * Carries a public list of OnlineStatusEvent entries, stored as the very reference passed in.
 */
package cn.welnovel.lhzm.event;

import java.util.List;

public class GatewayMeshListEvent {
    public List<OnlineStatusEvent> meshList;

    public GatewayMeshListEvent(List<OnlineStatusEvent> meshList) {
        this.meshList = meshList;
    }


}
