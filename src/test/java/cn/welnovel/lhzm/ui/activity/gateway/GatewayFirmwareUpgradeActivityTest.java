package cn.welnovel.lhzm.ui.activity.gateway;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.google.gson.Gson;
import com.hle.mankasmart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Firmware upgrade of a gateway or Wi-Fi light: the upgrade goes out through the shadow and the
 * page shows success once the device reports the finished upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFirmwareUpgradeActivityTest {

    @After
    public void tearDown() {
        IotControlSingleton.getInstance().disconnect();
    }

    @Test
    public void gatewayReportsTheFinishedUpgrade() {
        IotTestSupport.connect();
        LocalIotBroker.addGateway("GW0101", "mesh", "pass");
        IotControlSingleton.getInstance().subscribeByType("GW0101", 1);
        MyApplication.getInstance().setCurrentDevice(IotTestSupport.device("GW0101", 13));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayFirmwareUpgradeActivity.class);
        intent.putExtra("ver", "1.0.0");
        intent.putExtra("versionInfo", new Gson().fromJson("{\"version\":\"1.0.1\"}", FirmwareUpdateInfo.VersionInfoBean.class));
        GatewayFirmwareUpgradeActivity activity = Robolectric.buildActivity(GatewayFirmwareUpgradeActivity.class, intent).setup().get();
        activity.findViewById(R.id.b5r).performClick();

        TextView status = activity.findViewById(R.id.b38);
        String done = activity.getString(R.string.a53);
        waitFor(() -> done.contentEquals(status.getText()));
        assertEquals(done, status.getText().toString());
    }
}
