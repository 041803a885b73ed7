/*
 * Runs the RDT data channel of a Camera: each operation (create, write, abort, exit, face-record
 * read) runs on its own short-lived thread, and connect and download requests go to a shared
 * thread pool. The worker threads share rdtChannelId, which the create thread sets and the exit
 * thread clears, and the write, read and destroy threads only act while it is non-negative. So
 * createChannel (or connect) must have produced a channel before writeData or startFaceRead do
 * anything. Every result is passed on by walking camera.getListeners() under that list's lock. The
 * face read downloads one length-prefixed blob, saves each contained picture as a PNG and hands
 * the parsed FaceRecord list to the listeners.
 */
package com.tutk.IOTC;

import android.util.Log;

import com.tutk.IOTC.listener.CameraStatusListener;
import com.tutk.utils.Logger;

import app.face.model.FaceRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * rdt通道控制
 */
public class RdtController {
    private final String logTag = "RDTCtrl";
    private String saveDir;
    /**
     * Volatile because the create and exit threads write it while the write, read and destroy
     * threads read it; a negative value means no channel is open, and those threads then skip
     * their work.
     */
    volatile int rdtChannelId = -1;//RDT通道id
    /**
     * Byte count announced by the last face-read header; the receive loop and the record parser
     * both stop at it.
     */
    private int readFileSize = 0;
    /**
     * Accumulates the whole face-read payload; it starts at most one chunk long and grows until it
     * exactly matches readFileSize.
     */
    private byte[] tempBuffer;
    private int remainingBytes;
    /**
     * Largest single RDT_Read request in the face read, 102400 bytes.
     */
    int chunkSize = 1024*100;
    /**
     * Timeout argument passed to both RDT_Create and every RDT_Read.
     */
    int timeout = 20000;
    private RdtReadThread readThread;
    private RdtCreateThread createThread;
    private RdtCreateExitThread createExitThread;
    private RdtWriteThread writeThread;
    private RdtDestroyThread destroyThread;
    private byte[] chunkBuffer;
    private int chunkReadCount;
    /**
     * Set when a valid header starts a transfer, and cleared while listeners are told the outcome.
     */
    private boolean receiving = false;
    /**
     * A face-read header is accepted only when its first four bytes decode to this text.
     */
    private final String headerTag = "IOTC";

    String downloadPath;
    int downloadSize;
    int downloadCount;
    int downloadResult;
    byte[] downloadBuffer;
    byte[] downloadChunk;
    /** Download state of RdtDownloadTask: bytes still expected, the chunk buffer, the last read result. */
    int downloadRemaining;
    byte[] readBuffer;
    int readResult;

    /**
     * Created lazily by whichever of connect or downloadData runs first, so that call also decides
     * which thread factory, and therefore which thread name, the pool uses.
     */
    private ExecutorService executor = null;//下载连接线程

