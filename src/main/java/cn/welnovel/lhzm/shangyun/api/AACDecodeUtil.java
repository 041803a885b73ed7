/*
 * Static JNI bridge to a native AAC decoding library, which is loaded once when the class first
 * initializes. Every entry point is static synchronized on the class, so decoder calls from
 * different threads run one at a time. The release wrapper logs a caller tag before it frees the
 * native decoder.
 */
package cn.welnovel.lhzm.shangyun.api;

import com.orhanobut.logger.Logger;

/**
 * AAC解码，拿到裸的PCM编码的数据
 */
public class AACDecodeUtil {
    
     static {
        // This runs on first use of the class; if the library cannot be loaded, class
        // initialization fails and none of these methods can be called.
        System.loadLibrary("AACDecode");
    }
    
    /**
     * 找aac解码器
     */
    public native static synchronized int findAACDecoder();
    
    /**
     * 初始化解码器
     */
    public native static synchronized int aacDecodeInit(Object extradata);
    
    /**
     * @param inbuf       等待解码的数据
     * @param inbuf_size  数据长度
     */
    public native static synchronized int aacDecode(byte[] inbuf,int inbuf_size);
    
    /**
     * 释放
     */
    private native static synchronized int aacRelease();
    
    /**
     * 释放
     * @param from 调用方标识，用于日志
     */
    public synchronized static int releaseAacDecoder(String from){
        // The tag only appears in the log, so the caller that freed the decoder can be traced.
        Logger.e("AACDecodeUtil--from = "+from, new Object[0]);
        return aacRelease();
    }
    
    /**
     * PCM转G711A
     */
    public native static synchronized int PCM2G711a(byte[] PCMBuf,byte[] pOutBuf,int bufSize);
}
