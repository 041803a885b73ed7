/*
 * Sends one request string over TCP to a device, then reads JSON replies until one has code 200.
 * On that reply it writes an acknowledgement and hands the reply's bssid to a callback. connect
 * targets the configured device address with a 5-second read timeout and reports through the
 * delegate from setSocketClientDelegate. setArear targets a caller-given IP with a 20-second
 * timeout and reports through a per-call listener. Both calls block on network I/O, so they belong
 * off the Android main thread. The two isNewVersionSocket overloads count a model as old when it
 * matches IconResources.SP_MODEL_CODES.
 */
package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringResultCallback;
import cn.welnovel.lhzm.callback.StringResultListener;
import cn.welnovel.lhzm.util.StringUtils;

import com.library.util.LogUtil;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Single shared instance that sends one JSON request over a raw TCP socket (port 9000 unless the
 * PORT_KEY setting says otherwise) and waits
 * for a reply containing "}" with code "200".
 */
public class ApiSocketClient {

    /** Hawk key of the device's address on its own access point (connect()); 192.168.4.1 unless set. */
    public static final String HOST_KEY = "socket_device_host";
    /** Hawk key of the device's TCP port (connect() and setArear()); 9000 unless set. */
    public static final String PORT_KEY = "socket_device_port";
    public static final String DEFAULT_HOST = "192.168.4.1";
    public static final int DEFAULT_PORT = 9000;

    /**
     * Created lazily in getInstance, which is synchronized, so concurrent first calls still
     * produce one instance.
     */
    private static ApiSocketClient instance;
    /**
     * Replaced by each connect or setArear call and closed at the end of that call.
     */
    private Socket socketClient;
    /**
     * Only connect reports here; setArear uses the listener passed to each call.
     */
    private StringResultCallback socketClientDelegate;

    private ApiSocketClient() {

    }

    /** The device's address while the phone is on its access point: the setting, else 192.168.4.1. */
    public static String host() {
        // The isBuilt check lets this run before Hawk is initialised, falling back to the default
        // instead of reading storage.
        return Hawk.isBuilt() ? Hawk.get(HOST_KEY, DEFAULT_HOST) : DEFAULT_HOST;
    }

    /** The device's TCP port: the setting, else 9000. */
    public static int port() {
        return Hawk.isBuilt() ? Hawk.get(PORT_KEY, DEFAULT_PORT) : DEFAULT_PORT;
    }

    public static synchronized ApiSocketClient getInstance() {
        if (instance == null) {
            instance = new ApiSocketClient();
        }
        return instance;
    }

