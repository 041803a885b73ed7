// Stand-in for the Telink Bluetooth mesh SDK (com.telink.util.EventListener).
package com.telink.util;

public interface EventListener<T> {

    void performed(Event<T> event);
}
