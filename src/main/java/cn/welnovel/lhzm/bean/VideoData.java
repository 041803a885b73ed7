/*
 * Carries one decoded frame as three separate byte arrays plus its width and height. The setters
 * keep the arrays themselves, not copies, so a buffer reused by the caller changes the frame that
 * holds it.
 */
package cn.welnovel.lhzm.bean;

/**
 * One decoded video frame in YUV 4:2:0: the Y plane and the quarter-size U and V planes.
 */
public class VideoData {
    /**
     * For a 640 by 480 frame the Y array holds 307200 bytes and the U and V arrays hold 76800
     * each, a quarter of that.
     */
    private byte[] yVideoData;
    private byte[] uVideoData;
    private byte[] vVideoData;
    private int frameNumber;
    private int width;
    private int height;
    private int size;

    public byte[] getyVideoData() {
        return yVideoData;
    }

    public void setyVideoData(byte[] yVideoData) {
        this.yVideoData = yVideoData;
    }

    public byte[] getuVideoData() {
        return uVideoData;
    }

    public void setuVideoData(byte[] uVideoData) {
        this.uVideoData = uVideoData;
    }

    public byte[] getvVideoData() {
        return vVideoData;
    }

    public void setvVideoData(byte[] vVideoData) {
        this.vVideoData = vVideoData;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