    /**
     * Opens a fresh socket, writes data as UTF-8, then reads until a code-200 reply arrives or the
     * stream ends. An IOException, including a read timeout, is printed and swallowed, and the
     * delegate gets no call in that case or when no 200 reply comes.
     */
    public void connect(String data) {

        try {
            socketClient = new Socket();
            // This limits each blocking read to 5 seconds. The connect call below passes no
            // timeout argument, so connecting waits as long as the system allows.
            socketClient.setSoTimeout(5 * 1000);
            socketClient.connect(new InetSocketAddress(host(), port()));
            BufferedOutputStream bufferedWriter = new BufferedOutputStream(socketClient.getOutputStream());
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(socketClient.getInputStream(), "UTF-8")
            );
            bufferedWriter.write(data.getBytes("UTF-8"));
            bufferedWriter.flush();
            // Each read covers at most 64 chars and is added to what was already received, so a
            // reply split across reads is checked whole.
            char[] chars = new char[64];
            int size;
            StringBuilder received = new StringBuilder();
            while ((size = bufferedReader.read(chars)) != -1) {

                Logger.d("ApiSocketClient----size = " + size);
                received.append(chars, 0, size);
                String result = received.toString();

                Logger.d("ApiSocketClient----result = " + result);

                // The first "}" ends a reply, so each reply must be a flat JSON object with no
                // nested braces.
                int position = result.indexOf("}");

                Logger.d("ApiSocketClient----position = " + position);

                if (position == -1) {
                    continue;
                }
                String responseData = result.substring(0, position + 1);
                // Dropping the consumed reply keeps any following text for the next check.
                // Example: with `{"code":"100"}{"co` buffered, the first object is parsed and
                // `{"co` waits for more input.
                received.delete(0, position + 1);

                Logger.d("ApiSocketClient----responseData = " + responseData);

                String code = JsonParser.parseCode(responseData);

                // Replies with any other code are discarded, and reading continues on the same
                // socket.
                if (code.equals("200")) {

                    // The acknowledgement goes out on the same socket before the streams are
                    // closed.
                    bufferedWriter.write(JsonParser.packageCode().getBytes("UTF-8"));
                    bufferedWriter.flush();
                    if (socketClientDelegate != null) {
                        String bssid = JsonParser.parseBssid(responseData);
                        socketClientDelegate.onResult(bssid);
                    }
                    // Only the first code-200 reply is handled. If the stream ends before one
                    // arrives, the loop exits with no callback.
                    break;

                }

            }

            bufferedWriter.close();
            bufferedReader.close();
            socketClient.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the current product series number equals an SP_MODEL_CODES entry,
     * ignoring case. A missing series or an empty number counts as new.
     */
    public boolean isNewVersionSocket(){
        ProSeriesInfo.ProSeries series = MyApplication.getInstance().getProSeries();
        if (series != null && StringUtils.isNotEmpty(series.getSeriesNum())) {
            for (int i = 0; i < IconResources.SP_MODEL_CODES.length; i++) {
                if (IconResources.SP_MODEL_CODES[i].equalsIgnoreCase(series.getSeriesNum())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing, not even a callback, when ip or data is empty. Otherwise the listener gets
     * onSuccess with the bssid on a 200 reply, and onError when the stream ends without one or an
     * IOException occurs.
     */
    public void setArear(final String ip, final String data, StringResultListener stringResultListener) {

        if(StringUtils.isNotEmpty(ip) && StringUtils.isNotEmpty(data)){
            LogUtil.logError("---setArear--ip:"+ip +"---data:"+data);
            try {
                socketClient = new Socket();
                socketClient.setSoTimeout(20 * 1000);
                socketClient.connect(new InetSocketAddress(ip, port()));
                BufferedOutputStream bufferedWriter = new BufferedOutputStream(socketClient.getOutputStream());
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(socketClient.getInputStream(), "UTF-8")
                );
                bufferedWriter.write(data.getBytes("UTF-8"));
                bufferedWriter.flush();
                // Chunks are accumulated, so the buffer size only changes how many reads a reply
                // takes.
                char[] chars = new char[44];
                int size;
                boolean isSuccess = false;
                StringBuilder received = new StringBuilder();
                while ((size = bufferedReader.read(chars)) != -1) {

                    LogUtil.logError("ApiSocketClient----size = " + size);
                    received.append(chars, 0, size);
                    String result = received.toString();

                    LogUtil.logError("ApiSocketClient----result = " + result);

                    int position = result.indexOf("}");

                    LogUtil.logError("ApiSocketClient----position = " + position);

                    if (position == -1) {
                        continue;
                    }
                    String responseData = result.substring(0, position + 1);
                    received.delete(0, position + 1);

                    LogUtil.logError("ApiSocketClient----responseData = " + responseData +
                            "---"+JsonParser.parseCode(responseData));

                    String code = JsonParser.parseCode(responseData);

                    if (code.equals("200")) {

                        bufferedWriter.write(JsonParser.packageCode().getBytes("UTF-8"));
                        bufferedWriter.flush();
                        if (stringResultListener != null) {
                            // Set only when a listener exists, because its sole use is to skip the
                            // error callback after a success.
                            isSuccess = true;
                            String bssid = JsonParser.parseBssid(responseData);
                            stringResultListener.onSuccess(bssid);
                        }
                        break;

                    }

                }

                bufferedWriter.close();
                bufferedReader.close();
                socketClient.close();

                // Reached when the stream closed with no code-200 reply, or a 200 reply arrived
                // but no listener was given.
                if(!isSuccess && stringResultListener != null){
                    stringResultListener.onError("setArear fail");
                }

            } catch (IOException e) {
                e.printStackTrace();
                if(stringResultListener != null){
                    stringResultListener.onError("setArear fail " + e.getMessage());
                }
            }
        }
    }

    public void setSocketClientDelegate(StringResultCallback socketClientDelegate) {
        this.socketClientDelegate = socketClientDelegate;
    }

    /**
     * Unlike the no-argument overload, this one matches by prefix after upper-casing productNum.
     * Example: if an entry were "AB12", productNum "ab12x" becomes "AB12X", starts with it, and
     * returns false.
     */
    public boolean isNewVersionSocket(DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo) {
        if(deviceInfo != null && StringUtils.isNotEmpty(deviceInfo.getProductNum())){
            String model = deviceInfo.getProductNum().toUpperCase();
            for(int i=0;i<IconResources.SP_MODEL_CODES.length;i++){
                if(model.startsWith(IconResources.SP_MODEL_CODES[i])){
                    return false;
                }
            }
        }
        return true;
    }
}
