package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tutk.IOTC.listener.IOTCEventAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final Camera camera = new Camera();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> motionReplies = new LinkedBlockingQueue<>();

    /** The listener the camera screens register, as a plain IRegisterIOTCListener. */
    private final IRegisterIOTCListener listener = new Listener();

    private class Listener extends IOTCEventAdapter implements IRegisterIOTCListener {
        @Override
        public void receiveSessionInfo(Camera c, int status) {
            events.add("session " + status);
        }

        @Override
        public void receiveChannelInfo(Camera c, int channel, int status) {
            events.add("channel " + channel + " " + status);
        }

        @Override
        public void receiveIOCtrlData(Camera c, int channel, int type, byte[] data) {
            if (type == 807) {
                motionReplies.add(data);
            }
        }
    }

    @After
    public void tearDown() {
        camera.disconnect();
    }

    private void await(String event) throws InterruptedException {
        for (String e = events.poll(10, TimeUnit.SECONDS); !event.equals(e); e = events.poll(10, TimeUnit.SECONDS)) {
            assertTrue("no '" + event + "'", e != null);
        }
    }

    @Test
    public void connectsAndAnswersIoControlThroughTheListener() throws Exception {
        camera.registerIOTCListener(listener);
        camera.connect("ABCDEFGHIJKLMNOPQRST");
        camera.start(0, "admin", "888888");
        await("session 2");
        await("channel 0 2");
        assertTrue(camera.isChannelConnected(0));

        camera.sendIOCtrl(0, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, 75));
        camera.sendIOCtrl(0, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(0));
        byte[] reply = motionReplies.poll(10, TimeUnit.SECONDS);
        assertEquals(75, Packet.byteArrayToInt_Little(reply, 4));
    }

    @Test
    public void unknownUidEndsTheConnectWithCannotFindDevice() throws Exception {
        camera.registerIOTCListener(listener);
        camera.connect("not-a-uid");
        await("session 1");
        await("session 12");
        assertEquals(false, camera.isSessionConnected());
    }
}
