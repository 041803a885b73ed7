/*
 * Carries no data. The event's type alone is the signal.
 */
package cn.welnovel.lhzm.event;

public class SceneLoadEvent {

    public SceneLoadEvent() {
    }
}
