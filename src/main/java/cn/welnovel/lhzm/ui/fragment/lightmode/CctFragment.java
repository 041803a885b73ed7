/*
 * Sends live colour-temperature changes to one WiFi light. Both change callbacks go through
 * sendCctCountdown, which refills a single reused WiFiLightCountdown and passes it with deviceInfo
 * to WiFiLightCommands.sendCountdown2.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseCCTFragment;

public class CctFragment extends BaseCCTFragment {

    /**
     * Created on the first send and reused afterwards, so each send overwrites type, red and green
     * on the same object.
     */
    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void initComponents() {

    }

    @Override
    public void sendColorTemperature(int position, boolean isCallback) {
        if (isCallback) {
            // Only changes made by the user (isCallback true) are sent. Position goes in as red
            // and the arc seek bar progress as green.
            sendCctCountdown("", position, arcSeekBar.getProgress());
        }
    }

    @Override
    public void updateColorTemperature(int value, boolean isStopSend) {
        int brig = seekbarBrig.getProgress();
        //当前亮度为0时，拖动色温需要把亮度置为100
        if (isStopSend) {
            // Example: with brightness 0 and value 40, the call sends red 100 and green 40.
            if (brig == 0) {
                brig = 100;
            }
            sendCctCountdown("", brig, value);
        }
    }

    /**
     * 实时发送色温
     */
    private void sendCctCountdown(String type, int red, int green) {
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        wiFiLightCountdown.setRed(red);
        wiFiLightCountdown.setGreen(green);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    @Override
    public void refreshDeviceState() {

    }
}
