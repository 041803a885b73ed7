/*
 * Lazily created singleton that records the live stream to an MP4 file through the native
 * Mp4VideoRecorder. The stream side hands the newest frame to offerListenData, which holds it in a
 * shared buffer and wakes a waiting caller. startRecord2 opens the file, blocks until a frame
 * exists, sets recording and writes that frame first. After that, writeVideoFrame and
 * writeListenData2 pass data through only while recording is true. stopRecord2 ends the file,
 * releaseRecorder frees the native recorder, and deleteRecordingFile removes the last file in the
 * background.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.util.FileUtil;

import com.library.util.FileDeleter;

import com.orhanobut.logger.Logger;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalRecorder {

    private static LocalRecorder instance = null;

    public static LocalRecorder getInstance() {
        if (instance == null) {
            synchronized (LocalRecorder.class){
                if(instance==null){
                    instance = new LocalRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Holds only the most recent frame reference, guarded by its lock. The lock is also the
     * monitor startRecord2 waits on for the first frame.
     */
    private FrameBuffer buffer = new FrameBuffer();

    private class FrameBuffer {
        Object lock = new Object();
        byte[] data;
    }

    private boolean recording = false;

    /**
     * Replaces the held frame with the given array, without copying it, and wakes one thread
     * waiting in startRecord2. It writes nothing to the file.
     */
    public void offerListenData(byte[] data) {
        synchronized (buffer.lock) {
            buffer.data = data;
            buffer.lock.notify();
        }
    }

    public void writeListenData2(byte[] buffer, int len) {
        // Audio passed in before startRecord2 sets recording, or after stop, is dropped.
        if (!recording) {
            return;
        }
        Mp4VideoRecorder.getInstance().writeListenData(buffer, len);
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void releaseRecorder() {
        // recording is cleared first, so later frame writes return early instead of reaching the
        // released native recorder.
        this.recording = false;
        Mp4VideoRecorder.getInstance().release();
    }

    /**
     * Path of the file from the last startRecord2. It is kept after stop, so deleteRecordingFile
     * can still find it.
     */
    String filePath;

    public boolean startRecord2() {
        // Returns false if a recording is already in progress, so a second start does not open a
        // second file.
        if (recording) {
            return false;
        }
        // Named by current epoch milliseconds, so each start makes a new file in the home
        // directory.
        filePath = FileUtil.getFilePath(StoragePaths.HOME_DIR, System.currentTimeMillis() + ".mp4");
        int ret = Mp4VideoRecorder.getInstance().init(filePath);
        Logger.d("SYLocalRecorderClient--startRecord--ret = " + ret);
        // A negative init result means the native side could not prepare the file, and recording
        // is not started.
        if (ret < 0) {
            return false;
        }
        Mp4VideoRecorder.getInstance().startRecord();

        //等待第一帧数据
        if (buffer.data == null) {
            // This blocks until offerListenData delivers a frame. If no frame ever arrives, the
            // call does not return.
            try {
                synchronized (buffer.lock) {
                    buffer.lock.wait();
                }
            } catch (InterruptedException e) {
                Logger.e("SYLocalRecorderClient--startRecord--var14 = "+e.getMessage(), new Object[0]);
                e.printStackTrace();
                // The interrupt flag is restored and the native recording already started is
                // stopped, so a failed start leaves no open file.
                Thread.currentThread().interrupt();
                Mp4VideoRecorder.getInstance().stopRecord();
                return false;
            }
        }
        Logger.d("SYLocalRecorderClient--startRecord--61");
        // recording is set under the buffer lock so the held frame cannot be swapped while it is
        // written as the first video frame.
        synchronized (buffer.lock) {
            recording = true;
            writeVideoFrame(buffer.data, buffer.data.length);
            return true;
        }
    }

    public boolean stopRecord2() {
        // Returns false if no recording is running. Otherwise it stops the native recorder and
        // returns true whatever stopRecord reports.
        boolean ret = false;
        if (!recording) {
            return false;
        }
        int stopResult = Mp4VideoRecorder.getInstance().stopRecord();
        Logger.d("SYLocalRecorderClient--stopRecording--ret = " + stopResult);
        recording = false;
        ret = true;
        return ret;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void deleteRecordingFile() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The path is copied to a final local, so a new recording that changes filePath does not
        // redirect this deletion.
        final String path = filePath;
        final File file = new File(path);
        if (file.exists()) {
            Logger.d("SYLocalRecorderClient--deleteRecordingFile==");
            // The deletion runs off the calling thread, using the path captured at call time.
            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    // FileDeleter is given the path with 0 and 3000 as its timing arguments, and a
                    // plain File.delete follows on the same background thread.
                    FileDeleter.delete(MyApplication.getInstance(),path,0L,3000L);
                    file.delete();
                }
            });
        }
    }

    public void setVideoSize(int video_width, int video_height) {
        // Passes the frame size to the native recorder.
        Mp4VideoRecorder.getInstance().setVideoWith(video_width, video_height);
    }

    public void writeVideoFrame(byte[] data, int len) {
        // The recording check and the write happen under the same lock on this, so frames from
        // different threads are written one at a time.
        synchronized (this) {
            if (!recording) {
                return;
            }
            Mp4VideoRecorder.getInstance().writeFrameData(data, len);
        }
    }
}
