/*
 * Carries one public boolean status, set by the constructor and writable afterwards.
 */
package cn.welnovel.lhzm.event;

public class RemoveGatewayUpdateMeshDeviceStatusEvent {
    public boolean status;

    public RemoveGatewayUpdateMeshDeviceStatusEvent(boolean status) {
        this.status = status;
    }
}
