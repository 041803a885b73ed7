/*
 * Keeps one peer-to-peer camera session open through the PPCS API, with two worker threads sharing
 * sessionHandle: one reads control replies on channel 0 and the other writes queued commands on
 * the same channel. Callers queue commands with sendIOCtrl, which also wakes both threads. The
 * receive thread reads a 16-byte header and then the payload it announces, decodes the payload by
 * type and posts the result on the default EventBus. A failed buffer check or buffer clear goes
 * through onExceptionDisconnect, which stops the speed timer, tears down the threads and session
 * once, and posts reconnect and offline events for the bound device code. startThreads expects
 * sessionHandle to already hold a non-negative handle, since the receive loop exits at once while
 * it is negative.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.os.Parcel;
import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.CameraExceptionDisconnectReconnect;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.CameraReconnectEvent;
import cn.welnovel.lhzm.event.CameraUpgradeStatusEvent;
import cn.welnovel.lhzm.event.CameraWiFiSignalStrengthEvent;
import cn.welnovel.lhzm.event.SYCameraAlarmEvent;
import cn.welnovel.lhzm.event.SYCameraAreaDetectionEvent;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraIntegerEvent;
import cn.welnovel.lhzm.event.SYCameraNetWorkStatusEvent;
import cn.welnovel.lhzm.event.SYCameraNightModeEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;
import cn.welnovel.lhzm.event.SYCameraStringEvent;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.Packet;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CameraConnection {

    public static int framePixels = 1920 * 1080;
    /**
     * 1.5 bytes per pixel of a 1920×1080 frame: 2,073,600 pixels give 3,110,400 bytes.
     */
    public static int frameBytes = framePixels * 3 / 2;

    /**
     * Null or empty means no device is bound; onExceptionDisconnect then posts no events, and
     * removeDevice clears it before tearing down.
     */
    protected String     deviceCode;
    private ReceiveThread receiveThread = null;
    private SendThread sendThread = null;
    /**
     * Byte count that the speed timer reports and zeroes on every tick; the timer reads and resets
     * it only while holding lock.
     */
    protected long         bytesReceived             = 0;
    private Subscription speedTimer;
    /**
     * -1 means no open session. Both threads, isConnected and clearAVStreamBuffer test for a
     * non-negative value, and disconnect sets it back to -1 after PPCS_ForceClose.
     */
    protected int    sessionHandle = -1;
    protected Lock   lock          = new ReentrantLock();

    /**
     * Set by the first onExceptionDisconnect so that repeated failures from either thread or a
     * caller tear down only once; startThreads clears it for the next session.
     */
    protected boolean  disconnecting = false;

    protected boolean running;

    /**
     * Created by startThreads and set to null by disconnect; sendIOCtrl and the send thread copy
     * it into a local first because disconnect can null it from another thread.
     */
    private SendQueue sendQueue;

    /**
     * Holds the io-scheduler job from clearAVStreamBuffer so disconnect can cancel a buffer clear
     * that has not run yet.
     */
    protected Subscription clearBufferSubscription;
    protected RecordCallback speedCallback;

    /**
     * Prefixes the bound device code so write errors in the log can be tied to one camera.
     */
    void logDeviceCode(String str) {
        com.orhanobut.logger.Logger.d("SYCamera" + "-mDeviceCode = " + deviceCode + "-string = " + str);
    }

    /**
     * Unbinds the device before tearing down. It calls disconnect directly rather than
     * onExceptionDisconnect, so no reconnect or offline events are posted.
     */
    public void removeDevice() {
        setDeviceCode(null);
        disconnect("removeDeviceDisconnect");
    }

    /**
     * Teardown order: drop queued commands, flag both threads to stop, interrupt and join each for
     * at most 60 ms, cancel a pending buffer clear, then force-close the session. The stop flags
     * are set before the interrupts, so a thread woken from a sleep finds running false at its
     * next loop check and leaves the loop.
     */
    private void disconnect(String from) {
        // stop all
        if (sendQueue != null) {
            sendQueue.clearQueue();
            sendQueue = null;
        }

        if (receiveThread != null) {
            receiveThread.requestStop();
        }
        if (sendThread != null) {
            sendThread.requestStop();
        }
        if (receiveThread != null) {
            try {
                receiveThread.interrupt();
                receiveThread.join(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        receiveThread = null;
        if (sendThread != null) {
            try {
                sendThread.interrupt();
                sendThread.join(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        sendThread = null;
        // Cancels a pending buffer clear before the session is closed.
        unsubscribeQuietly(clearBufferSubscription);
        clearBufferSubscription = null;
        // Only a live handle is closed. Setting it to -1 straight after makes a second call skip
        // this block and also fails the receive loop's while condition.
        if (sessionHandle >= 0) {
            com.orhanobut.logger.Logger.d("SYCamera" + "--disconnect--mHandleSessionID = " + sessionHandle);
            int result = PPCS_APIs.PPCS_ForceClose(sessionHandle);
            sessionHandle = -1;
            com.orhanobut.logger.Logger.d("SYCamera" + "--disconnect--result = " + result + ", from = " + from);
        }
    }

    /**
     * Creates only the pieces that are missing, so calling it on a running connection starts
     * nothing new. It also clears disconnecting so a later failure can tear down again.
     * sessionHandle must be non-negative first, or the receive thread ends at its first loop
     * check.
     */
    public void startThreads() {
        disconnecting = false;
        if (sendQueue == null) {
            sendQueue = new SendQueue();
        }
        if (receiveThread == null) {
            receiveThread = new ReceiveThread();
            receiveThread.start();
        }
        if (sendThread == null) {
            sendThread = new SendThread();
            sendThread.start();
        }
    }

    private long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * FIFO of pending commands. Every method is synchronized on the queue, which is the same
     * monitor sendIOCtrl holds while it wakes the threads and enqueues.
     */
    private class SendQueue {
        /**
         * One queued command. ioType appears only in log lines, and payload is the exact array
         * later passed to PPCS_Write.
         */
        public class IOCtrlData {
            public int ioType;
            public byte[] payload;

            public IOCtrlData(int ioType, byte[] payload) {
                this.ioType = ioType;
                this.payload = payload;
            }
        }

        LinkedList<IOCtrlData> ioQueue = null;

        public SendQueue() {
            ioQueue = new LinkedList<>();
        }

        public synchronized boolean isQueueEmpty() {
            return ioQueue.isEmpty();
        }

        public synchronized void clearQueue() {
            if (!ioQueue.isEmpty()) {
                ioQueue.clear();
            }
        }

        /**
         * Returns null instead of throwing when empty, because the send thread calls isQueueEmpty
         * and removeNext as two separate locked calls.
         */
        public synchronized IOCtrlData removeNext() {
            if (ioQueue.isEmpty()) {
                return null;
            }
            return ioQueue.removeFirst();
        }

        /**
         * Appends at the tail, so commands are written in the order they were queued. The array
         * reference is stored as given, so a caller who changes it before it is sent changes what
         * goes out.
         */
        public synchronized void enqueue(int ioType, byte[] payload) {
            IOCtrlData data = new IOCtrlData(ioType, payload);
            ioQueue.addLast(data);
            com.orhanobut.logger.Logger.d("SYCameraSend 'IOCtrl' type:" + ioType + "   " + "listData:" + ioQueue.size());
        }
    }

    /**
     * After an initial 200 ms, every 1.2 s it reports the bytes counted since the last tick
     * divided by 1024 and then zeroes the counter. Both steps hold lock, so a writer that also
     * takes lock cannot add bytes between the read and the reset. For example, 614,400 bytes in
     * one tick reports 600.0. The value is per 1.2 s tick, not per second.
     */
    protected void startSpeedTimer() {
        bytesReceived = 0;
        speedTimer = Observable.interval(200, 1200, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                lock.lock();
                try {
                    if (speedCallback != null) {
                        speedCallback.onZoom(bytesReceived / 1024.0F);
                    }
                    bytesReceived = 0;
                }finally {
                    lock.unlock();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                com.orhanobut.logger.Logger.e("SYCamera" + "--throwable = " + throwable.toString());
            }
        });
    }

    /**
     * Cancels the timer and then pushes a final 0, so the callback's last reported value is zero.
     */
    protected void stopSpeedTimer() {
        unsubscribeQuietly(speedTimer);
        if (speedCallback != null) {
            speedCallback.onZoom(0);
        }
    }

    public void setSpeedCallback(RecordCallback speedCallback) {
        this.speedCallback = speedCallback;
    }

    public void setDeviceCode(String mDeviceCode) {
        this.deviceCode = mDeviceCode;
    }

    /**
     * Goes through onExceptionDisconnect, so it shares that method's one-time guard and posts the
     * same reconnect and offline events as a detected failure.
     */
    public void forceClose() {
        this.onExceptionDisconnect("forceClose");
    }

    /**
     * Same path as forceClose; only the label passed for the log differs.
     */
    public void disconnectNetwork() {
        this.onExceptionDisconnect("disconnectNetwork");
    }

    /**
     * Drops the command without notice when no queue exists, that is before startThreads or after
     * disconnect. Interrupting both threads cuts short any sleep in delay or resetValue.
     * resetTimes makes the idle gap zero, so the send thread returns to 50 ms polling and the
     * receive thread stops its 10 s pauses.
     */
    public void sendIOCtrl(int type, byte[] payload) {
        SendQueue queue = sendQueue;
        if (queue == null) {
            return;
        }
        // Holding the queue's monitor means a send thread woken here blocks in isQueueEmpty until
        // the enqueue below has finished, so it cannot find the queue empty and go back to sleep.
        synchronized (queue) {
            if (receiveThread != null) {
                receiveThread.interrupt();
                receiveThread.resetTimes();
            }
            if (sendThread != null) {
                sendThread.interrupt();
                sendThread.resetTimes();
            }
            // This uses the local queue rather than reading the field again, since disconnect
            // may clear the field at any time.
            queue.enqueue(type, payload);
        }
    }

    /**
     * Reads channel 0 as a two-state machine. receiveType -1 means the next read is a 16-byte
     * header; any other value means the next read is a payload of readSize bytes of that type.
     */
    protected class ReceiveThread extends Thread {
        protected boolean      running         = false;
        protected byte[] buf;
        protected int    readSize;
        protected int    receiveType;
        /**
         * lastReadTime is stamped after every read attempt, but lastDataTime only after a payload
         * is handled. The gap between them measures how long reads have produced nothing usable.
         */
        protected long   lastReadTime;
        protected long   lastDataTime;

        /**
         * Called from sendIOCtrl on another thread; making the two stamps equal ends the long
         * back-off in resetValue.
         */
        public synchronized void resetTimes() {
            lastReadTime = currentSeconds();
            lastDataTime = lastReadTime;
        }

        public synchronized void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            running = true;

            resetTimes();

            readSize = 16;
            receiveType = -1;
            // Payloads are read into this 1024-byte buffer, and parseHeader rejects any announced
            // size larger than it.
            buf = new byte[1024];

            // Start Receiving Data
            int readResult;
            int readDataSize;
            int timeout;
            // One-element array that passes the wanted byte count into PPCS_Read and holds the
            // count actually read when it returns.
            int[] size = new int[1];
            while (running && sessionHandle >= 0) {
                // a header is read with a short timeout, a payload with a longer one
                timeout = receiveType == -1 ? 200 : 1000;
                // Set again on each pass because the previous read replaced it with the count
                // actually read.
                size[0] = readSize;
                readResult = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 0, buf, size, timeout);
                readDataSize = size[0];
                lastReadTime = currentSeconds();

                // -3 is the timeout code (see describeError) and is retried. Every other negative
                // result ends this thread without calling onExceptionDisconnect.
                if (readResult < 0 && readResult != -3) {
                    if (readResult == -13) {
                        com.orhanobut.logger.Logger.w("SYCamera" + String.format("-%02d-Session Closed TimeOUT!!", 0));
                    } else if (readResult == -12) {
                        com.orhanobut.logger.Logger.w("SYCamera" + String.format("-%02d-Remote site call close!!", 0));
                    } else if (readResult == -20) {
                        com.orhanobut.logger.Logger.w("SYCamera" + String.format("-%02d-memory 被系統回收!!", 0));
                    }
                    com.orhanobut.logger.Logger.w("SYCamera" + String.format("-%02d-PPCS_Read sessionHandle=%d", 0, sessionHandle));
                    break;
                }

                // A timeout with nothing read drops back to header mode, so a payload whose header
                // has arrived is abandoned rather than waited on.
                if (readResult == -3 && readDataSize == 0) {
                    resetValue();
                    continue;
                }

                // Only a timeout with some bytes read gets here. The partial data is discarded and
                // the next read is treated as a header.
                if (readResult < 0) {
                    resetValue();
                    continue;
                }

                // Example: header bytes 4..7 = 44 00 00 00 and bytes 12..15 = 48 F0 00 00 give
                // readSize 68 and receiveType 61512. The next read then asks for 68 bytes, and
                // recvIOCtrl decodes them as the 17-int light record.
                if (receiveType == -1) {
                    parseHeader(buf);
                } else {
                    recvIOCtrl(buf, readDataSize);
                    // Stamped only after a payload has been dispatched; this keeps resetValue out
                    // of its 10 s back-off.
                    lastDataTime = currentSeconds();
                }
            }
        }

        /**
         * Returns to header mode after a timeout. Once reads have gone 60 s or more without a
         * handled payload, it sleeps 10 s, and an interrupt from sendIOCtrl ends that sleep early.
         * For example, lastDataTime 100 and lastReadTime 161 give a gap of 61, so it sleeps.
         */
        private void resetValue() {
            readSize = 16;
            receiveType = -1;
            // 大于1分钟，没有正确响应
            if (lastReadTime - lastDataTime >= 60) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Header layout as read here: bytes 4..7 hold the payload length and bytes 12..15 hold the
         * type, both little-endian. Bytes 0..3 and 8..11 are not used.
         */
        private void parseHeader(byte[] buf) {
            byte[] readSizeBuf = new byte[4];
            System.arraycopy(buf, 4, readSizeBuf, 0, 4);
            readSize = Packet.byteArrayToInt_Little(readSizeBuf);

            byte[] typeBuf = new byte[4];
            System.arraycopy(buf, 12, typeBuf, 0, 4);
            receiveType = Packet.byteArrayToInt_Little(typeBuf);

            // The type is printed in hex, so 61512 shows as f048 in the log.
            com.orhanobut.logger.Logger.d("SYCamera" + "--recvIOCtrl--mReceiveType = " + Integer.toHexString(receiveType) + ", mReadDataSize = "
                    + readSize);

            // A length outside 0..1024 cannot fit buf, so the header is dropped and the next read
            // is another header.
            if (readSize < 0 || readSize > buf.length) {
                readSize = 16;
                receiveType = -1;
            }
        }

        /**
         * Dispatches one payload by type. Most types carry one little-endian int in bytes 0..3,
         * posted as a SYCameraSetResultEvent or SYCameraIntegerEvent together with the type.
         * Struct-like replies are decoded through an Android Parcel, whose readInt uses native
         * byte order. readSize is reset first and receiveType only at the end, so the switch still
         * sees the current type and the loop returns to header mode after each payload, unknown
         * types included.
         */
        private void recvIOCtrl(byte[] readingByte, int readDataSize) {
            readSize = 16;
            switch (receiveType) {
                case 61444:
                    // Wire order: three 32-wide strings, two ints, then four 16-wide strings, 168
                    // bytes by those widths. Reordering these reads would shift every later field.
                    Parcel netWorkStatusParcel = Parcel.obtain();
                    netWorkStatusParcel.unmarshall(readingByte, 0, readDataSize);
                    netWorkStatusParcel.setDataPosition(0);

                    // The width argument sets the field size, and substringBefore keeps only the
                    // text before the first NUL, so "abc" followed by padding NULs becomes "abc".
                    String ip_address = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 32), "\0");
                    String gateway = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 32), "\0");
                    String dns_address = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 32), "\0");
                    int sub_network_rate = netWorkStatusParcel.readInt();
                    int wifi_signal_strength = netWorkStatusParcel.readInt();
                    String connection_status = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 16), "\0");
                    String connection_delay = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 16), "\0");
                    String pppoe_account = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 16), "\0");
                    String cloudserver_account = StringUtils.substringBefore(StringUtils.readParcelString(netWorkStatusParcel, 16), "\0");
                    // recycle returns the Parcel to Android's pool and must come after the last
                    // read.
                    netWorkStatusParcel.recycle();

                    SYCameraNetWorkStatusEvent netWorkStatusEvent = new SYCameraNetWorkStatusEvent(ip_address, gateway, dns_address, sub_network_rate,
                            wifi_signal_strength, connection_status, connection_delay, pppoe_account, cloudserver_account);
                    com.orhanobut.logger.Logger.d("netWorkStatusEvent--> " + netWorkStatusEvent);
                    // Posted from the receive thread, so subscribers run on it unless they declare
                    // another EventBus thread mode.
                    EventBus.getDefault().post(netWorkStatusEvent);
                    break;
                case 61452:
                    // Eleven strings with widths 32, 32, 16, 32, 32, 32, 32, 32, 16, 64 and 32,
                    // totalling 352 bytes. The read order is the wire order.
                    Parcel deviceInfoParcel = Parcel.obtain();
                    deviceInfoParcel.unmarshall(readingByte, 0, readDataSize);
                    deviceInfoParcel.setDataPosition(0);

                    String factory_name = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String model = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String alarm_input_count = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 16), "\0");
                    String alarm_output_count = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String mac_address = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String hardware_version = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String hardware_build_date = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String software_version = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    String software_build_date = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 16), "\0");
                    String android_version = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 64), "\0");
                    String android_build_date = StringUtils.substringBefore(StringUtils.readParcelString(deviceInfoParcel, 32), "\0");
                    deviceInfoParcel.recycle();

                    SYCameraDeviceInfoEvent sysInfoEcho = new SYCameraDeviceInfoEvent(factory_name, model, alarm_input_count, alarm_output_count, mac_address, hardware_version,
                            hardware_build_date, software_version, software_build_date, android_version, android_build_date);
                    com.orhanobut.logger.Logger.d("name----> " + sysInfoEcho);
                    EventBus.getDefault().post(sysInfoEcho);
                    break;
                case 61474:
                    // The result is bytes 0..3 read little-endian, for example 01 00 00 00 gives
                    // 1. It is posted with receiveType so listeners can tell which request it
                    // answers.
                    byte[] set_audio_start_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_audio_start_result, 0, set_audio_start_result.length);
                    int set_audio_start_result_int = Packet.byteArrayToInt_Little(set_audio_start_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_TALKBACK_START_ECHO--set_audio_start_result = " + set_audio_start_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_audio_start_result_int));
                    break;
                case 61476:
                    byte[] set_audio_stop_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_audio_stop_result, 0, set_audio_stop_result.length);
                    int set_audio_stop_result_int = Packet.byteArrayToInt_Little(set_audio_stop_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_TALKBACK_STOP_ECHO--set_audio_stop_result = " + set_audio_stop_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_audio_stop_result_int));
                    break;
                case 61480:
                    byte[] open_video_result = new byte[4];
                    System.arraycopy(readingByte, 0, open_video_result, 0, open_video_result.length);
                    int open_video_result_int = Packet.byteArrayToInt_Little(open_video_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_LIVING_OPEN_ECHO--open_video_result = " + open_video_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, open_video_result_int));
                    break;
                case 61482:
                    byte[] close_video_result = new byte[4];
                    System.arraycopy(readingByte, 0, close_video_result, 0, close_video_result.length);
                    int close_video_result_int = Packet.byteArrayToInt_Little(close_video_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_LIVING_CLOSE_ECHO--close_video_result = " + close_video_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, close_video_result_int));
                    // After this reply has been posted, any data left on channels 1 and 2 is
                    // drained in the background.
                    clearAVStreamBuffer();
                    break;
                case 61500:
                    // Decoded and logged only; no event is posted for this type.
                    byte[] sync_cloud_video_result = new byte[4];
                    System.arraycopy(readingByte, 0, sync_cloud_video_result, 0, sync_cloud_video_result.length);
                    int sync_cloud_video_result_int = Packet.byteArrayToInt_Little(sync_cloud_video_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_AMAZON_COMPLETE_VIDEO_ECHO--sync_cloud_video_result = " + sync_cloud_video_result_int);
                    break;
                case 61484:
                    byte[] set_video_mirror_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_video_mirror_result, 0, set_video_mirror_result.length);
                    int set_video_mirror_result_int = Packet.byteArrayToInt_Little(set_video_mirror_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_VIDEO_MIRROR_ECHO--set_video_mirror_result = " + set_video_mirror_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_video_mirror_result_int));
                    break;
                case 61486:
                    byte[] direction = new byte[4];
                    System.arraycopy(readingByte, 0, direction, 0, direction.length);
                    int direction_int = Packet.byteArrayToInt_Little(direction);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_VIDEO_MIRROR_ECHO--direction = " + direction_int);

                    EventBus.getDefault().post(new SYCameraIntegerEvent(receiveType, direction_int));
                    break;
                case 61488:
                    // Logged only; no event is posted.
                    byte[] sensitivity_result = new byte[4];
                    System.arraycopy(readingByte, 0, sensitivity_result, 0, sensitivity_result.length);
                    int sensitivity_result_int = Packet.byteArrayToInt_Little(sensitivity_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_MD_SENSITIVE_ECHO--sensitivity_result = " + sensitivity_result_int);
                    break;
                case 61490:

                    // Three single bytes rather than an int. & 0xff maps each one to 0..255, so
                    // byte -1 becomes 255. Nothing is posted.
                    int pir_switch = readingByte[0] & 0xff;
                    int md_switch  = readingByte[1] & 0xff;
                    int md_sensitivity = readingByte[2] & 0xff;
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_MD_SENSITIVE_ECHO--pir_switch = " + pir_switch  + ", md_switch = " + md_switch + ", md_sensitivity = " + md_sensitivity);
                    break;
                case 61492:
                    byte[] set_detection_region_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_detection_region_result, 0, set_detection_region_result.length);
                    int set_detection_region_result_int = Packet.byteArrayToInt_Little(set_detection_region_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_MD_REGION_ECHO--set_detection_region_result = " + set_detection_region_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_detection_region_result_int));
                    break;
                case 61494:
                    // Four native-order ints in the order sx, sy, ex, ey, 16 bytes in all.
                    Parcel get_detection_region = Parcel.obtain();
                    get_detection_region.unmarshall(readingByte, 0, readDataSize);
                    get_detection_region.setDataPosition(0);
                    int sx = get_detection_region.readInt();
                    int sy = get_detection_region.readInt();
                    int ex = get_detection_region.readInt();
                    int ey = get_detection_region.readInt();
                    get_detection_region.recycle();
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_MD_REGION_ECHO--sx = " + sx + ", sy = " + sy + ", ex = " + ex + ", ey = " + ey);

                    SYCameraAreaDetectionEvent cameraAreaDetectionEvent = new SYCameraAreaDetectionEvent(sx, sy, ex, ey);
                    EventBus.getDefault().post(cameraAreaDetectionEvent);
                    break;
                case 61496:
                    byte[] set_push_time_interval_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_push_time_interval_result, 0, set_push_time_interval_result.length);
                    int set_push_time_interval_result_int = Packet.byteArrayToInt_Little(set_push_time_interval_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_MEG_PUSH_LEVEL_ECHO--set_push_time_interval_result = " + set_push_time_interval_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_push_time_interval_result_int));
                    break;
                case 61498:
                    byte[] time_interval = new byte[4];
                    System.arraycopy(readingByte, 0, time_interval, 0, time_interval.length);
                    int time_interval_int = Packet.byteArrayToInt_Little(time_interval);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_MEG_PUSH_LEVEL_ECHO--time_interval = " + time_interval_int);

                    EventBus.getDefault().post(new SYCameraIntegerEvent(receiveType, time_interval_int));
                    break;
                case 61502:
                    byte[] set_media_status_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_media_status_result, 0, set_media_status_result.length);
                    int set_media_status_result_int = Packet.byteArrayToInt_Little(set_media_status_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_MEDIA_STATUS_ECHO--set_media_status_result = " + set_media_status_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_media_status_result_int));
                    break;
                case 61504:
                    // Three ints (mode, start_time, end_time); the SYCameraSleepData object itself
                    // is posted as the event.
                    Parcel get_media_status_result_parcel = Parcel.obtain();
                    get_media_status_result_parcel.unmarshall(readingByte, 0, readDataSize);
                    get_media_status_result_parcel.setDataPosition(0);
                    int mode = get_media_status_result_parcel.readInt();
                    int start_time = get_media_status_result_parcel.readInt();
                    int end_time = get_media_status_result_parcel.readInt();
                    get_media_status_result_parcel.recycle();
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_MEDIA_STATUS_ECHO--mode = " + mode + ", start_time = " + start_time + ", end_time = " + end_time);

                    EventBus.getDefault().post(new SYCameraSleepData(mode, start_time, end_time));
                    break;
                case 61506:
                    byte[] set_night_mode_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_night_mode_result, 0, set_night_mode_result.length);
                    int set_night_mode_result_int = Packet.byteArrayToInt_Little(set_night_mode_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_NIGHT_MODE_ECHO--set_night_mode_result = " + set_night_mode_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_night_mode_result_int));
                    break;
                case 61508:
                    byte[] night_mode = new byte[4];
                    System.arraycopy(readingByte, 0, night_mode, 0, night_mode.length);
                    int night_mode_int = Packet.byteArrayToInt_Little(night_mode);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_NIGHT_MODE_ECHO--night_mode = " + night_mode_int);

                    EventBus.getDefault().post(new SYCameraNightModeEvent(night_mode_int));
                    break;
                case 61510:
                    byte[] set_light_mode_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_light_mode_result, 0, set_light_mode_result.length);
                    int set_light_mode_result_int = Packet.byteArrayToInt_Little(set_light_mode_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_LIGHT_MODE_ECHO--set_light_mode_result = " + set_light_mode_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_light_mode_result_int));
                    break;
                case 61512:
                    // The first 68 bytes are also kept raw beside the parsed fields. 68 is exactly
                    // the 17 ints read below.
                    byte[] light_info_arry = new byte[68];
                    System.arraycopy(readingByte, 0, light_info_arry, 0, light_info_arry.length);

                    // Seventeen ints in wire order, and the setter calls must follow that same
                    // order.
                    Parcel get_light_mode_result_parcel = Parcel.obtain();
                    get_light_mode_result_parcel.unmarshall(readingByte, 0, readDataSize);
                    get_light_mode_result_parcel.setDataPosition(0);
                    CameraLightInfo cameraLightInfo = new CameraLightInfo();
                    cameraLightInfo.setMode(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setAuto_open_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setAuto_close_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setAuto_brightness(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setAuto_CCT(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setAuto_delay_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setManual_brightness(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setManual_CCT(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLunar_open_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLunar_close_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLunar_brightness(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLunar_CCT(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLunar_delay_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setTiming_open_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setTiming_close_time(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setTiming_brightness(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setTiming_CCT(get_light_mode_result_parcel.readInt());
                    cameraLightInfo.setLightInfo(light_info_arry);
                    get_light_mode_result_parcel.recycle();
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_LIGHT_MODE_ECHO--cameraLightInfo = " + cameraLightInfo);

                    EventBus.getDefault().post(cameraLightInfo);
                    break;
                case 61514:
                    byte[] set_a_key_alarm_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_a_key_alarm_result, 0, set_a_key_alarm_result.length);
                    int set_a_key_alarm_result_int = Packet.byteArrayToInt_Little(set_a_key_alarm_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_A_KEY_ALARM_ECHO--set_a_key_alarm_result = " + set_a_key_alarm_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_a_key_alarm_result_int));
                    break;
                case 61516:
                    byte[] time = new byte[4];
                    System.arraycopy(readingByte, 0, time, 0, time.length);
                    int time_int = Packet.byteArrayToInt_Little(time);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_A_KEY_ALARM_ECHO--time = " + time_int);

                    EventBus.getDefault().post(new SYCameraAlarmEvent(time_int));
                    break;
                case 61518:
                    byte[] set_status_lamp_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_status_lamp_result, 0, set_status_lamp_result.length);
                    int set_status_lamp_result_int = Packet.byteArrayToInt_Little(set_status_lamp_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_STATUS_LAMP_ECHO--set_status_lamp_result = " + set_status_lamp_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_status_lamp_result_int));
                    break;
                case 61520:
                    byte[] status_lamp_status = new byte[4];
                    System.arraycopy(readingByte, 0, status_lamp_status, 0, status_lamp_status.length);
                    int status_lamp_status_int = Packet.byteArrayToInt_Little(status_lamp_status);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_STATUS_LAMP_ECHO--status_lamp_status = " + status_lamp_status_int);

                    EventBus.getDefault().post(new SYCameraIntegerEvent(receiveType, status_lamp_status_int));
                    break;
                case 61532:
                    // Logged only; no event is posted.
                    byte[] set_service_region = new byte[4];
                    System.arraycopy(readingByte, 0, set_service_region, 0, set_service_region.length);
                    int set_service_region_int = Packet.byteArrayToInt_Little(set_service_region);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_SERVICE_REGION_ECHO--set_service_region = " + set_service_region_int);
                    break;
                case 61534:
                    // An int result, a 36-wide SSID string, then an int strength.
                    Parcel wifiSignalStrength = Parcel.obtain();
                    wifiSignalStrength.unmarshall(readingByte, 0, readDataSize);
                    wifiSignalStrength.setDataPosition(0);

                    int signalResult = wifiSignalStrength.readInt();
                    String signalSsid = StringUtils.substringBefore(StringUtils.readParcelString(wifiSignalStrength, 36), "\0");
                    int signalStrength = wifiSignalStrength.readInt();
                    wifiSignalStrength.recycle();

                    CameraWiFiSignalStrengthEvent cameraWiFiSignalStrengthEvent = new CameraWiFiSignalStrengthEvent.Builder()
                            .result(signalResult)
                            .ssid(signalSsid)
                            .strength(signalStrength)
                            .build();
                    com.orhanobut.logger.Logger.d("SYCamera" + "--cameraWiFiSignalStrengthEvent = " + cameraWiFiSignalStrengthEvent);
                    EventBus.getDefault().post(cameraWiFiSignalStrengthEvent);
                    break;

                case 61466:
                    byte[] set_time_zone_result = new byte[4];
                    System.arraycopy(readingByte, 0, set_time_zone_result, 0, set_time_zone_result.length);
                    int set_time_zone_result_int = Packet.byteArrayToInt_Little(set_time_zone_result);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_TIME_ZONE_RESP--set_time_zone_result = " + set_time_zone_result_int);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, set_time_zone_result_int));
                    break;

                case 61468:
                    // Skips the first 4 bytes and takes bytes 4..131 as the zone text, which
                    // ByteUtils.decodeString turns into the id.
                    byte[] time_zone = new byte[128];
                    System.arraycopy(readingByte, 4, time_zone, 0, time_zone.length);
                    String time_zone_id = ByteUtils.decodeString(time_zone);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_TIME_ZONE_RESP--time_zone_id = " + time_zone_id);

                    EventBus.getDefault().post(new SYCameraStringEvent(receiveType, time_zone_id));
                    break;

                case 61462:
                    // Two little-endian 16-bit values: bytes 0..1 are the percent and bytes 2..3
                    // the status. For example, 32 00 01 00 gives percent 50 and status 1.
                    byte[] percent_array = new byte[2];
                    byte[] status_array = new byte[2];

                    System.arraycopy(readingByte, 0, percent_array, 0, percent_array.length);
                    System.arraycopy(readingByte, 2, status_array, 0, status_array.length);

                    short percent = Packet.byteArrayToShort_Little(percent_array, 0);
                    short status = Packet.byteArrayToShort_Little(status_array, 0);

                    CameraUpgradeStatusEvent cameraUpgradeStatusEvent = new CameraUpgradeStatusEvent(percent, status);
                    EventBus.getDefault().post(cameraUpgradeStatusEvent);
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_GET_UPDATE_STATUS_ECHO--percent = " + percent + ", status = " + status);
                    break;

                case 61460:
                    byte[] device_upgrade_result = new byte[4];
                    System.arraycopy(readingByte, 0, device_upgrade_result, 0, device_upgrade_result.length);
                    int device_upgrade_result_int = Packet.byteArrayToInt_Little(device_upgrade_result);

                    EventBus.getDefault().post(new SYCameraSetResultEvent(receiveType, device_upgrade_result_int));
                    com.orhanobut.logger.Logger.d("SYCamera" + "--CMD_SET_UPDATE_ECHO--device_upgrade_result = " + device_upgrade_result_int);
                    break;

                // Unknown types are logged and dropped, and the header/payload cycle carries on.
                default:
                    com.orhanobut.logger.Logger.d("SYCamera" + "--default--mReceiveType = " + receiveType);
                    break;

            }
            receiveType = -1;
        }
    }

    /**
     * Polls channel 0's outgoing buffer and writes queued commands one at a time. It backs off
     * while the send buffer is full or there is nothing to send.
     */
    protected class SendThread extends Thread {
        protected boolean      running       = true;
        protected long         lastWriteTime;
        /**
         * lastIdleTime is stamped on every empty poll and lastWriteTime on every dequeue; delay
         * uses their difference to choose the sleep length.
         */
        protected long         lastIdleTime;

        /**
         * Example: last write at 100 and idle stamp at 116 give 16, which is 15 or more, so it
         * sleeps 10 s unless sendIOCtrl interrupts it. Otherwise the sleep is 50 ms.
         */
        private void delay() {
            long time = lastIdleTime - lastWriteTime;

            try {
                // back off for longer once idle for 15 seconds or more
                if (time >= 15) {
                    Thread.sleep(10000);
                } else {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Called from sendIOCtrl; equal stamps make delay fall back to 50 ms.
         */
        public synchronized void resetTimes() {
            lastIdleTime = currentSeconds();
            lastWriteTime = lastIdleTime;
        }

        public synchronized void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            running = true;

            SendQueue.IOCtrlData ioCtrlData;
            int[] size = new int[1];
            resetTimes();
            while (running) {

                // Asks how many bytes are still waiting to be sent on channel 0. A negative result
                // tears the whole connection down and ends this thread.
                int check_result = PPCS_APIs.PPCS_Check_Buffer(sessionHandle, (byte) 0, size, null);

                if (check_result < 0) {
                    com.orhanobut.logger.Logger.d("SYCamera" + "-PPCS_Check_Buffer CH = " + 0 + ", check_result = " + check_result);
                    onExceptionDisconnect("SendIOCtrlThread");
                    break;
                }

                int writeSize = size[0];
                // While 256 KiB (262,144 bytes) or more is unsent, it waits 2 s and checks again
                // without dequeuing, so commands stay queued instead of adding to a full buffer.
                if (writeSize >= 256 * 1024) {
                    if (writeSize == 0) {
                        com.orhanobut.logger.Logger.d("SYCamera" + "----writeSize = 0-----------------");
                    } else {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }

                // Local copy because disconnect may null the field between the empty check and
                // removeNext.
                SendQueue queue = sendQueue;
                if (sessionHandle < 0 || queue == null || queue.isQueueEmpty()) {
                    lastIdleTime = currentSeconds();
                    delay();
                    continue;
                }

                lastWriteTime = currentSeconds();
                // lastWriteTime is stamped before the write, so the idle gap resets even if the
                // write fails.
                ioCtrlData = queue.removeNext();

                // If a stop was requested in the meantime, the dequeued command is dropped unsent.
                if (running && ioCtrlData != null) {
                    // Only the payload bytes go on the wire. A failed write is logged and the
                    // command is not retried.
                    int result = PPCS_APIs.PPCS_Write(sessionHandle, (byte) 0, ioCtrlData.payload, ioCtrlData.payload.length);
                    // 0 is ERROR_PPCS_SUCCESSFUL
                    if (result >= 0) {
                        com.orhanobut.logger.Logger.d("SYCamera" + "avSendIOCtrl(CMD_CID = " + 0 + ", IOCtrl = 0x"
                                + Integer.toHexString(ioCtrlData.ioType) + ")  return " + result);
                    } else if (-13 == result) {
                        logDeviceCode(String.format("ThreadWrite CH=%d, ret=%d, Session Closed TimeOUT!!\n", 0, result));
                    } else if (-12 == result) {
                        logDeviceCode(String.format("ThreadWrite CH=%d, ret=%d, Session Remote Close!!\n", 0, result));
                    } else {
                        logDeviceCode(String.format("ThreadWrite CH=%d, ret=%d [%s]\n", 0, result, describeError(result)));
                    }
                }
            }
        }
    }

    /**
     * Synchronized together with the disconnecting flag, so concurrent failures from the send
     * thread, the buffer clear or callers run the teardown once. Events go out only when a device
     * code is bound: a reconnect event and an offline event, then a
     * CameraExceptionDisconnectReconnect event if NetworkUtils reports a connection and
     * MainActivity is running.
     */
    protected synchronized void onExceptionDisconnect(String from) {
        if (disconnecting) {
            return;
        }
        disconnecting = true;

        stopSpeedTimer();
        this.disconnect("exceptionDisconnect--" + from);

        if (!TextUtils.isEmpty(deviceCode)) {
            // 重连
            EventBus.getDefault().post(new CameraReconnectEvent(deviceCode, false));

            // 设备离线
            EventBus.getDefault().post(new CameraOnLineEvent(deviceCode, false));


            com.orhanobut.logger.Logger.d("--exceptionDisconnect--Network = " + com.blankj.utilcode.util.NetworkUtils.isConnected());
            if (com.blankj.utilcode.util.NetworkUtils.isConnected()  && ActivityUtils.isActivityRunning(MainActivity.class, MyApplication.getInstance())) {
                EventBus.getDefault().post(new CameraExceptionDisconnectReconnect());
            }
        }
    }

    /**
     * Turns a PPCS return code into its name for logs. The send thread uses it for write results
     * other than -12 and -13, and codes not listed get a generic text.
     */
    protected String describeError(int error) {
        switch (error) {
            case 0:
                return "ERROR_PPCS_SUCCESSFUL";

            case -1:
                return "ERROR_PPCS_NOT_INITIALIZED";

            case -2:
                return "ERROR_PPCS_ALREADY_INITIALIZED";

            case -3:
                return "ERROR_PPCS_TIME_OUT";

            case -4:
                return "ERROR_PPCS_INVALID_ID";

            case -5:
                return "ERROR_PPCS_INVALID_PARAMETER";

            case -6:
                return "ERROR_PPCS_DEVICE_NOT_ONLINE";

            case -7:
                return "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";

            case -8:
                return "ERROR_PPCS_INVALID_PREFIX";

            case -9:
                return "ERROR_PPCS_ID_OUT_OF_DATE";

            case -10:
                return "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";

            case -11:
                return "ERROR_PPCS_INVALID_SESSION_HANDLE";

            case -12:
                return "ERROR_PPCS_SESSION_CLOSED_REMOTE";

            case -13:
                return "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";

            case -14:
                return "ERROR_PPCS_SESSION_CLOSED_CALLED";

            case -15:
                return "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";

            case -16:
                return "ERROR_PPCS_USER_LISTEN_BREAK";

            case -17:
                return "ERROR_PPCS_MAX_SESSION";

            case -18:
                return "ERROR_PPCS_UDP_PORT_BIND_FAILED";

            case -19:
                return "ERROR_PPCS_USER_CONNECT_BREAK";

            case -20:
                return "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";

            case -21:
                return "ERROR_PPCS_INVALID_APILICENSE";

            case -22:
                return "ERROR_PPCS_FAIL_TO_CREATE_THREAD";

            default:
                return "Unknow, something is wrong!";
        }
    }

    /**
     * True from the moment a handle is stored until disconnect sets it back to -1; it does not
     * probe the link.
     */
    public boolean isConnected() {
        return sessionHandle >= 0;
    }

    /**
     * Skips null and already-cancelled subscriptions, so it can be called on any of this class's
     * subscription fields at any time.
     */
    public void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs on the io scheduler, so the reads of up to 2 s in clearBuffer do not block the receive
     * thread that triggers it. Channel 1 is drained first and channel 2 only if that succeeds; a
     * failure on either tears the connection down.
     */
    public void clearAVStreamBuffer() {
        clearBufferSubscription = Observable.just("clearAVStreamBuffer")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   if (sessionHandle < 0) {
                                       return;
                                   }
                                   boolean success = clearBuffer(1);
                                   if (success) {
                                       success = clearBuffer(2);
                                       if (!success) {
                                           onExceptionDisconnect("clearAVStreamBuffer--audio false");
                                       }
                                   } else {
                                       onExceptionDisconnect("clearAVStreamBuffer--video false");
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                com.orhanobut.logger.Logger.e("SYCamera" + "--clearAVStreamBuffer---throwable = " + throwable.toString());
                            }
                        }
                );
    }

    // Reads and discards whatever is currently buffered on the given channel.
    public synchronized boolean clearBuffer(int channel) {
        // Synchronized on the connection, the same monitor as onExceptionDisconnect, so a clear
        // and that teardown do not interleave. PPCS_Check_Buffer puts the unread byte count in
        // read_pos, and that many bytes are read into a throwaway array. It returns true when the
        // count is 0 and false on any negative check or read result.
        com.orhanobut.logger.Logger.d("SYCamera" + "--mHandleSessionID = " + sessionHandle);
        int check_result = 0;
        int[] read_pos = new int[1];
        check_result = PPCS_APIs.PPCS_Check_Buffer(sessionHandle, (byte) channel, null, read_pos);
        if (check_result < 0) {

            com.orhanobut.logger.Logger.d("SYCamera" + "-clearBuffer CH = " + channel + ", check_result = " + check_result);
            return false;
        } else {

            int readSize = read_pos[0];

            com.orhanobut.logger.Logger.d("SYCamera" + "--mReadSize = " + readSize);


            if (readSize == 0) {
                return true;
            }

            byte[] read_buff = new byte[readSize];

            // read_pos serves as the in/out size for the read and already holds the count just
            // reported; the timeout is 2000 ms.
            int result = PPCS_APIs.PPCS_Read(sessionHandle, (byte) channel, read_buff, read_pos, 2000);

            com.orhanobut.logger.Logger.d("SYCamera" + "--clearBuffer--channel = " + channel + ", ret = " + result);

            if (result < 0) {
                return false;
            } else {
                return true;
            }
        }
    }
}
