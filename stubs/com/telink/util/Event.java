// Stand-in for the Telink Bluetooth mesh SDK (com.telink.util.Event): an event of a named type
// that TelinkApplication hands to the listeners registered under that type.
package com.telink.util;

public abstract class Event<T> {

    protected Object sender;
    protected T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
