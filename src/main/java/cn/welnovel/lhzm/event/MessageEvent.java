/*
 * Carries only an int message type that is fixed once constructed.
 */
package cn.welnovel.lhzm.event;

public class MessageEvent {
    private int messageType;

    public MessageEvent(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
