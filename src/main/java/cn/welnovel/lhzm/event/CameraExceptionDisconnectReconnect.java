/*
 * A marker class with no fields; its type alone carries the meaning.
 */
package cn.welnovel.lhzm.event;

//异常断开，需要重连监听
public class CameraExceptionDisconnectReconnect {

    public CameraExceptionDisconnectReconnect() {}
}
