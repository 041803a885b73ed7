package cn.welnovel.lhzm.shangyun.api;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.util.ByteUtils;

import com.orhanobut.logger.Logger;
import com.p2p.pppp_api.Packet;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Finds P2P cameras on the phone's Wi-Fi: the search request goes out as a UDP broadcast to
 * SEARCH_PORT, and each camera answers the sender with a 16-byte header (command 0xF052) and its
 * description in the layout of the device-information reply (61452, read by CameraConnection): name,
 * id, model, serial number, firmware version, firmware type, firmware number, manufacturer, product
 * code, storage id and DID, zero-padded to FIELD_SIZES. While receiving is on, each answer is posted
 * as a SYCameraDeviceInfoEvent.
 */
public class DeviceSearchClient {
    public static final int SEARCH_PORT = 32108;
    private static final int[] FIELD_SIZES = {32, 32, 16, 32, 32, 32, 32, 32, 16, 64, 32};
    private static final int ANSWER_SIZE = 16 + 352;

    private static DeviceSearchClient instance;
    private DatagramSocket socket;
    private volatile boolean receiving;

    public static synchronized DeviceSearchClient getInstance() {
        if (instance == null) {
            instance = new DeviceSearchClient();
        }
        return instance;
    }

    public void setReceiving(boolean receiving) {
        this.receiving = receiving;
    }

    private synchronized DatagramSocket openSocket() throws SocketException {
        if (socket == null || socket.isClosed()) {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(500);
        }
        return socket;
    }

    /**
     * Reads answers on an I/O thread until the subscription ends; the socket is then closed.
     */
    public Subscription startServer() {
        return Observable.create(new Observable.OnSubscribe<SYCameraDeviceInfoEvent>() {
            @Override
            public void call(Subscriber<? super SYCameraDeviceInfoEvent> subscriber) {
                byte[] buf = new byte[1024];
                try {
                    DatagramSocket server = openSocket();
                    while (!subscriber.isUnsubscribed()) {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        try {
                            server.receive(packet);
                        } catch (SocketTimeoutException e) {
                            continue;
                        }
                        SYCameraDeviceInfoEvent event = parseAnswer(packet.getData(), packet.getLength());
                        if (event != null && receiving) {
                            EventBus.getDefault().post(event);
                        }
                    }
                } catch (IOException e) {
                    Logger.d("DeviceSearchClient--server--e = " + e);
                }
            }
        }).subscribeOn(Schedulers.io()).doOnUnsubscribe(this::closeSocket).subscribe(event -> {
        }, throwable -> Logger.d("DeviceSearchClient--throwable = " + throwable));
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    static SYCameraDeviceInfoEvent parseAnswer(byte[] data, int length) {
        if (length < ANSWER_SIZE || Packet.byteArrayToInt_Little(data, 12) != 0xF052) {
            return null;
        }
        String[] fields = new String[FIELD_SIZES.length];
        int offset = 16;
        for (int i = 0; i < FIELD_SIZES.length; i++) {
            byte[] field = new byte[FIELD_SIZES[i]];
            System.arraycopy(data, offset, field, 0, field.length);
            fields[i] = ByteUtils.decodeString(field);
            offset += field.length;
        }
        return new SYCameraDeviceInfoEvent(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                fields[6], fields[7], fields[8], fields[9], fields[10]);
    }

    /**
     * Sends the request to the Wi-Fi's broadcast address (from its DHCP lease), or to the limited
     * broadcast address when the phone has no lease. The answers come back to the same socket.
     */
    public void sendBroadcastSearch(final byte[] data, Context context) {
        final InetAddress[] target = new InetAddress[1];
        try {
            target[0] = broadcastAddress(context);
        } catch (IOException e) {
            Logger.d("DeviceSearchClient--address--e = " + e);
            return;
        }
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                openSocket().send(new DatagramPacket(data, data.length, target[0], SEARCH_PORT));
            } catch (IOException e) {
                Logger.d("DeviceSearchClient--send--e = " + e);
            } finally {
                worker.unsubscribe();
            }
        });
    }

    private static InetAddress broadcastAddress(Context context) throws IOException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        return InetAddress.getByAddress(Packet.intToByteArray_Little(broadcast));
    }
}
