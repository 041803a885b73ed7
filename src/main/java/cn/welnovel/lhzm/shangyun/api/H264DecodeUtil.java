package cn.welnovel.lhzm.shangyun.api;

public class H264DecodeUtil {

    static {
        // Both libraries load the first time the class is used. If either one is missing, class
        // initialisation fails.
        System.loadLibrary("H264Decode");
        System.loadLibrary("H264Record");
    }

    /**
     * Unlike the other entry points, this one is not synchronized, so the class lock does not
     * guard it.
     */
    public native static int ffmpegInit();
    /**
     * Decode h264 frame
     */
    public native static synchronized int decode(byte[] indata, int insize);
    /**
     * Init a h264 decoder, before call decode
     */
    public native static synchronized int decodeInit(Object surface);
    /**
     * Close h264 decoder, after call decode
     */
    public native static synchronized int decodeClose();

    public native static synchronized int saveJPG(String str);
}
