package cn.welnovel.lhzm.api.iot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.library.dto.ServerCountryConfigInfo;
import com.orhanobut.hawk.Hawk;

import java.util.function.BooleanSupplier;

/**
 * Points the app's IoT link at the in-process broker (the server config names a pool, region and
 * endpoint, as the server hands them out) and connects it.
 */
public final class IotTestSupport {

    private IotTestSupport() {
    }

    public static void connect() {
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.setIotPoolId("pool");
        config.setIotAndroidArea("cn-north-1");
        config.setIotEndpoint("local");
        Hawk.put("server_config_info", config);
        LocalIotBroker.clear();
        IotControlSingleton.getInstance().disconnect();
        IotControlSingleton.getInstance().clearSubscriptions();
        IotControlSingleton.getInstance().init();
        IotControlSingleton.getInstance().connect();
        waitFor(() -> IotControlSingleton.getInstance().isConnected());
    }

    /** Runs the main looper (and lets the io threads publish) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static DevicelistInfo.DeviceInfo device(String code, int productType) {
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(code);
        device.setProductType(productType);
        device.setDeviceOnLine(true);
        return device;
    }
}
