/*
 * Lazily created singleton wrapping a native MP4 writer. Every method is a synchronized native
 * call on this one instance, so frame writes, audio writes and control calls never overlap.
 * LocalRecorder drives the order: init with a path, startRecord, write data, stopRecord, then
 * release.
 */
package cn.welnovel.lhzm.shangyun.api;

public class Mp4VideoRecorder {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Mp4VideoRecorder instance;

    public static Mp4VideoRecorder getInstance() {
        if (instance == null) {
            synchronized (Mp4VideoRecorder.class){
                if(instance==null){
                    instance = new Mp4VideoRecorder();
                }
            }
        }
        return instance;
    }

    public synchronized native int init(String path);

    public synchronized native void setVideoWith(int width, int height);

    public synchronized native void startRecord();

    public synchronized native int stopRecord();

    public synchronized native void release();

    public synchronized native void writeFrameData(byte[] data, int len);

    public synchronized native void writeListenData(byte[] data, int len);

}
