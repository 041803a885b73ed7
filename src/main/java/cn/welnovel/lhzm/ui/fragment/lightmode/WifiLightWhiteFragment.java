/*
 * Sends white-light brightness by reusing one countdown object with type "cw", the brightness in
 * red and a fixed 100 in green, both when the slider settles and while the user drags it.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.ui.fragment.base.BaseWhiteLightFragment;
import cn.welnovel.lhzm.util.WiFiLightCommands;

public class WifiLightWhiteFragment extends BaseWhiteLightFragment {

    private WiFiLightCountdown countdown;

    private void sendWhiteLight(String type, int red, int green) {
        if (countdown == null) {
            countdown = new WiFiLightCountdown();
        }
        countdown.setType(type);
        countdown.setRed(red);
        countdown.setGreen(green);
        WiFiLightCommands.sendCountdown2(deviceInfo, countdown);
    }

    @Override
    public void onBrightnessSet() {
        sendWhiteLight("cw", scrollLightView.getBrogress(), 100);
    }

    @Override
    public void sendBrightness(int cw, boolean fromUser) {
        // Only user-driven changes reach the device; programmatic slider updates are not sent.
        if (fromUser) {
            sendWhiteLight("cw", cw, 100);
        }
    }

    @Override
    public void initDevice() {

    }
}
