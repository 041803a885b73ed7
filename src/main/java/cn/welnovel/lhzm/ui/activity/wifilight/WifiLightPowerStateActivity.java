/*
 * Shows and changes the power-on state of a Wi-Fi light, held in powerState as a WiFiLightPowerOn.
 * Its type is 1 or 2 for the page's white or colour light, and 129 or 130 for the night-light's
 * white or colour light. The state is loaded from the local database by refreshDeviceState, or
 * replaced by a parsed MQTT update in mqttUpdateEvent, and both then call applyPowerState to
 * redraw the page. Every outgoing change is built as a new WiFiLightPowerOn and passes through
 * sendPowerOn, which masks the colour channels, shows loading and hands the object to
 * WiFiLightCommands. The next MQTT update event dismisses that loading.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.graphics.Color;
import android.text.Spanned;

import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightPowerOn;
import cn.welnovel.lhzm.dto.MeshLightSceneDto;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BasePowerStateActivity;

import com.hle.mankasmart.R;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightPowerStateActivity extends BasePowerStateActivity {

    /**
     * Last known power-on state. It is null until the database or an MQTT update supplies one, and
     * while it is null the two mode switches fall back to default values.
     */
    private WiFiLightPowerOn powerState;

    @Override
    public void initDeviceInfo() {

    }

    @Override
    protected void onTemperatureChanged(int page) {
    }

    @Override
    protected void onBrightnessChanged(int brightness) {

    }

    @Override
    protected void onDefaultSettingClick() {
        if (powerState != null) {
            int type = powerState.getType();
            // Only page types reach the dialog. For night-light types 129 and 130 the click does
            // nothing, as it does when no state is loaded.
            if (type != 129 && type != 130) { //页面状态
                // The dialog's brightness comes from the current slider rather than the stored
                // ctLum, while rgbLum, ct and the colour come from the stored state.
                MeshLightSceneDto sceneDto = new MeshLightSceneDto(brightnessProgress, powerState.getRgbLum(), powerState.getCt(), powerState.getRed(), powerState.getGreen(), powerState.getBlue());
                LogUtil.logError("-settingDefaultData-" + sceneDto);
                // The scene is flagged as colour temperature only for type 1; any other page type
                // is treated as colour.
                sceneDto.setCCT(type == 1);
                showColorSceneDialog(sceneDto);
            }
        }
    }

    /**
     * Redraws the page from powerState: types 1 and 2 select model type 2, and 129 and 130 select
     * model type 1. White types then show ctLum and ct, and colour types show rgbLum and the RGB
     * values; any other type changes nothing. powerState must be set first, since it is read
     * without a null check.
     */
    private void applyPowerState() {
        int type = powerState.getType();
        switch (type) {
            case 1: //页面-白光
                setModelType(2);
                showTemperatureState(powerState.getCtLum(), powerState.getCt());
                break;
            case 2://页面-彩光
                setModelType(2);
                updateColorState(powerState.getRgbLum(), powerState.getRed(), powerState.getGreen(), powerState.getBlue());
                break;
            case 129://小夜灯-白光
                setModelType(1);
                showTemperatureState(powerState.getCtLum(), powerState.getCt());
                break;
            case 130://小夜灯-彩光
                setModelType(1);
                updateColorState(powerState.getRgbLum(), powerState.getRed(), powerState.getGreen(), powerState.getBlue());
                break;
        }
    }

    @Override
    protected void loadDeviceSettings() {
        if (powerState != null) {
            // The summary text is filled only for night-light states; page states leave
            // tvAppointData as it was.
            if (powerState.getType() == 129 || powerState.getType() == 130) {
                String light = powerState.getCtLum() + "%";
                // Colour temperature in kelvin is ct * temperatureStep + temperatureBase, so ct 10 with step 50 and
                // min 2700 reads 3200k.
                String whitelight = (powerState.getCt() * temperatureStep + temperatureBase) + "k";

                // The wz string receives the brightness first and the kelvin text second, and the
                // result is parsed as HTML.
                Spanned result = TextUtil.fromHtml(String.format(getResources().getString(R.string.wz), light, whitelight));
                tvAppointData.setText(result);
            }
        }
    }

    @Override
    protected void onSceneSelected(int pageCode) {
        // Page code 0 sends a colour state (type 2); any other code sends a white state (type 1).
        int type = pageCode == 0 ? 2 : 1;
        // For the four styles listed, brightness is taken from the temperature slider's progress
        // instead of the brightness slider.
        if (colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_WHITE || colorfulPageStyle == ColorfulPageStyle.RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.WHITE) {
            brightnessProgress = temperatureProgress;
        }

        // Brightness is floored at 30, so a slider at 12 sends 30 while 30 and above pass
        // unchanged. The floor is written back into the shared brightnessProgress field.
        if (brightnessProgress < 30) {
            brightnessProgress = 30;
        }
        // Colour brightness is fixed at 100 here; sendPageState uses brightnessProgress only for
        // type 1.
        sendPageState(type, cctProgress, brightnessProgress, 100, red, green, blue);

        LogUtil.logError("-pageCode-" + pageCode + "-" + type + "-" + (int) red + "-" + (int) green + "-" + (int) blue + "-" + cctProgress + "-" + brightnessProgress);
    }

    /**
     * Runs on the main thread for each MQTT update. Loading is dismissed before any check, so even
     * an event with no device code or payload clears it. The payload is parsed for the event's own
     * device code, and a parsed state replaces powerState and redraws the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isFinishing()) return;
        dismissLoading();
        if (StringUtils.isEmpty(event.getDeviceCode())) {
            return;
        }
        String jsonString = event.getUpdateAccepted();
        if (TextUtil.isEmpty(jsonString)) {
            return;
        }
        WiFiLightPowerOn wiFiLightPowerOn = WiFiLightCommands.parsePowerOn(event.getDeviceCode(), jsonString);
        if (wiFiLightPowerOn == null) {
            return;
        }
        LogUtil.logError("-getWiFiLightPowerOn-" + wiFiLightPowerOn);
        this.powerState = wiFiLightPowerOn;
        applyPowerState();
    }

    /**
     * Switches the light to page mode. With no stored state it sends type 2 with the default
     * colour for RGB styles, and otherwise type 1 with the default ct and brightness. A stored
     * night-light state maps 129 to 1 and 130 to 2, carrying its values over; a stored page state
     * or any other type sends nothing.
     */
    @Override
    protected void applyColorfulMode() {
        if (targetDevice == null) return;
        WiFiLightPowerOn wiFiLightPowerOn = new WiFiLightPowerOn();
        boolean isUsedRgb = colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_CCT || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB
                || colorfulPageStyle == ColorfulPageStyle.RGB_CCT || colorfulPageStyle == ColorfulPageStyle.RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.RGB;
        int defPercent = 100;
        if (powerState == null) {
            if (isUsedRgb) {
                wiFiLightPowerOn.setType(2);
                setDefaultRgb(wiFiLightPowerOn);
            } else {
                wiFiLightPowerOn.setType(1);
                setDefaultCct(wiFiLightPowerOn);
            }
            sendPowerOn(wiFiLightPowerOn);
        } else {
            int type = powerState.getType();
            switch (type) {
                case 129://页面状态-白灯
                    wiFiLightPowerOn.setType(1);
                    // Zero values become 100, so a stored ct of 0 and ctLum of 0 are sent as 100
                    // and 100; non-zero values are kept.
                    wiFiLightPowerOn.setCtLum(powerState.getCtLum() == 0 ? 100 : powerState.getCtLum());
                    wiFiLightPowerOn.setCt(powerState.getCt() == 0 ? defPercent : powerState.getCt());
                    sendPowerOn(wiFiLightPowerOn);
                    break;
                case 130://页面状态-彩灯
                    wiFiLightPowerOn.setType(2);
                    wiFiLightPowerOn.setRgbLum(powerState.getRgbLum() == 0 ? defPercent : powerState.getRgbLum());
                    // All three channels at zero counts as no colour and falls back to the default
                    // colour, which also sets rgbLum to 100.
                    if (powerState.getRed() == 0 && powerState.getGreen() == 0 && powerState.getBlue() == 0) {
                        setDefaultRgb(wiFiLightPowerOn);
                    } else {
                        wiFiLightPowerOn.setRed(powerState.getRed());
                        wiFiLightPowerOn.setGreen(powerState.getGreen());
                        wiFiLightPowerOn.setBlue(powerState.getBlue());
                    }
                    sendPowerOn(wiFiLightPowerOn);
                    break;
            }
        }
    }

    /**
     * Switches to night-light mode, mirroring applyColorfulMode. With no stored state it sends 130
     * or 129 with defaults. A stored page state maps 1 to 129 and 2 to 130, with the same
     * zero-to-100 substitutions; stored night-light states send nothing.
     */
    @Override
    protected void applyWhiteMode() {
        if (targetDevice == null) return;
        WiFiLightPowerOn wiFiLightPowerOn = new WiFiLightPowerOn();
        boolean isUsedRgb = colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_CCT || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB
                || colorfulPageStyle == ColorfulPageStyle.RGB_CCT || colorfulPageStyle == ColorfulPageStyle.RGB_WHITE || colorfulPageStyle == ColorfulPageStyle.RGB;

        int defPercent = 100;
        if (powerState == null) {
            if (isUsedRgb) {
                // With no stored state, an RGB style sends type 130.
                wiFiLightPowerOn.setType(130);
                setDefaultRgb(wiFiLightPowerOn);
            } else {
                wiFiLightPowerOn.setType(129);
                setDefaultCct(wiFiLightPowerOn);
            }
            sendPowerOn(wiFiLightPowerOn);

        } else {
            int type = powerState.getType();
            switch (type) {
                case 1://页面状态-白灯
                    wiFiLightPowerOn.setType(129);
                    wiFiLightPowerOn.setCtLum(powerState.getCtLum() == 0 ? 100 : powerState.getCtLum());
                    wiFiLightPowerOn.setCt(powerState.getCt() == 0 ? defPercent : powerState.getCt());
                    sendPowerOn(wiFiLightPowerOn);
                    break;
                case 2://页面状态-彩灯
                    wiFiLightPowerOn.setType(130);
                    wiFiLightPowerOn.setRgbLum(powerState.getRgbLum() == 0 ? defPercent : powerState.getRgbLum());
                    if (powerState.getRed() == 0 && powerState.getGreen() == 0 && powerState.getBlue() == 0) {
                        setDefaultRgb(wiFiLightPowerOn);
                    } else {
                        wiFiLightPowerOn.setRed(powerState.getRed());
                        wiFiLightPowerOn.setGreen(powerState.getGreen());
                        wiFiLightPowerOn.setBlue(powerState.getBlue());
                    }
                    sendPowerOn(wiFiLightPowerOn);
                    break;
            }
        }
    }

    /**
     * Fills in the default colour from the dg colour resource, split into red, green and blue
     * channels, at brightness 100.
     */
    private void setDefaultRgb(WiFiLightPowerOn wiFiLightPowerOn) {
        int color = getResources().getColor(R.color.dg);
        wiFiLightPowerOn.setRgbLum(100);
        wiFiLightPowerOn.setRed(Color.red(color));
        wiFiLightPowerOn.setGreen(Color.green(color));
        wiFiLightPowerOn.setBlue(Color.blue(color));
    }

    /**
     * Default white is ct 100 and ctLum 100.
     */
    private void setDefaultCct(WiFiLightPowerOn wiFiLightPowerOn) {
        wiFiLightPowerOn.setCt(100);
        wiFiLightPowerOn.setCtLum(100);
    }

    /**
     * The single exit for every command this screen sends; it does nothing without a target
     * device.
     */
    private void sendPowerOn(WiFiLightPowerOn wiFiLightPowerOn) {
        if (targetDevice == null || wiFiLightPowerOn == null) {
            return;
        }
        // Each channel keeps only its low byte, so 256 becomes 0 and -1 becomes 255.
        wiFiLightPowerOn.setRed(wiFiLightPowerOn.getRed() & 0xff);
        wiFiLightPowerOn.setGreen(wiFiLightPowerOn.getGreen() & 0xff);
        wiFiLightPowerOn.setBlue(wiFiLightPowerOn.getBlue() & 0xff);
        // Loading is shown, with 6000 ms passed, before the send; mqttUpdateEvent dismisses it
        // when an update arrives.
        showLoading(6000L);
        WiFiLightCommands.sendPowerOn(targetDevice, wiFiLightPowerOn);
    }

    /**
     * Reads the stored state for the current device code. When nothing is stored, powerState
     * becomes null and the page is not redrawn, so later mode switches use their defaults.
     */
    @Override
    protected void refreshDeviceState() {
        if (currentDevice == null) return;
        if (StringUtils.isEmpty(currentDevice.getDeviceCode())) return;

        powerState = DBHelper.getInstance().getWiFiLightPowerOn(currentDevice.getDeviceCode());
        if (powerState == null) {
            return;
        }
        LogUtil.logError("-getPowerState-" + powerState);
        applyPowerState();
    }

    /**
     * Builds a state of the given type from slider values. Type 1 sends currentColor as ct and
     * brightnessProgress as ctLum, and type 2 sends rgbBrightness and the three channels. Other
     * types send nothing.
     */
    protected void sendPageState(int type, int currentColor, int brightnessProgress, int rgbBrightness, int red, int green, int blue) {
        if (targetDevice == null) return;
        WiFiLightPowerOn wiFiLightPowerOn = new WiFiLightPowerOn();
        wiFiLightPowerOn.setType(type);
        switch (type) {
            case 1:
                wiFiLightPowerOn.setCt(currentColor);
                wiFiLightPowerOn.setCtLum(brightnessProgress);
                sendPowerOn(wiFiLightPowerOn);
                break;
            case 2:

                wiFiLightPowerOn.setRgbLum(rgbBrightness);
                wiFiLightPowerOn.setRed(red);
                wiFiLightPowerOn.setGreen(green);
                wiFiLightPowerOn.setBlue(blue);
                sendPowerOn(wiFiLightPowerOn);
                break;
        }
    }
}
