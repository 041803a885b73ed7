/*
 * Holds a single public boolean status from the constructor, which callers may overwrite later.
 */
package cn.welnovel.lhzm.event;

public class WeChatShareSuccessEvent {
    public boolean status;

    public WeChatShareSuccessEvent(boolean status) {
        this.status = status;
    }
}
