package cn.welnovel.lhzm.ui.activity.wifilight;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi light's power-on state screen: the choice goes out through WiFiLightCommands to the
 * light behind the IoT broker, and the screen follows what the light reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLightPowerStateTest {

    @Before
    public void setUp() {
        IotTestSupport.connect();
        LocalIotBroker.addWifiLight("WL0101");
        IotControlSingleton.getInstance().subscribeByType("WL0101", 1);
        MyApplication.getInstance().setDeviceInfo(IotTestSupport.device("WL0101", 2));
    }

    @After
    public void tearDown() {
        IotControlSingleton.getInstance().disconnect();
    }

    @Test
    public void powerOnStateIsConfirmedByTheLight() {
        WifiLightPowerStateActivity activity = Robolectric.buildActivity(WifiLightPowerStateActivity.class).setup().get();
        activity.colorfulPageStyle = ColorfulPageStyle.CCT;

        activity.findViewById(R.id.aia).performClick();

        waitFor(() -> activity.modelType == 2);
        assertEquals(2, activity.modelType);
    }
}