    /**
     * Gives pool threads the name "ConnectThread", which makes them easy to spot in thread dumps
     * and logs.
     */
    public class ConnectThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread connectThread = new Thread(r);
            connectThread.setName("ConnectThread");
            return connectThread;
        }
    }


    /**
     * Opens the RDT channel on the camera's session for the given channel number and stores the id
     * in rdtChannelId for the other threads.
     */
    private class RdtCreateThread extends Thread {
        int channel = 0;

        RdtCreateThread(int channel) {
            this.channel = channel;
        }

        @Override
        public void run() {
            // A negative session id means no session exists, so no channel is created and the
            // listeners get onStatusChanged with that id instead.
            if (camera ==null || camera.getSid() < 0) {
                Logger.error(logTag, "[ThreadRDTCreate]-mSID = " + camera.getSid());
                // Every notification in this class uses this pattern: it locks the listener list,
                // walks it by index, re-checks the bound and skips null entries.
                synchronized (camera.getListeners()) {
                    for (int i = 0; i < camera.getListeners().size(); i++) {
                        CameraStatusListener listener;
                        // This re-check mirrors the loop bound, so an index past the end of the
                        // list is never read.
                        if (i < camera.getListeners().size()) {
                            listener = camera.getListeners().get(i);
                            Log.i(logTag, "[ThreadRDTCreate]-listener = " + listener);
                            if (listener != null)
                                listener.onStatusChanged(camera, camera.getSid());
                        }
                    }
                }
            } else {
                // Returns a non-negative channel id on success; the value, success or error code,
                // is passed on through onDisconnected.
                rdtChannelId = RDTAPIs.RDT_Create(camera.getSid(), timeout, channel);
                Logger.debug(logTag, "[ThreadRDTCreate]-mRDTChannelID = " + rdtChannelId + ", mSID = " + camera.getSid() + ", mChannel = " + channel);
                synchronized (camera.getListeners()) {
                    for (int i = 0; i < camera.getListeners().size(); i++) {
                        CameraStatusListener listener;
                        if (i < camera.getListeners().size()) {
                            listener = camera.getListeners().get(i);
                            Logger.debug(logTag, "[ThreadRDTCreate]-listener = " + listener);
                            if (listener != null)
                                listener.onDisconnected(camera, rdtChannelId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Aborts the open channel and reports the abort result through onError; rdtChannelId is left
     * as it was.
     */
    private class RdtDestroyThread extends Thread {
        @Override
        public void run() {

            if (rdtChannelId >= 0) {
                int result = RDTAPIs.RDT_Abort(rdtChannelId);
                Logger.debug(logTag, "[RDT_Destroy]-销毁RDT");
                Logger.debug(logTag, "[ThreadRDTDestroy]-result = " + result);
                synchronized (camera.getListeners()) {
                    for (int i = 0; i < camera.getListeners().size(); i++) {
                        CameraStatusListener listener;
                        if (i < camera.getListeners().size()) {
                            listener = camera.getListeners().get(i);
                            Logger.debug(logTag, "[ThreadRDTDestroy]-listener = " + listener);
                            if (listener != null)
                                listener.onError(camera, result);
                        }
                    }
                }
            }
            // Clearing the reference lets destroyChannel start a new destroy thread later; while
            // this one runs, further calls are ignored.
            destroyThread = null;
        }
    }

    /**
     * Sends one byte array over the open channel and reports the write result through onClosed.
     */
    private class RdtWriteThread extends Thread {
        byte[] data;

        public RdtWriteThread(byte[] data){
            this.data  = data;
        }
        @Override
        public void run() {
            super.run();
            if (rdtChannelId >= 0) {

                // The whole array is written in one call, so the caller must pass the complete
                // message.
                int result = RDTAPIs.RDT_Write(rdtChannelId, data, data.length);
                synchronized (camera.getListeners()) {
                    for (int i = 0; i < camera.getListeners().size(); i++) {
                        CameraStatusListener listener;
                        if (i < camera.getListeners().size()) {
                            listener = camera.getListeners().get(i);
                            Logger.debug(logTag, "[ThreadRDTWrite]-listener = " + listener);
                            if (listener != null)
                                listener.onClosed(camera, result);
                        }
                    }
                }
                Logger.debug(logTag, "上传结果：" + result);
            }
            // Clearing the reference lets writeData accept the next array; data passed in while
            // this thread ran was dropped.
            writeThread = null;
        }
    }



    /**
     * Downloads the face-record blob: an 8-byte header, then payload chunks. Once every byte has
     * arrived, it splits the blob into records, saves each picture and notifies the listeners.
     */
    private class RdtReadThread extends Thread {

        @Override
        public void run() {
            if (rdtChannelId >= 0) {
                byte[] readHeader = new byte[8];
                // Header layout: bytes 0-3 are a type tag, bytes 4-7 are the payload size.
                RDTAPIs.RDT_Read(rdtChannelId, readHeader, 8, timeout);
                byte[] readType = new byte[4];
                byte[] readFileSizeBuff = new byte[4];
                System.arraycopy(readHeader, 0, readType, 0, 4);
                System.arraycopy(readHeader, 4, readFileSizeBuff, 0, 4);
                String str = new String(readType);
                // The size is read little-endian, so the bytes 0x10 0x27 0x00 0x00 give 10000.
                readFileSize = Packet.byteArrayToInt_Little(readFileSizeBuff, 0);
                Logger.debug(logTag, "[ThreadRDTRead]-headStr：" + str + ", mFileSize = " + readFileSize);
                // A wrong tag or a negative size skips the transfer and sends reset to the
                // listeners; a size of zero is accepted.
                if (headerTag.equals(str) && readFileSize >= 0) {
                    receiving = true;
                    remainingBytes = readFileSize;
                    // For a 5000-byte file the buffer starts at 5000; for a 250000-byte file it
                    // starts at one chunk, 102400.
                    tempBuffer = new byte[Math.min(readFileSize, chunkSize)];
                    int sum_count = 0;
                    try {

                        while (true) {
                            // The loop ends here once the announced size has been received.
                            if (sum_count >= readFileSize) {
                                break;
                            }
                            // remainingBytes is what the announced size still lacks; with chunkSize
                            // 102400 and a 250000-byte file the reads ask for 102400, 102400, then 45200.
                            remainingBytes = readFileSize - sum_count;
                            int readCount ;
                            if (remainingBytes >= chunkSize)
                                readCount = chunkSize;
                            else
                                readCount = remainingBytes;
                            // A new array is made for each read so that a shorter final read never
                            // leaves stale bytes from the previous chunk.
                            chunkBuffer = new byte[readCount];
                            chunkReadCount = RDTAPIs.RDT_Read(rdtChannelId, chunkBuffer, readCount, timeout);
                            Logger.debug(logTag, "[ThreadRDTRead]-download_result：" + chunkReadCount + ", mRDTChannelID = " + rdtChannelId);
                            // A non-positive read ends reading; the short transfer is handled below.
                            if (chunkReadCount <= 0) {
                                Logger.error(logTag, "ThreadRDTRead 下载出错，退出RDT");
                                break;
                            } else {
                                // A read that reports more bytes than requested, or more than the
                                // announced total, stops the loop, leaving the transfer short.
                                if (chunkReadCount > readCount || sum_count + chunkReadCount > readFileSize) {
                                    break;
                                }
                                // The buffer at least doubles but never passes readFileSize. For
                                // 250000 bytes it goes 102400, then 204800 after the second chunk,
                                // then min(250000, 409600) = 250000 for the third.
                                if (sum_count + chunkReadCount > tempBuffer.length) {
                                    int newLength = Math.min(readFileSize, Math.max(sum_count + chunkReadCount, tempBuffer.length * 2));
                                    tempBuffer = Arrays.copyOf(tempBuffer, newLength);
                                }
                                System.arraycopy(chunkBuffer, 0, tempBuffer, sum_count, chunkReadCount);
                                sum_count += chunkReadCount;
                                try {
                                    // Paces the reads with a 100 ms pause after each chunk.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Progress is truncated to a whole percent: 102400 of 250000 bytes
                                // is 40.96, reported as 40.
                                Logger.debug(logTag, "[ThreadRDTRead]-downloadProgress" + Double.valueOf(sum_count * 1d / readFileSize * 100d).intValue());
                                //进度
                                synchronized (camera.getListeners()) {
                                    for (int i = 0; i < camera.getListeners().size(); i++) {
                                        CameraStatusListener listener;
                                        if (i < camera.getListeners().size()) {
                                            listener = camera.getListeners().get(i);
                                            Logger.debug(logTag, "[ThreadRDTRead]-listener = " + listener);
                                            if (listener != null)
                                                listener.setStatus(Double.valueOf(sum_count * 1d / readFileSize * 100d).intValue());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // whatever has arrived so far is handled below
                    } finally {
                        // This runs after a normal end, a read failure or any exception, so the
                        // listeners always hear either reset or the history.
                        Logger.debug(logTag, "sum_count = " + sum_count + ", mFileSize = " + readFileSize + ", arrTempBuff = " + tempBuffer);
                        // Fewer bytes than announced means the data is discarded, and each
                        // listener gets reset instead of a partial list.
                        if (sum_count < readFileSize) {
                            synchronized (camera.getListeners()) {
                                for (int i = 0; i < camera.getListeners().size(); i++) {
                                    CameraStatusListener listener;
                                    if (i < camera.getListeners().size()) {
                                        listener = camera.getListeners().get(i);
                                        Logger.debug(logTag, "[ThreadRDTRead]-listener = " + listener);
                                        if (listener != null) {
                                            receiving = false;
                                            listener.reset();
                                        }
                                    }
                                }
                            }

                        } else {

                            if (tempBuffer != null) {
                                List<FaceRecord> historyList = new ArrayList<>();
                                historyList.clear();
                                // Records are packed back to back: a 76-byte header (three
                                // little-endian ints plus a 64-byte name) followed by the picture.
                                // A 1000-byte picture therefore moves fileIndex from 0 to 1076.
                                int fileIndex = 0;
                                // each record: familiar id, face id, picture size, 64-byte name, then the picture
                                while (fileIndex <= readFileSize - 76 && readFileSize <= tempBuffer.length) {
                                    int familarID = Packet.byteArrayToInt_Little(tempBuffer, fileIndex);
                                    int faceID = Packet.byteArrayToInt_Little(tempBuffer, fileIndex + 4);
                                    int filePicSize = Packet.byteArrayToInt_Little(tempBuffer, fileIndex + 8);
                                    byte[] arrFacePicNameBuffer = new byte[64];
                                    System.arraycopy(tempBuffer, fileIndex + 12, arrFacePicNameBuffer, 0, arrFacePicNameBuffer.length);
                                    String facePicName = new String(arrFacePicNameBuffer);

                                    Logger.debug(logTag, "familarID = " + familarID + ", faceID = " + faceID + ", filePicSize = " + filePicSize + ", facePicName = " + facePicName);

                                    fileIndex += 76;
                                    // A negative size, or one running past the announced total,
                                    // stops parsing; the records already parsed are still
                                    // delivered.
                                    if (filePicSize < 0 || filePicSize > readFileSize - fileIndex) {
                                        Logger.error(logTag, "filePicSize error！");
                                        break;
                                    }
                                    fileIndex += filePicSize;
                                    // A zero-size picture still moves past its header but is
                                    // skipped, so no file or FaceRecord is made for it.
                                    if (filePicSize <= 0) {
                                        Logger.error(logTag, "filePicSize error！");
                                        continue;
                                    }
                                    byte[] arrPicBuffer = new byte[filePicSize];
                                    Logger.debug(logTag, "fileIndex = " + fileIndex + ", filePicSize = " + filePicSize + ", arrTempBuffSize = " + tempBuffer.length);
                                    System.arraycopy(tempBuffer, fileIndex - filePicSize, arrPicBuffer, 0, filePicSize);
                                    // Pictures are grouped in one folder per familiar id under
                                    // saveDir, and the folder is made on first use.
                                    File file = new File(saveDir + File.separator + familarID);
                                    if (!file.exists()) {
                                        try {
                                            file.mkdir();
                                        } catch (SecurityException e1) {
                                        }
                                    }
                                    // The file is named by face id, so a repeated id in the same
                                    // folder overwrites the earlier picture.
                                    String filePath = file.getAbsoluteFile() + File.separator + faceID + ".png";
                                    try {
                                        BufferedOutputStream mMBuffOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
                                        mMBuffOutputStream.write(arrPicBuffer, 0, filePicSize);
                                        mMBuffOutputStream.flush();
                                        mMBuffOutputStream.close();
                                        Logger.debug(logTag, "[ThreadRDTRead]-savePath：" + filePath);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    FaceRecord selectBean = new FaceRecord();
                                    selectBean.setFamiliarId(familarID);
                                    selectBean.setFaceId(faceID);
                                    selectBean.setFilePicSize(filePicSize);
                                    selectBean.setFacePicName(facePicName);
                                    selectBean.setSelected(false);
                                    historyList.add(selectBean);

                                    Logger.debug(logTag, "[ThreadRDTRead]-familarID = " + familarID + ", faceID = " + faceID + ", filePicSize = " + filePicSize + ", facePicName = " + facePicName);
                                }
                                // Every listener gets the same list object, which is empty when
                                // the payload was zero bytes.
                                synchronized (camera.getListeners()) {
                                    for (int i = 0; i < camera.getListeners().size(); i++) {
                                        CameraStatusListener listener;
                                        if (i < camera.getListeners().size()) {
                                            listener = camera.getListeners().get(i);
                                            Logger.debug(logTag, "[ThreadRDTRead]-listener = " + listener);
                                            if (listener != null) {
                                                receiving = false;
                                                listener.setHistory(historyList);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached when the header was rejected; no payload bytes are read.
                    synchronized (camera.getListeners()) {
                        for (int i = 0; i < camera.getListeners().size(); i++) {
                            CameraStatusListener listener;
                            if (i < camera.getListeners().size()) {
                                listener = camera.getListeners().get(i);
                                Logger.debug(logTag, "[ThreadRDTRead]-listener = " + listener);
                                if (listener != null) {
                                    receiving = false;
                                    listener.reset();
                                }
                            }
                        }
                    }

                }
            }
            // Clearing the reference lets startFaceRead start another read.
            readThread = null;
        }

    }

    /**
     * Calls RDT_Create_Exit on the session, marks the channel closed and reports the result
     * through onConnected.
     */
    private class RdtCreateExitThread extends Thread {
        @Override
        public void run() {
            if (camera.getSid() >= 0) {
                if (rdtChannelId >= 0) {
                    int result = RDTAPIs.RDT_Create_Exit(camera.getSid(), 1);
                    Logger.debug(logTag, "[RDT_Create_Exit]-退出RDT");
                    // Set to -1 right after the exit call, so write, read and destroy threads
                    // started later do nothing.
                    rdtChannelId = -1;
                    Logger.debug(logTag, "[ThreadRDTCreateExit]-result = " + result);
                    synchronized (camera.getListeners()) {
                        for (int i = 0; i < camera.getListeners().size(); i++) {
                            CameraStatusListener listener;
                            if (i < camera.getListeners().size()) {
                                listener = camera.getListeners().get(i);
                                Logger.debug(logTag, "[ThreadRDTCreateExit]-listener = " + listener);
                                if (listener != null)
                                    listener.onConnected(camera, result);
                            }
                        }
                    }
                }
            }
            createExitThread = null;
        }
    }
    /**
     * Supplies the session id and the listener list that every thread here uses; it must be
     * non-null.
     */
    Camera camera = null;

    protected RdtController(Camera camera) {
        this.camera = camera;
    }

    /**
     * Initializes the RDT module on the calling thread and reports the result code through
     * onTimeout.
     */
    public void initialize(){

       int result =  RDTAPIs.RDT_Initialize();
        Logger.debug(logTag, "[initRDT]-result = " + result);
        synchronized (camera.getListeners()) {
            for (int i = 0; i < camera.getListeners().size(); i++) {
                CameraStatusListener listener;
                if (i < camera.getListeners().size()) {
                    listener = camera.getListeners().get(i);
                    Logger.debug(logTag, "[initRDT]-listener = " + listener);
                    if (listener != null)
                        listener.onTimeout(camera, result);
                }
            }
        }
    }

    /**
     * Chooses the shutdown path from the channel state: abort when a channel id is held, otherwise
     * the create-exit call.
     */
    protected void stop() {
        if (rdtChannelId >= 0)
            destroyChannel();
        else
            exitChannel();
    }

    /**
     * Starts the create thread only when none is referenced; later calls while one is referenced
     * are ignored.
     */
    protected void createChannel(int channel) {
        Logger.debug(logTag, "[createRDT]-channel = " + channel + ", mThreadRDTCreate = " + createThread);
        if (createThread == null) {
            createThread = new RdtCreateThread(channel);
            createThread.start();
            Logger.debug(logTag, "[ThreadRDTCreate]-" + "Start");
        }
    }

    boolean downloading = false;
    int connectChannel = 0;
    private final int corePoolSize = 2;
    private final int maxPoolSize = 2;
    private final int keepAliveSeconds = 60;
    /**
     * One Runnable instance is reused for every connect call and is given this controller.
     */
    private Runnable connectTask = new RdtCreateTask(this);

    /**
     * The channel number is stored in a field before the shared task is queued, so a later connect
     * call replaces it for tasks that have not run yet.
     */
    protected void connect(int channel){
        connectChannel = channel;
        Logger.debug(logTag, "connectRDT :" + connectChannel);

        if (executor == null) {
            // Two threads at most, with an unbounded queue: extra tasks wait instead of being
            // rejected, so AbortPolicy rejects only after shutdown.
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue(), new ConnectThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
        executor.execute(connectTask);
    }

    /**
     * Starts the destroy thread only when none is running.
     */
    protected void destroyChannel() {
        if (destroyThread == null) {
            destroyThread = new RdtDestroyThread();
            destroyThread.start();
        }
    }

    /**
     * Starts the exit thread only when none is running.
     */
    protected void exitChannel() {
        if (createExitThread == null) {
            createExitThread = new RdtCreateExitThread();
            createExitThread.start();
        }
    }

    /**
     * The save directory is stored before the thread starts; the read thread uses it for every
     * picture path.
     */
    protected void startFaceRead(String saveDir) {
        this.saveDir = saveDir;
        if (readThread == null) {
            readThread = new RdtReadThread();
            readThread.start();
        }
    }


    /**
     * Like connectTask, a single instance reused for every download and given this controller.
     */
    private Runnable downloadTask = new RdtDownloadTask(this);

    /**
     * Stores the target name and size in shared fields, allocates the buffer, then queues the
     * download task on the shared pool.
     */
    protected void downloadData(String fileName, int fileSize) {

        // A non-positive size is only logged, and execution continues past this check.
        if (fileSize <= 0) {
            Logger.error(logTag, "[downloadData]-fileSize Error");
        }
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue(), new DownloadThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
        downloadPath = fileName;
        downloadSize = fileSize;

        // The buffer is sized to the announced file size, and a new one replaces the old buffer on
        // each call.
        downloadBuffer = new byte[downloadSize];
        executor.execute(downloadTask);
    }

    /**
     * Only one write runs at a time; a call made while a write is in progress does nothing with
     * its data.
     */
    protected void writeData(byte[] data) {
        if (writeThread == null) {
            writeThread = new RdtWriteThread(data);
            writeThread.start();
        }
    }

    /**
     * Gives pool threads the name "DownloadThread" when downloadData is the call that creates the
     * executor.
     */
    public class DownloadThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread downloadThread = new Thread(r);
            downloadThread.setName("DownloadThread");
            return downloadThread;
        }

    }
}
