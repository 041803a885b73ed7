// Stand-in for the LAN search answer of the peer-to-peer cameras (no camera here): while a
// SimulatedCamera exists, a UDP socket on the search port answers each search request (a
// SignalCode header of command 0xF051) with one packet per online camera: a header of command
// 0xF052 and the camera's description (SimulatedCamera.deviceInfo, as command 61451 answers it).
// The cameras' network is a loopback address of this process's own (127.x.y.z, picked at start),
// so that the cameras of other processes on this machine answer no search meant for these.
package com.p2p.pppp_api;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ThreadLocalRandom;

final class LanSearch {

    static final int PORT = 32108;
    static final InetAddress ADDRESS = pickAddress();
    private static volatile DatagramSocket socket;

    private LanSearch() {
    }

    static synchronized void start() {
        if (socket != null) return;
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(ADDRESS, PORT));
            socket = s;
        } catch (Exception e) {
            return;
        }
        Thread thread = new Thread(LanSearch::serve, "camera-lan-search");
        thread.setDaemon(true);
        thread.start();
    }

    private static InetAddress pickAddress() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        byte[] address = {127, (byte) random.nextInt(1, 255), (byte) random.nextInt(256), (byte) random.nextInt(1, 255)};
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve() {
        byte[] buf = new byte[1024];
        while (true) {
            DatagramPacket request = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(request);
                if (request.getLength() < SignalCode.HEADER_SIZE || Packet.byteArrayToInt_Little(buf, 12) != 0xF051) continue;
                for (SimulatedCamera camera : SimulatedCamera.all()) {
                    if (!camera.online) continue;
                    byte[] answer = answer(camera);
                    socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    private static byte[] answer(SimulatedCamera camera) {
        return SignalCode.packet(0xF052, camera.deviceInfo());
    }
}
