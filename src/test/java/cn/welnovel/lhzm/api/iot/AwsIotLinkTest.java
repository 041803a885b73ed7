/*
 * Checks GatewayShadowManager.mergeShadow on two hand-built GatewayShadowInfo objects, with no
 * network link involved. A field present in the incoming report replaces the kept value. An
 * incoming time zone without an id leaves the kept id in place.
 */
package cn.welnovel.lhzm.api.iot;

import static org.junit.Assert.assertEquals;

import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the IoT link hands on: a gateway's partial report merged into the shadow the app keeps.
 * (The link itself is tested through the app's screens: WifiLightTest, SmartSocketTest, GatewayTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AwsIotLinkTest {

    @Test
    public void mergeKeepsTheTimeZoneWhenTheReportHasNone() {
        GatewayShadowInfo existing = new GatewayShadowInfo();
        // TZ is an inner class, so it is created through the instance that will hold it.
        existing.setTz(existing.new TZ());
        existing.getTz().setId("Asia/Shanghai");
        existing.getTz().setStr("CST-8");
        GatewayShadowInfo incoming = new GatewayShadowInfo();
        incoming.setVer("1.0.1");
        // The TZ is empty rather than null, so the merge has to treat a TZ without an id as having
        // nothing to report.
        incoming.setTz(incoming.new TZ());
        GatewayShadowInfo merged = GatewayShadowManager.getInstance().mergeShadow(existing, incoming);
        assertEquals("1.0.1", merged.getVer());
        assertEquals("Asia/Shanghai", merged.getTz().getId());
    }
}
