/*
 * Stand-in for the m3u8 downloader's local server (com.hdl.m3u8; not served by the registry): answers
 * http://127.0.0.1:PORT/<file path> with that file, so a player can play a cached index and its segments.
 * It starts the first time the app reads PORT.
 */
package com.hdl.m3u8;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

public class M3U8HttpServer {
    public static int PORT = 8686;

    static {
        Thread thread = new Thread(M3U8HttpServer::serve, "m3u8-server");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve() {
        try (ServerSocket server = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> answer(socket), "m3u8-client");
                worker.setDaemon(true);
                worker.start();
            }
        } catch (IOException e) {
            Log.e("M3U8HttpServer", "server: " + e);
        }
    }

    private static void answer(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            File file = parts.length < 2 ? null
                    : new File("/" + URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8").replaceFirst("^/+", ""));
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            String header = "HTTP/1.1 200 OK\r\nContent-Type: " + contentType(file) + "\r\nContent-Length: " + file.length()
                    + "\r\nConnection: close\r\n\r\n";
            out.write(header.getBytes("UTF-8"));
            if ("HEAD".equals(parts[0])) {
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e("M3U8HttpServer", "answer: " + e);
        }
    }

    /** A playlist is known by its first line, as the app's cached index has no extension. */
    private static String contentType(File file) throws IOException {
        byte[] head = new byte[7];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) == 7 && "#EXTM3U".equals(new String(head, "US-ASCII"))) {
                return "application/vnd.apple.mpegurl";
            }
        }
        return file.getName().endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
    }
}
