/*
 * Handles the dynamic multi-colour effect page for a WiFi light. sendColorList packs the chosen
 * colour blocks into a WiFiLightEffect with id 200 and sends it with WiFiLightCommands.sendEffect.
 * sendLightIndex reads the saved effect with id 200 from DBHelper and feeds its mode, timing and
 * colours into the base class's dynamicEvents for display. When no such effect is stored, it shows
 * default colours.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.graphics.Color;

import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightEffect;
import cn.welnovel.lhzm.db.WiFiLightEffectColor;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.LightBeltDynamicEvent;
import cn.welnovel.lhzm.ui.fragment.base.BaseDynamicFragment;

import com.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseDynamicFragment {

    @Override
    public void onBrightnessReleased() {

    }

    @Override
    public void sendColorList(List<ColorInfo> colorInfos, int mode, int dynamicStyle) {
        WiFiLightEffect wiFiLightEffect = new WiFiLightEffect();
        // Id 200 is the same id that sendLightIndex looks up, so both places must keep the same
        // value.
        wiFiLightEffect.setEffectId(200);
        wiFiLightEffect.setMode(mode);
        wiFiLightEffect.setColorNum(colorInfos.size());
        wiFiLightEffect.setTime(dynamicStyle);
        // endColor and endTemp are set again for every block, so a colour block never carries a
        // temperature and a temperature block never carries a colour.
        int endColor = 0, endTemp = 0;
        int brig;
        List<WiFiLightEffectColor> effectColors = new ArrayList<>();
        for (ColorInfo colorInfo : colorInfos) {
            //白色动态时，亮度取颜色块的亮度值
            brig = pageStyle == null || pageStyle != ColorfulPageStyle.DYNAMIC_WHITE ? seekbarBrig.getProgress() : colorInfo.brigValue;
            // For every page style other than DYNAMIC_WHITE, and when pageStyle is null, all
            // blocks share the brightness seek bar value. colorType 1 is an RGB block and gets ct
            // 0. Any other type sends r, g and b of 0 with the block's temperature as ct.
            if (colorInfo.colorType == 1) {
                endColor = colorInfo.colorValue;
                endTemp = 0;
            } else {
                endColor = 0;
                endTemp = colorInfo.tempValue;
            }
            // Example: colorValue 0xFFFF8000 splits into r 255, g 128 and b 0.
            int r = Color.red(endColor);
            int g = Color.green(endColor);
            int b = Color.blue(endColor);
            WiFiLightEffectColor effectColor = new WiFiLightEffectColor();
            effectColor.setRed(r);
            effectColor.setGreen(g);
            effectColor.setBlue(b);
            effectColor.setLm(brig);
            effectColor.setCt(endTemp);
            effectColors.add(effectColor);
        }
        wiFiLightEffect.setEffectColorList(effectColors);
        LogUtil.logError("---wiFiLightEffect---" + wiFiLightEffect);
        WiFiLightCommands.sendEffect(deviceInfo, wiFiLightEffect, true);
    }

    @Override
    public void initSwitchViews() {

    }

    @Override
    public void initDevice() {
        // Device initialisation here consists of loading the saved effect.
        sendLightIndex(0);
    }

    @Override
    public void sendBrightnessValue(int pos) {

    }

    @Override
    public void sendFollowLight(int pos) {

    }

    @Override
    public void sendDelayValue(int progress) {

    }

    @Override
    public void sendDynamicStyle(int brigValue, int followValue, int delayValue) {

    }

    @Override
    public void sendStyleWithFlag(int brigValue, int followValue, int delayValue, boolean sendDelay) {

    }

    @Override
    public void setColorAt(int colorIndex, int index, int light) {

    }

    /**
     * 加载保存的动态效果，没有时显示默认颜色
     */
    @Override
    public void sendLightIndex(int index) {
        // Any pending loadTask on handler is cancelled first, so it cannot overwrite what is
        // loaded here.
        handler.removeCallbacks(loadTask);
        List<WiFiLightEffect> wiFiLightEffects = DBHelper.getInstance().getWiFiLightEffectList(DeviceHelper.getDisplayDeviceCode(deviceInfo));
        WiFiLightEffect tempEffect = null;
        // Only the first stored effect with id 200 is used, which matches what sendColorList
        // writes.
        for (WiFiLightEffect wiFiLightEffect : wiFiLightEffects) {
            if (wiFiLightEffect.getEffectId() == 200) {
                tempEffect = wiFiLightEffect;
                break;
            }
        }
        if (tempEffect == null) {
            loadDefaultColors();
            return;
        }
        LogUtil.logError("---wiFiLightEffect---" + tempEffect.toString());
        // This first event carries only the mode and delay time and styles the page through
        // applyEventStyle.
        LightBeltDynamicEvent event = new LightBeltDynamicEvent();
        event.setMode(tempEffect.getMode());
        event.setDelayTime(tempEffect.getTime());
        applyEventStyle(event);
        for (WiFiLightEffectColor effectColor : tempEffect.getEffectColorList()) {
            LogUtil.logError("---effectColor---" + effectColor.toString());
            LightBeltDynamicEvent lightBeltDynamicEvent = new LightBeltDynamicEvent();
            lightBeltDynamicEvent.setRed(effectColor.getRed());
            lightBeltDynamicEvent.setGreen(effectColor.getGreen());
            lightBeltDynamicEvent.setBlue(effectColor.getBlue());
            lightBeltDynamicEvent.setBrightness(effectColor.getLm());
            lightBeltDynamicEvent.setCct(effectColor.getCt());
            // Colours are appended to dynamicEvents until its size reaches colorNum. Example:
            // colorNum 3 with 5 stored colours shows 3. The list is not cleared in this method, so
            // entries already in it count toward that limit.
            dynamicEvents.add(lightBeltDynamicEvent);
            if (dynamicEvents.size() >= tempEffect.getColorNum()) {
                break;
            }
        }
        showDynamicEvents(dynamicEvents);
    }

    @Override
    public void sendPendingData() {

    }

    @Override
    public void resetSendState() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300L);
    }
}
