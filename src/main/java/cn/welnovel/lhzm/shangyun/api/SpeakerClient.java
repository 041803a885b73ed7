package cn.welnovel.lhzm.shangyun.api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.orhanobut.logger.Logger;
import com.p2p.pppp_api.PPCS_APIs;

/**
 * Talk-back to a P2P camera: records the phone's microphone as 16 kHz mono PCM (echo cancelled
 * where the phone offers it), encodes each 20 ms frame as G.711 A-law and writes it to the
 * session's audio channel behind the same 32-byte header that the camera's own audio frames carry
 * (type 250 in byte 3, payload length at 8).
 */
public class SpeakerClient {
    private static final int SAMPLE_RATE = 16000;
    /** 20 ms of 16-bit mono PCM. */
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;
    private static final byte AUDIO_CHANNEL = 2;

    private CameraController session;
    private AudioRecord recorder;
    private Thread sendThread;
    private volatile boolean sending;

    public void setSession(CameraController session) {
        this.session = session;
    }

    /**
     * Drops a microphone left open by an earlier talk, so the next prepare starts afresh.
     */
    public void reinit() {
        release();
    }

    /**
     * Opens the microphone: 1 when it is ready to record, 0 when it cannot be opened.
     */
    public synchronized int prepare() {
        if (recorder != null) {
            return 1;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            return 0;
        }
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_BYTES * 4));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return 0;
        }
        recorder = record;
        if (AcousticEchoUtil.isSupported()) {
            AcousticEchoUtil.enable(record.getAudioSessionId());
        }
        return 1;
    }

    public synchronized void startSending() {
        if (recorder == null || sending) {
            return;
        }
        sending = true;
        recorder.startRecording();
        final AudioRecord record = recorder;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendLoop(record);
            }
        }, "SpeakerClient");
        sendThread.start();
    }

    private void sendLoop(AudioRecord record) {
        byte[] pcm = new byte[FRAME_BYTES];
        byte[] alaw = new byte[FRAME_BYTES / 2];
        while (sending) {
            int read = record.read(pcm, 0, pcm.length);
            if (read < 0) {
                Logger.d("SpeakerClient--read = " + read);
                break;
            }
            CameraController camera = session;
            if (read == 0 || camera == null || camera.sessionHandle < 0) {
                continue;
            }
            int length = AACDecodeUtil.PCM2G711a(pcm, alaw, read);
            if (length <= 0) {
                continue;
            }
            byte[] packet = new byte[32 + length];
            packet[2] = 1;
            packet[3] = (byte) 250;
            System.arraycopy(com.p2p.pppp_api.Packet.intToByteArray_Little(length), 0, packet, 8, 4);
            System.arraycopy(alaw, 0, packet, 32, length);
            PPCS_APIs.PPCS_Write(camera.sessionHandle, AUDIO_CHANNEL, packet, packet.length);
        }
    }

    /**
     * Stops recording; the microphone stays open for the next startSending.
     */
    public synchronized void stop() {
        sending = false;
        if (sendThread != null) {
            try {
                sendThread.join(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendThread = null;
        }
        if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop();
        }
    }

    public synchronized void release() {
        stop();
        if (recorder != null) {
            AcousticEchoUtil.disable();
            recorder.release();
            recorder = null;
        }
    }
}
