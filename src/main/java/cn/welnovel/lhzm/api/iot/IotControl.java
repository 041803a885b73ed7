/*
 * Declares the MQTT operations the app needs: set up and manage one connection, subscribe and
 * unsubscribe per device or user, fetch shadows and publish messages. IotControlSingleton forwards
 * every call to an implementation made by IotControlFactory.
 */
package cn.welnovel.lhzm.api.iot;

public interface IotControl {

    void init();

    /**
     * 连接
     */
    void connect();

    /**
     * 连接处理
     */
    void reconnectIfNeeded();

    /**
     * 断开
     */
    void disconnect();

    /**
     * 根据设备码取消订阅
     */
    void unsubscribeByDeviceCode(String deviceCode);

    /**
     * 获取影子
     */
    void getShadow(String deviceCode);

    /**
     * 发送mqtt消息
     * 发送指定主题
     * @param type 消息类型
     */
    void publish(String topic, String message, int type);

    /**
     * 监听频道
     */
    void subscribe(String deviceCode, int type);

    /**
     * 取消订阅
     */
    void unsubscribeAll();

    /**
     * 获取当前mqtt连接状态
     */
    boolean isConnected();

    /**
     * 监听影子
     */
    void subscribeShadow(String deviceCode);

    /**
     * 清空MQTT订阅
     */
    void clearSubscriptions();
}
