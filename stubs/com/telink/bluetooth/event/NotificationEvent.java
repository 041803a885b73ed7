// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.event.NotificationEvent): a
// notification sent by a mesh device. Its event type comes from its opcode: the built-in ones
// below, or those an app adds with register().
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.NotificationInfo;

import java.util.HashMap;
import java.util.Map;

public class NotificationEvent extends DataEvent<NotificationInfo> {

    public static final String ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";
    public static final String GET_GROUP = "com.telink.bluetooth.light.EVENT_GET_GROUP";
    public static final String GET_SCENE = "com.telink.bluetooth.light.EVENT_GET_SCENE";
    public static final String GET_TIME = "com.telink.bluetooth.light.EVENT_GET_TIME";
    public static final String GET_DEVICE_STATE = "com.telink.bluetooth.light.GET_DEVICE_STATE";

    private static final Map<Byte, String> TYPES = new HashMap<>();

    static {
        TYPES.put((byte) 0xDC, ONLINE_STATUS);
        TYPES.put((byte) 0xD4, GET_GROUP);
        TYPES.put((byte) 0xC1, GET_SCENE);
        TYPES.put((byte) 0xE9, GET_TIME);
        TYPES.put((byte) 0xC8, GET_DEVICE_STATE);
    }

    public NotificationEvent(Object sender, String type, NotificationInfo args) {
        super(sender, type, args);
    }

    /** Notifications with this opcode are dispatched under the given event type from now on. */
    public static synchronized void register(byte opcode, String eventType) {
        TYPES.put(opcode, eventType);
    }

    /** The event type of an opcode, or null when none is known (such a notification is dropped). */
    public static synchronized String getEventType(byte opcode) {
        return TYPES.get(opcode);
    }
}
