/*
 * Gives the app one shared IotControl. getInstance builds the delegate through the factory, and
 * then the wrapper, once; each interface method forwards to that delegate. The alias methods at
 * the end only rename existing calls.
 */
package cn.welnovel.lhzm.api.iot;

public class IotControlSingleton implements IotControl {

    /**
     * Because this is volatile, a thread that reads a non-null instance outside the lock also sees
     * the delegate written before it inside the lock.
     */
    private static volatile IotControlSingleton instance;
    /**
     * Set only inside the lock on the first getInstance(), before the instance, so the delegate is
     * shared by every caller.
     */
    private static IotControl delegate;

    private IotControlSingleton() {
    }

    public static IotControlSingleton getInstance() {
        if (instance == null) {
            synchronized (IotControlSingleton.class) {
                if (delegate == null) {
                    // Type 1 is passed, though the factory returns the same implementation for any
                    // type.
                    delegate = IotControlFactory.createControl(1);
                }
                if (instance == null) {
                    instance = new IotControlSingleton();
                }
            }
        }
        return instance;
    }


    /**
     * synchronized orders only the hand-off; the delegate sends on an io thread, so two publishes
     * can still go out in either order.
     */
    synchronized public void publish(final String topic, final String message, int type) {
        delegate.publish(topic, message, type);
    }

    @Override
    public void unsubscribeByDeviceCode(String deviceCode) {
        delegate.unsubscribeByDeviceCode(deviceCode);
    }

    synchronized public void getShadow(String deviceCode) {
        delegate.getShadow(deviceCode);
    }

    @Override
    public void connect() {
        delegate.connect();
    }

    @Override
    public void reconnectIfNeeded() {
        delegate.reconnectIfNeeded();
    }

    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public void init() {
        delegate.init();
    }

    @Override
    public void clearSubscriptions() {
        delegate.clearSubscriptions();
    }
    @Override
    public void subscribe(String deviceCode, int type) {
        delegate.subscribe(deviceCode, type);
    }

    @Override
    public void unsubscribeAll() {
        delegate.unsubscribeAll();
    }

    @Override
    public void subscribeShadow(String deviceCode) {
        delegate.subscribeShadow(deviceCode);
    }

    @Override
    public boolean isConnected() {
        // Reads the delegate's flag, which its connection-status callback keeps current.
        return delegate.isConnected();
    }

    public void sendCommand(String topic, String message, int type) {
        publish(topic, message, type);
    }

    public void subscribeByType(String deviceCode, int type) {
        subscribe(deviceCode, type);
    }

    public void setDeviceState(String deviceCode, int type) {
        // Forwards to subscribe, with the same type values 1, 2 and 3.
        subscribe(deviceCode, type);
    }

    public void removeDevice(String deviceCode) {
        unsubscribeByDeviceCode(deviceCode);
    }

    public void clearSubscriptionMaps() {
        clearSubscriptions();
    }
}
