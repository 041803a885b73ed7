/*
 * Stand-in for HeyTap push's ICallBackResultService: results of HeytapPushManager calls, code 0 for
 * success.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String time);
}
