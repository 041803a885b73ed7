/*
 * Drives one remote camera over a PPCS peer-to-peer session that it inherits from CameraStream.
 * connect opens the session handle, or reuses it if the handle still checks out. The other public
 * methods pack a command with SignalCode and send it through sendIOCtrl under a fixed IO control
 * code. sessionHandle, running, deviceCode and the logging helpers belong to CameraStream. connect
 * is the only method here that reassigns the handle. startStream and openVideo also flip the
 * inherited running flag before they send.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.text.TextUtils;

import cn.welnovel.lhzm.util.ByteUtils;

import com.library.dto.ServerCountryConfigInfo;
import com.orhanobut.hawk.Hawk;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.SignalCode;
import com.p2p.pppp_api.st_PPCS_Session;

import com.orhanobut.logger.Logger;

public class CameraController extends CameraStream {
    /**
     * Holds the result of compareVersion from the last successful new connect. It starts at 1 and
     * is exposed through getMode.
     */
    private int mode = 1;

    //模式0下比较本地与远端IP前三段：相同返回0，不同返回1；其他模式返回2
    private int compareVersion(int modeNum, String myVersion, String remoteVersion) {
        // Only session mode 0 compares addresses; any other mode returns 2 whatever the strings
        // are.
        if (0 == modeNum) {
            if (TextUtils.isEmpty(myVersion) || TextUtils.isEmpty(remoteVersion)) {
                return 1;
            }
            String[] myVerSplit = myVersion.split("\\.");
            String[] remoteVerSplit = remoteVersion.split("\\.");
            if (myVerSplit == null || myVerSplit.length <= 0 || remoteVerSplit == null || remoteVerSplit.length <= 0) {
                return 1;
            }
            // The fourth segment is never compared, so two hosts on the same three-part prefix
            // count as equal.
            if (!myVerSplit[0].equals(remoteVerSplit[0]) ||
                    !myVerSplit[1].equals(remoteVerSplit[1]) ||
                    !myVerSplit[2].equals(remoteVerSplit[2])) {
                return 1;
            }
            return 0;
        }
        return 2;
    }

    /**
     * Each sendRequestNNNNN method sends a bare request header whose command code matches its IO
     * control code. The payload built by SignalCode carries nothing beyond that code.
     */
    public void sendRequest61533() {
        sendIOCtrl(61533, SignalCode.packageRequestHeader(0, 61533));
    }

    public void sendRequest61511() {
        sendIOCtrl(61511, SignalCode.packageRequestHeader(0, 61511));
    }

    public void sendRequest61503() {
        sendIOCtrl(61503, SignalCode.packageRequestHeader(0, 61503));
    }

    public void sendRequest61507() {
        sendIOCtrl(61507, SignalCode.packageRequestHeader(0, 61507));
    }

    public void sendRequest61519() {
        sendIOCtrl(61519, SignalCode.packageRequestHeader(0, 61519));
    }

    public void sendRequest61485() {
        sendIOCtrl(61485, SignalCode.packageRequestHeader(0, 61485));
    }

    public void sendServiceRegion() {
        // Both values come from Hawk storage and may be absent. A missing entry is passed to
        // SignalCode as null instead of aborting the send.
        ServerCountryConfigInfo.CountryInfo countryInfo = (ServerCountryConfigInfo.CountryInfo) Hawk.get("country_info");
        ServerCountryConfigInfo.ConfigInfo configInfo = (ServerCountryConfigInfo.ConfigInfo) Hawk.get("server_config_info");
        byte[] serviceRegionBt = SignalCode.packageSetServiceRegion(countryInfo != null ? countryInfo.getNameAbb() : null,
                configInfo != null ? configInfo.getDeviceServerUrl() : null,
                "SampleBrand");
        sendIOCtrl(61531, serviceRegionBt);
    }

    public void sendRequest61499() {
        sendIOCtrl(61499, SignalCode.packageRequestHeader(0, 61499));
    }

    public void sendRequest61475() {
        sendIOCtrl(61475, SignalCode.packageRequestHeader(0, 61475));
    }

    public void openVideo(int on) {
        // running is cleared before the command goes out, whatever the value of on.
        running = false;
        sendIOCtrl(61479, SignalCode.packageOpenReceiveVideo(on));
    }

    public void setOneKeyAlarm(int on) {
        sendIOCtrl(61513, SignalCode.packageSetAKeyAlarm(on));
    }

    public void setNightMode(int mode) {
        sendIOCtrl(61505, SignalCode.packageSetNightMode(mode));
    }

    /**
     * Returns 1 when the existing session still passes PPCS_Check, 0 when a new session was opened
     * and checked, and -1 otherwise. It is synchronized so two callers cannot both replace the
     * handle at once.
     */
    public synchronized int connect(String deviceDID) {
        Logger.d("SYConnectCamera--mHandleSessionID = " + sessionHandle);
        int result;
        // A non-negative handle is from an earlier connect. A failed check on it force-closes that
        // session before a new connect is attempted.
        if (sessionHandle >= 0) {
            st_PPCS_Session sInfo = new st_PPCS_Session();
            result = com.p2p.pppp_api.PPCS_APIs.PPCS_Check(sessionHandle, sInfo);
            Logger.d("SYConnectCamera--check_result = " + result);
            if (result == 0) {
                Logger.d("SYConnectCamera--Connected Success!! gSessionID=" + sessionHandle);
                return 1;
            }
            com.p2p.pppp_api.PPCS_APIs.PPCS_ForceClose(sessionHandle);
        }
        // The returned value is both the new session handle and, when negative, the error code
        // that is logged below.
        sessionHandle = com.p2p.pppp_api.PPCS_APIs.PPCS_Connect(deviceDID, (byte) 126, 0);
        Logger.d("SYConnectCamera--deviceDID:" + deviceDID + ", mDeviceCode:" + deviceCode + ", mHandleSessionID:" + sessionHandle);
        if (sessionHandle >= 0) {
            st_PPCS_Session sInfo = new st_PPCS_Session();
            result = com.p2p.pppp_api.PPCS_APIs.PPCS_Check(sessionHandle, sInfo);
            Logger.d("SYConnectCamera--check_result = " + result);
            if (result == 0) {
                String connSuccess = "Wan Address=%s:%d";
                connSuccess = String.format(connSuccess, sInfo.getMyWanIP(), sInfo.getMyWanPort());
                Logger.d("SYConnectCamera--wan = " + connSuccess);
                String ss = "Remote Address=%s:%d";
                ss = String.format(ss, sInfo.getRemoteIP(), sInfo.getRemotePort());
                // mode is only updated on this success path, so a failed connect leaves the
                // previous value in place.
                mode = compareVersion(sInfo.getMode(), sInfo.getMyLocalIP(), sInfo.getRemoteIP());
                ss += "," + String.format("Mode= %s", mode) + "\n";
                logDeviceCode(ss);
                ss = "Connect Success!! gSessionID=" + sessionHandle;
                ss = ss + "\n";
                logDeviceCode(ss);
                return 0;
            }
        } else {
            // A handle of -19 gets its own fixed log line, while every other negative code goes
            // through describeError.
            if (sessionHandle == -19) {
                logDeviceCode("Connect break is called !\n");
            } else {
                String strInfo = describeError(sessionHandle);
                String err = "Connect failed(%d) : %s \n";
                err = String.format(err, sessionHandle, strInfo);
                logDeviceCode(err);
            }
        }
        // Every failure path reaches this point: a failed check on a new handle, and also a
        // negative handle, which is still passed to PPCS_ForceClose.
        result = com.p2p.pppp_api.PPCS_APIs.PPCS_ForceClose(sessionHandle);
        Logger.d("SYConnectCamera-mDeviceCode = " + deviceCode + "-result = " + result);
        return -1;
    }

    public void setVideoMirror(int mirror) {
        sendIOCtrl(61483, SignalCode.packageSetVideoMirror(mirror));
    }

    public void startAudioSpeech(int on) {
        sendIOCtrl(61473, SignalCode.packageStartAudioSpeech(on));
    }

    public void startStream() {
        // running is set before the start-stream command is sent, which pairs with openVideo
        // clearing it.
        running = true;
        sendIOCtrl(61481, SignalCode.packageRequestHeader(0, 61481));
    }

    public void sendRequest61459() {
        sendIOCtrl(61459, SignalCode.packageRequestHeader(0, 61459));
    }

    public void sendRequest61515() {
        sendIOCtrl(61515, SignalCode.packageRequestHeader(0, 61515));
    }


    public int getMode() {
        return mode;
    }

    public void sendRequest61493() {
        sendIOCtrl(61493, SignalCode.packageRequestHeader(0, 61493));
    }

    public void sendRequest61451() {
        sendIOCtrl(61451, SignalCode.packageRequestHeader(0, 61451));
    }

    public void sendRequest61443() {
        sendIOCtrl(61443, SignalCode.packageRequestHeader(0, 61443));
    }

    public void sendRequest61467() {
        sendIOCtrl(61467, SignalCode.packageRequestHeader(0, 61467));
    }

    public void sendRequest61461() {
        sendIOCtrl(61461, SignalCode.packageRequestHeader(0, 61461));
    }

    public void setTimeZone(int timezone, String country) {
        byte[] timezoneCmd = SignalCode.packageSetDeviceTimeZone(timezone, country);
        // SignalCode may return null for this input, and the command is then dropped silently.
        if (timezoneCmd == null) {
            return;
        }
        sendIOCtrl(61465, timezoneCmd);
    }

    public void setDetectionRegion(int startX, int startY, int endX, int endY) {
        sendIOCtrl(61491, SignalCode.packageSetDetectionRegion(startX, startY, endX, endY));
    }

    public void setMediaStatus(int state, int beforeStartTime, int afterStopTime) {
        sendIOCtrl(61501, SignalCode.packageSetMediaStatus(state, beforeStartTime, afterStopTime));
    }

    public void setLightMode(byte[] lightMode) {
        byte[] lightModeCmd = SignalCode.packageSetLightMode(lightMode);
        // The packed bytes are logged in hex before sending, which shows exactly what goes to the
        // device.
        Logger.d("SYConnectCamera--setLightModeCmd--lightMode = " + ByteUtils.toHexString(lightModeCmd));
        sendIOCtrl(61509, lightModeCmd);
    }

    public void setStatusLamp(int on) {
        sendIOCtrl(61517, SignalCode.packageSetStatusLamp(on));
    }
}
