/*
 * Carries one public path string, set by the constructor.
 */
package cn.welnovel.lhzm.event;

public class CropSuccessEvent {
    public String path;

    public CropSuccessEvent(String path) {
        this.path = path;
    }
}
