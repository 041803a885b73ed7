/*
 * Sends live RGB colour and brightness to a WiFi light. sendColorIndex and sendColor both go
 * through sendRgbCountdown. That method splits the colour into channels on one reused
 * WiFiLightCountdown with type "rgb" and passes it to WiFiLightCommands.sendCountdown2.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.graphics.Color;

import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseRGBFragment;

import com.library.util.LogUtil;

public class RgbFragment extends BaseRGBFragment {

    /**
     * Created on the first send and reused for every later one.
     */
    private WiFiLightCountdown wiFiLightCountdown;

    @Override
    public void sendPendingCommand() {

    }

    @Override
    public void sendColorWithBrightness(int brightness, int color) {

    }

    @Override
    public synchronized void sendColorIndex(int brig) {
        int brigValue = seekbarBrig.getProgress();
        // A brightness of 0 is replaced by 100, so sending a colour while the light is at 0 sends
        // full brightness. The argument is passed on as the colour.
        if (brigValue == 0) {
            brigValue = 100;
        }
        sendRgbCountdown("rgb", brig, brigValue);
    }

    @Override
    public void sendColor(int brig, boolean sendCommand) {
        if (sendCommand) {
            // The colour is the device's down-light RGB, or blue when that value is 0.
            sendRgbCountdown("rgb", initColors(), brig);
        }
    }

    @Override
    public void initViews() {

    }

    /**
     * 实时发送颜色
     */
    private void sendRgbCountdown(String type, int color, int brightness) {
        LogUtil.logError("-UpdateShadow-RGB-color:" + color + "--brightness:" + brightness);
        if (wiFiLightCountdown == null) {
            wiFiLightCountdown = new WiFiLightCountdown();
        }
        wiFiLightCountdown.setType(type);
        // Each channel is an 8-bit value. Example: Color.BLUE (0xFF0000FF) gives red 0, green 0
        // and blue 255.
        wiFiLightCountdown.setRed(Color.red(color));
        wiFiLightCountdown.setGreen(Color.green(color));
        wiFiLightCountdown.setBlue(Color.blue(color));
        wiFiLightCountdown.setLum(brightness);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    /**
     * 加载下位灯颜色（默认为蓝色）
     */
    private int initColors() {
        int downLightRgb = deviceInfo.getDownLightRgb();
        if (downLightRgb == 0) {
            return Color.BLUE;
        }
        return downLightRgb;
    }
}
