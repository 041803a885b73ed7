/*
 * Pairs a byte buffer with a separate count, so readers rely on size, not on the array length, to
 * know how much of videoData is valid.
 */
package cn.welnovel.lhzm.bean;

public class FrameData {

    //byte[] 数据中存放的不一定刚好是一帧数据，有可能是多帧或者半帧数据多余无用部分填充了
    private byte[] videoData;
    //以下参数标记byte[]中有效数据部分
    private int size;

    /**
     * Stores the array reference as given, with no copy and no check of size against its length.
     */
    public FrameData(byte[] videoData, int size) {
        this.videoData = videoData;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }
}
