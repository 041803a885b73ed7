/*
 * Runs on its own thread and relays raw, undecoded video frames from one AV channel to the
 * camera's listeners. It first waits on the camera's session lock until both the session ID and
 * the AV index are valid. It then queues the start command and polls frames into one reused
 * buffer. Each frame goes to every video-data listener and then every frame-data adapter. The
 * thread ends when stopReceiving is called or the channel's threadOnlyRecvVideoFrame field no
 * longer points to this thread, and the stop command is always queued on the way out.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.FrameDataAdapter;
import com.tutk.utils.Logger;

/**
 * Receives the video frames of one AV channel without decoding them and passes each one to the
 * video-data listeners and frame-data adapters. Sends the start command first and the stop command
 * when it ends.
 */
public class ThreadOnlyRecvVideoFrame extends Thread {
    private final String logName = "IOTCamera_ThreadOnlyRecvVideoFrame";
    private final AVChannel avChannel;
    private final Camera camera;
    /**
     * Volatile because stopReceiving is called from another thread and the two loops must see the
     * change on their next check.
     */
    private volatile boolean running = true;

    public ThreadOnlyRecvVideoFrame(AVChannel avChannel, Camera camera) {
        this.avChannel = avChannel;
        this.camera = camera;
    }

    public void stopReceiving() {
        this.running = false;
    }

    @Override
    public void run() {
        // Each wait lasts at most 100 ms, so the thread sees a new session ID or AV index, or a
        // stop request, within that time even if nobody notifies the lock.
        while (running && (camera.getSID() < 0 || avChannel.getAVIndex() < 0)) {
            try {
                synchronized (camera.getSessionLock()) {
                    camera.getSessionLock().wait(100L);
                }
            } catch (InterruptedException e) {
                // An interrupt during setup ends the thread here, before anything is queued.
                return;
            }
        }
        if (running) {
            avChannel.getIOCtrlQueue().enqueue(avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(avChannel.getChannel()));
        }
        // These arrays are reused for every frame, so anything kept beyond one iteration must be
        // copied.
        byte[] buffer = new byte[1024000];
        byte[] frameInfo = new byte[24];
        int[] actualSize = new int[1];
        int[] expectedSize = new int[1];
        int[] infoLength = new int[1];
        int[] frameNo = new int[1];
        // Replacing the channel's threadOnlyRecvVideoFrame with another thread also ends this
        // loop, so an old receiver stops without a stopReceiving call.
        while (running && this == avChannel.threadOnlyRecvVideoFrame) {
            int size = AVAPIs.avRecvFrameData2(avChannel.getAVIndex(), buffer, buffer.length, actualSize, expectedSize,
                    frameInfo, frameInfo.length, infoLength, frameNo);
            if (size < 0) {
                try {
                    // Negative sizes are errors. The thread retries after 4 ms when no data is
                    // ready yet, and after 33 ms for any other error.
                    Thread.sleep(size == AVAPIs.AV_ER_DATA_NOREADY ? 4 : 33);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // One fresh copy per frame, shared by all listeners in this iteration, because the
            // next call overwrites the buffer.
            byte[] data = new byte[size];
            System.arraycopy(buffer, 0, data, 0, size);
            // The timestamp is read from offset 12 of the frame info.
            long timeStamp = Packet.byteArrayToInt_Little(frameInfo, 12);
            boolean iFrame = AVFrame.parseIfIFrame(frameInfo);
            for (IRegisterVideoDataListener listener : camera.getVideoDataListeners()) {
                // Each listener gets its own clone of the frame info, so a listener that keeps or
                // changes it does not affect the others or the next frame.
                listener.onFrameData(camera, avChannel.getChannel(), data, frameInfo.clone(), timeStamp, iFrame);
            }
            for (FrameDataAdapter adapter : camera.getFrameDataAdapters()) {
                adapter.onFrameData(camera, avChannel.getChannel(), data, frameInfo.clone(), timeStamp, iFrame);
            }
        }
        avChannel.getIOCtrlQueue().enqueue(avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(avChannel.getChannel()));
        Logger.debug(logName, "===ThreadOnlyRecvVideoFrame exit===");
    }
}
