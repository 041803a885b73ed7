/*
 * Wraps one int message type, fixed at construction and read through a getter.
 */
package cn.welnovel.lhzm.event;

public class FamilyShareMessageEvent {
    private int messageType;

    public FamilyShareMessageEvent(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
