/*
 * Feeds encoded H.264 frames to a remote hardware decoder from a media service and renders its
 * output onto a TextureView's surface. setTextureView registers a listener: when the surface
 * appears, its texture and size are stored and startDecoder builds a DecoderWrapper. That wrapper
 * binds the service manager and, on connection, creates the decoder proxy, sets a callback and
 * configures it with the surface and an input memory region. decodeFrame then routes bytes through
 * DecodeHandler.readFrame to writeFrame, which copies them into that memory and queues them. When
 * the surface is destroyed, the decoder is stopped and the manager unbound.
 */
package cn.welnovel.lhzm.shangyun.hw;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.Surface;
import android.view.TextureView;

import cn.welnovel.lhzm.bean.FrameData;

import com.bellario.cid.sdk.MediaServiceInterface;
import com.bellario.cid.sdk.MediaServiceManager;
import com.bellario.cid.sdk.util.AshmemFile;
import com.bellario.cid.sdk.util.Logger;
import com.bellario.cid.sdk.video.Decoder;
import com.bellario.cid.sdk.video.VideoDecoderCallbackStub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HardwareVideoDecoder {
    /**
     * Set only by the surface listener; startDecoder does nothing while it is null.
     */
    private SurfaceTexture surfaceTexture = null;
    /**
     * The listener overwrites these together with surfaceTexture, so startDecoder, which needs a
     * texture, uses the view's reported size rather than these defaults.
     */
    private int width = 720;
    private int height = 1280;
    /**
     * Non-null while a decoder session exists; startDecoder checks it so a second session is never
     * built over the first.
     */
    private DecoderWrapper wrapper = null;

    /**
     * Assigned inside DecoderWrapper's constructor and kept here so releaseDecoder can unbind
     * after the wrapper has been dropped.
     */
    private MediaServiceManager sdkManager = null;
    private Context context = null;

    public HardwareVideoDecoder(Context context) {
        this.context = context;
    }

    public void clearContext() {
        context = null;
    }

    /**
     * Synchronized, and returns without effect if a wrapper already exists or no surface is
     * available yet.
     */
    public synchronized void startDecoder() {
        if (this.wrapper != null || this.surfaceTexture == null) {
            return;
        }
        Logger.log("HardWareVideoDecoder--hardwareDecoderStart");
        this.wrapper = new DecoderWrapper(this.context, this.surfaceTexture, this.width, this.height);
    }

    /**
     * Unbinds whenever a manager was ever obtained, even if the wrapper was already null; the
     * wrapper's stop releases the proxy only if decoding had started.
     */
    public void releaseDecoder() {
        Logger.log("HardWareVideoDecoder--hardwareDecoderRelease");
        if (this.wrapper != null) {
            this.wrapper.stop();
            this.wrapper = null;
        }
        if (this.sdkManager != null) {
            this.sdkManager.unbind();
        }
    }

    /**
     * Frames are dropped when there is no wrapper, the size is zero or negative, or the handler
     * has not started. Before the service connects and configure succeeds, input is therefore
     * discarded. Any exception, such as a buffer overflow from a frame larger than the shared
     * buffer, is printed and swallowed here.
     */
    public void decodeFrame(FrameData bean) {
        if (this.wrapper != null && this.wrapper.handler != null) {
            try {
                if (bean.getSize() > 0) {
                    this.wrapper.handler.readFrame(this.wrapper, bean.getVideoData(), bean.getSize());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextureView(TextureView textureView) {
        Logger.log("HardWareVideoDecoder--setTextureView");
        // The decoder is started only from this callback, so this must be called before the view's
        // surface becomes available.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                HardwareVideoDecoder.this.surfaceTexture = surface;
                HardwareVideoDecoder.this.width = width;
                HardwareVideoDecoder.this.height = height;
                HardwareVideoDecoder.this.startDecoder();
            }

            // Size changes are ignored; the decoder keeps the size it was configured with.
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            // Clearing the texture first means a later startDecoder cannot reuse a destroyed
            // surface. Returning true leaves releasing the SurfaceTexture to the view, not to
            // this code.
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                HardwareVideoDecoder.this.surfaceTexture = null;
                Logger.log("HardWareVideoDecoder--setTextureView surfaceDestroyed ");
                HardwareVideoDecoder.this.releaseDecoder();
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Ignores every event from the remote decoder; an instance is still registered with the proxy
     * in onConnected.
     */
    private static class DecoderCallback extends VideoDecoderCallbackStub {
        public void onFrame(long timeStamp) {
        }

        public void onError(int errorCode) throws RemoteException {
        }

        public void onStatus(boolean started) {
        }
    }

    /**
     * Holds one remote decoder session: the proxy, its input memory (a mapped SharedMemory buffer
     * or an AshmemFile) and the DecodeHandler's started state.
     */
    private class DecoderWrapper {
        private DecoderCallback callback;
        private AshmemFile inputFile;
        private int fileSize;
        private SharedMemory sharedMemory;
        private Decoder proxy = null;
        private ByteBuffer buffer = null;
        public DecodeHandler handler;

        public DecoderWrapper(Context context, SurfaceTexture texture, int width, int height) {
            Logger.log("HardwareDecoderWrapper--HardwareDecoderWrapper");
            // The handler exists at once, so decodeFrame sees it, but it forwards nothing until
            // start succeeds in onConnected.
            this.handler = new DecodeHandler(texture,this,width,height);
            sdkManager = MediaServiceManager.getInstance();
            sdkManager.initialize(context);
            sdkManager.setListener(new MediaServiceManager.ManagerCallback() {
                public void onConnected(MediaServiceInterface video) {
                    try {
                        // If creation fails, this returns before start, so the session never
                        // begins decoding.
                        proxy = video.createH264Decoder();
                    } catch (RemoteException e) {
                        Logger.log("Failed to create remote hardware videoDecoderProxy");
                        return;
                    }

                    try {
                        callback = new DecoderCallback();
                        // A failure here is only logged; start still runs.
                        proxy.setCallback(callback);
                    } catch (RemoteException e) {
                        Logger.log("Failed to set callback for remote hardware videoDecoderProxy");
                    }

                    DecoderWrapper.this.start();
                }
            });
        }

        /**
         * Guarded so a repeated connection does not configure the decoder again.
         */
        public void start() {
            Logger.log("HardWareVideoDecoder--start handler.starting = " +
                    handler.starting);
            if (!this.handler.starting) {
                this.handler.start(this);
            }
        }

        public void stop() {
            Logger.log("HardWareVideoDecoder--stop handler.starting=" +
                    handler.starting);
            // If the handler never started, this returns without calling release on the proxy.
            if (!this.handler.starting) {
                return;
            }
            this.handler.stop();
            try {
                this.proxy.release();
            } catch (RemoteException ex) {
                Logger.log("Failed to release videoDecoderProxy");
            }
            this.proxy = null;
        }

        /**
         * Returns false only if the remote side rejects the parameters or throws RemoteException.
         * If setting up the input memory fails, that is only logged, and the method still returns
         * true.
         */
        public boolean configure(int width, int height, Surface surface) {
            try {
                Logger.log("HardWareVideoDecoder--weixin_proguard");
                Bundle parameters = new Bundle();
                parameters.putInt("com.0xcc0xcd.width", width);
                parameters.putInt("com.0xcc0xcd.height", height);
                parameters.putParcelable("com.0xcc0xcd.surface", surface);
                Logger.log("HardWareVideoDecoder--videoDecoderProxy = " + this.proxy);
                boolean success = this.proxy.configure(parameters);
                if (!success) {
                    Logger.log("HardWareVideoDecoder--weixin_proguard Failed to weixin_proguard videoDecoderProxy");
                    return false;
                }
                try {
                    // SharedMemory is only available from API level 27, so older devices take the
                    // AshmemFile branch.
                    if (Build.VERSION.SDK_INT >= 27) {
                        Logger.log("HardWareVideoDecoder--weixin_proguard create sharedMemory");
                        this.sharedMemory = this.proxy.getSharedMemory();
                        // Read and write protection are set before mapReadWrite, since mapping for
                        // writing needs both.
                        this.sharedMemory.setProtect(OsConstants.PROT_READ | OsConstants.PROT_WRITE);
                        try {
                            this.buffer = sharedMemory.mapReadWrite();
                            // Byte order affects only multi-byte puts; writeFrame puts raw bytes,
                            // so frame contents are unchanged.
                            this.buffer.order(ByteOrder.LITTLE_ENDIAN);
                        } catch (ErrnoException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.log("HardWareVideoDecoder--weixin_proguard create AshmemFile");
                        ParcelFileDescriptor fileDescriptor = this.proxy.getFileDescriptor();
                        this.fileSize = this.proxy.getFileSize();
                        this.inputFile = new AshmemFile(fileDescriptor, this.fileSize, 2);
                    }
                } catch (IOException ex) {
                    Logger.log("HardWareVideoDecoder--weixin_proguard Failed to create videoDecoderProxy's input memory file");
                }
            } catch (RemoteException ex) {
                Logger.log("HardWareVideoDecoder--weixin_proguard  Failed to create x264 encoder");
                return false;
            }

            return true;
        }

        /**
         * Copies the frame to the start of the input memory and queues the region at offset 0 with
         * the given size. For example, a 1500-byte frame fills bytes 0 to 1499 and becomes
         * queueFrame(0, 1500, timestamp). Returns false on I/O or remote failure.
         */
        public boolean writeFrame(byte[] frameData, int offset, int size, long timestamp) {
            try
            {
                if (Build.VERSION.SDK_INT >= 27) {
                    // clear resets the position to 0, so each frame overwrites the previous one
                    // from the beginning.
                    this.buffer.clear();
                    this.buffer.put(frameData, offset, size);
                    return this.proxy.queueFrame(0, size, timestamp);
                }
                // On the pre-27 path, the frame is written at file offset 0, matching the 0 offset
                // passed to queueFrame.
                this.inputFile.write(frameData, offset, 0, size);
                return this.proxy.queueFrame(0, size, timestamp);
            } catch (IOException ex) {
                Logger.log("HardWareVideoDecoder--Failed to write bytes");
            } catch (RemoteException ex) {
                Logger.log("HardWareVideoDecoder--Failed to fill frame");
            }

            return false;
        }


        private class DecodeHandler{
            SurfaceTexture texture;
            private int width = 0;
            private int height = 0;

            /**
             * Becomes true only after configure succeeds; it gates readFrame and the wrapper's
             * stop.
             */
            public boolean starting = false;

            public DecodeHandler(SurfaceTexture texture, DecoderWrapper hardwareDecoderWrapper, int width, int height) {
               this.texture = texture;
                this.width = width;
                this.height = height;
            }

            private void stop() {
                Logger.log("HardWareVideoDecoder--stopdecoding ");
                if (this.starting) {
                    this.starting = false;
                }
            }



            /**
             * Every frame goes in whole, from offset 0 with timestamp 0.
             */
            private void readFrame(DecoderWrapper hardwareDecoderWrapper, byte[] byte_arr, int size) {
                Logger.log("HardWareVideoDecoder--readFrame starting=" +starting+",wrapper="+hardwareDecoderWrapper+".buffer="+byte_arr);
                if (this.starting) {
                    hardwareDecoderWrapper.writeFrame(byte_arr, 0, size, 0L);
                }
            }


            /**
             * Creates a new Surface over the texture on each attempt. Because starting is set only
             * on success, a failed configure leaves a later start free to try again.
             */
            private void start(DecoderWrapper hHCHardwareDecoderWrapper) {
                Logger.log("HardWareVideoDecoder--decodeStart");
                if (!this.starting) {
                    boolean ret = hHCHardwareDecoderWrapper.configure(this.width, this.height, new Surface(this.texture));
                    Logger.log("HardWareVideoDecoder--decodeStart weixin_proguard=" +ret);
                    if (ret) {
                        this.starting = true;
                    } else {
                        Logger.log("HardWareVideoDecoder--Failed to weixin_proguard videoDecoderProxy");
                    }
                }
            }
        }
    }
}
