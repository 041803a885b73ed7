/*
 * Exposes a Telink NotificationEvent through a public field set by the constructor.
 */
package cn.welnovel.lhzm.event;

import com.telink.bluetooth.event.NotificationEvent;

public class OnDeviceStateEvent {
    public NotificationEvent event;

    public OnDeviceStateEvent(NotificationEvent event) {
        this.event = event;
    }
}
