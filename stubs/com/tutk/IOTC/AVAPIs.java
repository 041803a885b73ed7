// Stand-in for the camera SDK's AV module (native library, not served). Like the library, it
// refuses AV channels and their calls with AV_ER_NOT_INITIALIZED until avInitialize has run
// (which the SDK's init request, always refused here, leads to); with no IOTC session open, no
// channel starts after that either.
package com.tutk.IOTC;

import java.util.ArrayList;

public class AVAPIs {
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    public interface avPasswordAuthFn {
        int password_auth(String account, String[] password);
    }

    public interface avTokenAuthFn {
        int token_auth(String token, String[] password);
    }

    public interface avTokenRequestFn {
        int token_request(int size, String identity, String password, String[] token);
    }

    public interface avTokenDeleteFn {
        int token_delete(int size, String token);
    }

    public interface avIdentityArrayRequestFn {
        void identity_array_request(int size, ArrayList<St_AvIdentity> identities, int[] result);
    }

    public interface avAbilityRequestFn {
        void ability_request(int size, String[] ability);
    }

    public interface avChangePasswordRequestFn {
        int change_password_request(int size, String account, String oldPassword, String newPassword, String authKey);
    }

    private static volatile boolean initialized;

    public static int avInitialize(int maxChannels) {
        initialized = true;
        return maxChannels;
    }

    private static int answer(int result) {
        return initialized ? result : AV_ER_NOT_INITIALIZED;
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] servType,
                                     int channel, int[] resend) {
        return answer(AV_ER_INVALID_SID);
    }

    public static int avClientStartEx(St_AVClientStartInConfig in, St_AVClientStartOutConfig out) {
        return answer(AV_ER_INVALID_SID);
    }

    public static void avClientStop(int avIndex) {
    }

    public static void avClientExit(int sid, int channel) {
    }

    public static int avClientCleanBuf(int avIndex) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avClientCleanVideoBuf(int avIndex) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buffer, int maxLength, int timeoutMs) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avRecvFrameData2(int avIndex, byte[] buffer, int bufferSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoSize, int[] frameInfoLength, int[] frameNo) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avRecvAudioData(int avIndex, byte[] buffer, int bufferSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameNo) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avServStart2(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        return answer(AV_ER_INVALID_SID);
    }

    public static int avServStart3(int sid, String account, String password, int timeoutSec, int servType, int channel,
                                   int[] resend) {
        return answer(AV_ER_INVALID_SID);
    }

    public static int avServStartEx(St_AVServStartInConfig in, St_AVServStartOutConfig out) {
        return answer(AV_ER_INVALID_SID);
    }

    public static void avServStop(int avIndex) {
    }

    public static void avServExit(int sid, int channel) {
    }

    public static int avServResetBuffer(int avIndex, int target, int timeoutMs) {
        return answer(AV_ER_INVALID_ARG);
    }

    public static int avSendAudioData(int avIndex, byte[] data, int length, byte[] frameInfo, int frameInfoLength) {
        return answer(AV_ER_INVALID_ARG);
    }
}
