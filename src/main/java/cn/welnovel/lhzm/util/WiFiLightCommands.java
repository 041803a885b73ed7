/*
 * Builds JSON commands for Wi-Fi lights and sends them through IotControlSingleton.sendCommand,
 * and decodes the lights' reported state documents into database entities. Commands for a plain
 * code go through sendPayload, and commands for a DeviceInfo target go through sendShadowUpdate;
 * both choose between publishing the raw JSON to an app topic and wrapping it as
 * {"state":{"desired":...}} for a shadow update topic. Scenes, timers and effects travel as hex
 * strings packed one byte after another, built with hexByte and the encode methods and read back
 * with hexToBytes at fixed offsets. parseAndStoreState walks one "state.reported" document and
 * stores device info, time zone, countdown, timers, effects, scenes and power-on settings through
 * DBHelper. The other public parse methods return a single decoded entity, and of these only the
 * effect path still writes to the database, through parseEffects.
 */
package cn.welnovel.lhzm.util;

import android.text.TextUtils;

import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightEffect;
import cn.welnovel.lhzm.db.WiFiLightEffectColor;
import cn.welnovel.lhzm.db.WiFiLightPowerOn;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.db.WiFiLightTimeZone;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.dto.TimeZoneDto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.library.util.LogUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Every member is static and the only field is a constant, so the class keeps no state between
 * calls; persisted state lives in DBHelper.
 */
public class WiFiLightCommands {
    /**
     * Read only by getBrandName.
     */
    private static final String BRAND_NAME = "Lumenta";

    /**
     * Central send path for a plain code, used as given without a suffix. With directly set, the
     * object's JSON goes unchanged to the app publish topic; otherwise wrapDesired nests it and it
     * goes to the shadow update topic of the same code. An empty code or a null object sends
     * nothing.
     */
    private static void sendPayload(String toTp, JSONObject object, boolean directly) {
        if (TextUtils.isEmpty(toTp) || object == null) {
            return;
        }

        String updateDate;
        String topic;

        // The two routes carry different text for the same object: the direct payload is the
        // object itself, while the shadow payload is nested two levels deep.
        if (directly) {
            updateDate = object.toString();
            topic = AwsTopicUtil.wifiLightAppPubTopic(toTp);
        } else {
            updateDate = wrapDesired(object);
            topic = AwsTopicUtil.shadowUpdateTopic(toTp);
        }
        Logger.d("--topic = " + topic + ", updateDate = " + updateDate);
        IotControlSingleton.getInstance().sendCommand(topic, updateDate, -1);
    }

    /**
     * Shadow route: the device's shadow update topic receives {"state":{"desired":{"up":1}}}.
     */
    public static void sendUp(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("up", 1);
        sendPayload(DeviceCode, object, false);
    }

    /**
     * Direct route with a fixed integer under "hi"; the value is sent unchanged and no reply is
     * read here.
     */
    public static void sendHello(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("hi", 20201208);
        sendPayload(DeviceCode, object, true);
    }

    /**
     * The only fixed-value request here that uses the shadow route; the value is sent as is.
     */
    public static void sendReset(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("reset", 20201123);
        sendPayload(DeviceCode, object, false);
    }

    /**
     * sendClear and sendEpochClear share the "clear" key and the direct route, and differ only in
     * the fixed value they send.
     */
    public static void sendClear(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("clear", 20201208);
        sendPayload(DeviceCode, object, true);
    }

    public static void sendEpochClear(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("clear", 19701234);
        sendPayload(DeviceCode, object, true);
    }

    /**
     * Waits 1500 ms on an RxJava timer, then sends the phone's current time zone with
     * sendTimeZone(String, TimeZoneDto), which also adds "switch":"off". The method returns at
     * once and the send happens later on the timer's scheduler; the subscription is not kept.
     */
    public static void sendTimeZoneLater(String DeviceCode) {
        Observable.timer(1500L, TimeUnit.MILLISECONDS).subscribe(tick -> sendTimeZone(DeviceCode, TimeZoneUtils.getCurrentTimeZone()));
    }

    /**
     * Tells the target to follow the source. The source code is the small-group code for a group
     * and the device code otherwise, with "6" appended by suffixCode; for example, source device
     * code "A1" gives {"rhythm":"A16"}. A missing source code stops the send, and the target's
     * group flag decides the route in sendShadowUpdate.
     */
    public static void sendRhythm(DevicelistInfo.DeviceInfo sourceDeviceInfo, DevicelistInfo.DeviceInfo targetDevice) {
        if (sourceDeviceInfo == null || targetDevice == null) {
            return;
        }
        String DeviceCode;
        if (sourceDeviceInfo.isGroup()) {
            DeviceCode = suffixCode(sourceDeviceInfo.getSmallGroupCode());
        } else {
            DeviceCode = suffixCode(sourceDeviceInfo.getDeviceCode());
        }
        if (TextUtils.isEmpty(DeviceCode)) {
            return;
        }

        JSONObject object = new JSONObject();
        object.put("rhythm", DeviceCode);
        sendShadowUpdate(targetDevice, object);
    }

    /**
     * Sends an empty "rhythm" value to the target through sendShadowUpdate; a null target sends
     * nothing.
     */
    public static void sendEmptyRhythm(DevicelistInfo.DeviceInfo targetDevice) {
        if (targetDevice == null) {
            return;
        }

        JSONObject object = new JSONObject();
        object.put("rhythm", "");
        sendShadowUpdate(targetDevice, object);
    }

    /**
     * Joins the five levels with commas in parameter order; for example, (10, 20, 30, 40, 50)
     * gives {"music":"10,20,30,40,50"}. Unlike sendPayload, it appends "6" to the code before
     * building the app topic. It always publishes the raw JSON without the desired wrapper.
     */
    public static void sendMusic(String DeviceCode, int volli, int high, int saves, int b0, int low) {
        if (TextUtils.isEmpty(DeviceCode)) {
            return;
        }
        DeviceCode = suffixCode(DeviceCode);
        if (TextUtils.isEmpty(DeviceCode)) {
            return;
        }

        JSONObject object = new JSONObject();
        object.put("music", volli + "," + high + "," + saves + "," + b0 + "," + low);

        String updateDate = object.toString();
        String topic = AwsTopicUtil.wifiLightAppPubTopic(DeviceCode);

        Logger.d("--topic = " + topic + ", updateDate = " + updateDate);

        IotControlSingleton.getInstance().sendCommand(topic, updateDate, -1);
    }

    /**
     * Packs the whole light configuration into one JSON object and sends it directly to the code's
     * app topic. Each section (scene, alarm, effect, timer, switch, tz, poweron) is added only
     * when its input is non-null and non-empty, so all-null inputs send an empty object. Null
     * entries inside the lists are skipped. The hex and comma formats are the ones
     * parseAndStoreState reads back.
     */
    public static void sendFullState(String DeviceCode, List<WiFiLightScene> scenes,
                                     List<WiFiLightTimer> timers, List<WiFiLightEffect> effects,
                                     WiFiLightCountdown countdown, WiFiLightDeviceInfo deviceInfo,
                                     WiFiLightTimeZone timeZone, WiFiLightPowerOn powerOn) {
        JSONObject object = new JSONObject();
        if (!ListUtils.isEmpty(scenes)) {
            JSONObject sceneObject = new JSONObject();
            for (WiFiLightScene scene : scenes) {
                if (scene == null) {
                    continue;
                }

                // A scene string has two hex digits per byte: red, green and blue come first. A
                // plain scene then has lum and cct, while an effect scene has "FF" and the effect
                // id. The picture id and the hex name follow. For example, red 255, green 0, blue
                // 16, lum 100, cct 50 and picture 2 with no name give "ff0010643202".
                StringBuilder builder = new StringBuilder();
                builder.append(hexByte(scene.getRed()));
                builder.append(hexByte(scene.getGreen()));
                builder.append(hexByte(scene.getBlue()));
                if (scene.getEffectId() == 0) {
                    builder.append(hexByte(scene.getLum()));
                    builder.append(hexByte(scene.getCct()));
                } else {
                    // The marker takes the lum position and the effect id takes the cct position;
                    // decodeScene tells the two forms apart by a fourth byte of 0xFF.
                    builder.append("FF");
                    builder.append(hexByte(scene.getEffectId()));
                }
                builder.append(hexByte(scene.getPictureId()));
                if (!TextUtils.isEmpty(scene.getSceneName())) {
                    builder.append(ByteUtils.stringToHex(scene.getSceneName()));
                }
                // Keys are the numeric scene ids as strings, for example
                // {"scene":{"3":"ff0010643202"}}.
                sceneObject.put(String.valueOf(scene.getSceneId()), builder.toString());
            }
            object.put("scene", sceneObject);
        }
        if (!ListUtils.isEmpty(timers)) {
            JSONObject alarmObject = new JSONObject();
            for (WiFiLightTimer timer : timers) {
                if (timer == null) {
                    continue;
                }

                // Each alarm value is the 20-character string from encodeTimer, keyed by timer id.
                alarmObject.put(String.valueOf(timer.getTimerId()), encodeTimer(timer));
            }
            object.put("alarm", alarmObject);
        }
        if (!ListUtils.isEmpty(effects)) {
            JSONObject effectObject = new JSONObject();
            for (WiFiLightEffect effect : effects) {
                if (effect == null) {
                    continue;
                }

                // encodeEffect returns null for an effect whose color list is empty.
                effectObject.put(String.valueOf(effect.getEffectId()), encodeEffect(effect));
            }
            object.put("effect", effectObject);
        }
        if (countdown != null) {
            // Uses the same "pts" plus "op" layout as buildCountdownJson; op joins type, red,
            // green, blue and lum, for example "ct,0,0,0,80".
            JSONObject timerObject = new JSONObject();
            timerObject.put("pts", countdown.getPts());
            timerObject.put("op", countdown.getType() + "," + countdown.getRed() + ","
                    + countdown.getGreen() + "," + countdown.getBlue() + "," + countdown.getLum());
            object.put("timer", timerObject);
        }
        // Maps the stored type to a "switch" command. "nor" becomes "on" when lum > 0 and "off"
        // otherwise, "ct" becomes "cw,lum,ct", and "red" becomes "rgb,red,green,blue,lum". "scn"
        // and "eft" carry their ids. "tmr", "alm" and unknown types leave the builder empty, so no
        // "switch" key is added.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getType())) {
            StringBuilder builder = new StringBuilder();
            switch (deviceInfo.getType()) {
                case "nor":
                    if (deviceInfo.getLum() > 0) {
                        builder.append("on");
                    } else {
                        builder.append("off");
                    }
                    break;
                case "ct":
                    builder.append("cw");
                    builder.append(",");
                    builder.append(deviceInfo.getLum());
                    builder.append(",");
                    builder.append(deviceInfo.getCt());
                    break;
                case "red":
                    builder.append("rgb");
                    builder.append(",");
                    builder.append(deviceInfo.getRed());
                    builder.append(",");
                    builder.append(deviceInfo.getGreen());
                    builder.append(",");
                    builder.append(deviceInfo.getBlue());
                    builder.append(",");
                    builder.append(deviceInfo.getLum());
                    break;
                case "scn":
                    builder.append("scn");
                    builder.append(",");
                    builder.append(deviceInfo.getScn());
                    break;
                case "eft":
                    builder.append("eft");
                    builder.append(",");
                    builder.append(deviceInfo.getEft());
                    break;
                case "tmr":
                    break;
                case "alm":
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                object.put("switch", builder.toString());
            }
        }
        // The time zone is included only when it has an id.
        if (timeZone != null && !TextUtils.isEmpty(timeZone.getId())) {
            JSONObject timeZoneObject = new JSONObject();
            timeZoneObject.put("id", timeZone.getId());
            timeZoneObject.put("str", timeZone.getStr());
            object.put("tz", timeZoneObject);
        }
        if (powerOn != null) {
            object.put("poweron", encodePowerOn(powerOn));
        }

        sendPayload(DeviceCode, object, true);
    }

    /**
     * Main state sync. It expects {"state":{"reported":{...}}}, decodes each section of the
     * reported object, stores it through DBHelper and returns the device info. Everything runs in
     * one try block, so an exception is logged and skips every later section while keeping what
     * was already stored. The return value is the device info as far as it got. Without a
     * "reported" key, nothing is stored and null is returned.
     */
    public static WiFiLightDeviceInfo parseAndStoreState(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightDeviceInfo deviceInfo = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A document without "state" leaves wrapObject null; the next line then throws, and
            // the catch returns null.
            JSONObject wrapObject = object.getJSONObject("state");
            if (wrapObject.containsKey("reported")) {
                // The reported object is read twice: once into the entity and once as a
                // JSONObject, which the section checks below use.
                deviceInfo = JSON.parseObject(wrapObject.getString("reported"), WiFiLightDeviceInfo.class);

                JSONObject reportedObject = wrapObject.getJSONObject("reported");
                // Must run before the insert, so that the type, lum and colors from the nested
                // "state" object are the ones stored.
                mergeReportedState(deviceInfo, reportedObject);

                if (deviceInfo != null) {
                    // The device code comes from the caller, not from the document.
                    deviceInfo.setDeviceCode(toTp);

                    DBHelper.getInstance().insertWiFiLightDeviceInfoTable(deviceInfo);
                }

                // parseTimeZone re-reads the reported JSON text and returns null when "tz" is
                // missing or empty.
                WiFiLightTimeZone timeZone = parseTimeZone(toTp, wrapObject.getString("reported"));
                if (timeZone != null) {
                    DBHelper.getInstance().insertWiFiLightTimeZone(timeZone);
                }

                if (reportedObject.containsKey("timer") && !TextUtils.isEmpty(reportedObject.getString("timer"))) {
                    JSONObject countDownObject = reportedObject.getJSONObject("timer");
                    // An empty "op" makes parseCountdown return the countdown already stored for
                    // this device; only its pts is refreshed before it is written back.
                    WiFiLightCountdown countdown = parseCountdown(toTp, countDownObject.getString("op"));
                    if (countdown != null) {
                        long pts = countDownObject.getLong("pts");
                        countdown.setDeviceCode(toTp);
                        countdown.setPts(pts);

                        DBHelper.getInstance().insertWiFiLightCountdown(countdown);
                    }
                }
                if (reportedObject.containsKey("alarm") && !TextUtils.isEmpty(reportedObject.getString("alarm"))) {
                    // parseTimers deletes stored timers whose value is empty, so the list inserted
                    // here holds only timers that still have data.
                    List<WiFiLightTimer> timers = parseTimers(toTp, reportedObject.getString("alarm"));
                    DBHelper.getInstance().insertWiFiLightTimerList(timers);
                }
                if (reportedObject.containsKey("effect") && !TextUtils.isEmpty(reportedObject.getString("effect"))) {
                    // parseEffects has already deleted cleared effects and replaced each effect's
                    // stored colors before these effect rows are inserted.
                    List<WiFiLightEffect> effects = parseEffects(toTp, reportedObject.getString("effect"));
                    DBHelper.getInstance().insertWiFiLightEffectList(effects);
                }
                if (reportedObject.containsKey("scene") && !TextUtils.isEmpty(reportedObject.getString("scene"))) {
                    List<WiFiLightScene> scenes = parseScenes(toTp, reportedObject.getString("scene"));
                    DBHelper.getInstance().insertWiFiLightSceneList(scenes);
                }

                // Runs whether or not "poweron" is present. decodePowerOn yields null when the key
                // is missing or empty, or when its value is neither comma-separated nor numeric.
                WiFiLightPowerOn powerOn = decodePowerOn(toTp, reportedObject);
                DBHelper.getInstance().insertWiFiLightPowerOn(powerOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return deviceInfo;
    }

    /**
     * Performs the same device-info step as parseAndStoreState, nested state included, but stores
     * nothing and leaves the device code unset. There is no try block, so malformed JSON or a
     * missing "state" throws to the caller.
     */
    public static WiFiLightDeviceInfo parseDeviceInfo(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightDeviceInfo deviceInfo = null;
        JSONObject object = JSON.parseObject(json);
        JSONObject wrapObject = object.getJSONObject("state");
        if (wrapObject.containsKey("reported")) {
            deviceInfo = JSON.parseObject(wrapObject.getString("reported"), WiFiLightDeviceInfo.class);
            mergeReportedState(deviceInfo, wrapObject.getJSONObject("reported"));
        }
        return deviceInfo;
    }

    /**
     * Returns the decoded "poweron" setting of a reported document without storing it. It gives
     * null when there is no "reported" key or the setting is absent or unusable. Parse errors
     * reach the caller.
     */
    public static WiFiLightPowerOn parsePowerOn(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightPowerOn powerOn = null;
        JSONObject object = JSON.parseObject(json);
        JSONObject wrapObject = object.getJSONObject("state");
        if (wrapObject.containsKey("reported")) {
            powerOn = decodePowerOn(toTp, wrapObject.getJSONObject("reported"));
        }
        return powerOn;
    }

    /**
     * Overlays the nested reported "state" object on deviceInfo and derives the type from the keys
     * there that have non-empty values. Starting from an empty type, any "alm" wins; failing that,
     * the last "eft" or "scn" seen wins; failing that, the first of "ct", "red" or "tmr" seen.
     * With none of these, the type is "nor". For example, keys ct then eft give "eft", and eft
     * then ct also give "eft". Without a nested "state" key, deviceInfo is left as it was.
     */
    private static void mergeReportedState(WiFiLightDeviceInfo deviceInfo, JSONObject reportedState) {
        if (reportedState.containsKey("state")) {
            WiFiLightDeviceInfo stateInfo = JSON.parseObject(reportedState.getString("state"), WiFiLightDeviceInfo.class);
            if (stateInfo == null) {
                return;
            }

            JSONObject state = reportedState.getJSONObject("state");
            Set<String> keys = state.keySet();
            for (String key : keys) {
                if (TextUtils.isEmpty(state.getString(key))) {
                    continue;
                }

                switch (key) {
                    case "eft": // 灯效
                    case "scn": // 场景
                        if (TextUtils.isEmpty(stateInfo.getType()) || (!stateInfo.getType().equals("alm"))) {
                            stateInfo.setType(key);
                            // An effect or scene state parsed with lum -1 gets lum 100.
                            if (stateInfo.getLum() == -1) {
                                stateInfo.setLum(100);
                            }
                        }
                        break;
                    case "ct":
                    case "red":
                    case "tmr": // 定时器
                        if (TextUtils.isEmpty(stateInfo.getType())) {
                            stateInfo.setType(key);
                        }
                        break;
                    case "alm": // 闹钟
                        // Set without conditions, and the eft/scn branch will not replace it, so
                        // an alarm state keeps priority whatever the key order.
                        stateInfo.setType(key);
                        break;
                }
            }

            // No recognised key with a value means a plain on/off state.
            if (TextUtils.isEmpty(stateInfo.getType())) {
                stateInfo.setType("nor");
            }

            copyDeviceInfo(deviceInfo, stateInfo);
        }
    }

    /**
     * Copies the ten state fields from newInfo onto deviceInfo. Fields not listed, such as the
     * device code set later by parseAndStoreState, keep their values.
     */
    private static void copyDeviceInfo(WiFiLightDeviceInfo deviceInfo, WiFiLightDeviceInfo newInfo) {
        if (deviceInfo == null) {
            deviceInfo = newInfo;
        }
        deviceInfo.setType(newInfo.getType());
        deviceInfo.setLum(newInfo.getLum());
        deviceInfo.setCt(newInfo.getCt());
        deviceInfo.setRed(newInfo.getRed());
        deviceInfo.setGreen(newInfo.getGreen());
        deviceInfo.setBlue(newInfo.getBlue());
        deviceInfo.setScn(newInfo.getScn());
        deviceInfo.setEft(newInfo.getEft());
        deviceInfo.setTmr(newInfo.getTmr());
        deviceInfo.setAlm(newInfo.getAlm());
    }

    /**
     * Decodes the "alarm" object, where each key is a timer id and each value is a hex string of
     * ten bytes. An empty value deletes the stored timer with that id instead of producing one. A
     * non-numeric key or too few bytes throws, and the catch returns the timers decoded so far.
     * The result is null only for empty input.
     */
    private static List<WiFiLightTimer> parseTimers(String toTp, String alarmJson) {
        if (TextUtils.isEmpty(alarmJson)) {
            return null;
        }

        JSONObject alarmObject = JSON.parseObject(alarmJson);
        Set<String> keys = alarmObject.keySet();
        List<WiFiLightTimer> timers = new ArrayList<>();
        try {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = alarmObject.getString(key);
                int timerId = Integer.parseInt(key);
                if (TextUtils.isEmpty(value)) { // 删除旧的定时器
                    DBHelper.getInstance().deleteWiFiLightTimedByDT(toTp, timerId);
                    continue;
                }

                byte[] srcData = ByteUtils.hexToBytes(value);
                if (srcData != null && srcData.length > 0) {
                    WiFiLightTimer timer = new WiFiLightTimer();
                    timer.setDeviceCode(toTp);
                    timer.setTimerId(timerId);
                    // Byte order matches encodeTimer: enable, sh, sm, eh, em, repeat, type, red,
                    // green, blue. For example, "010700080001020a0b0c" gives enable 1, sh 7, sm 0,
                    // eh 8, em 0, repeat 1, type 2 and colors 10, 11 and 12. Masking with 0xFF
                    // keeps each value in 0 to 255.
                    timer.setEnable(srcData[0] & 0xFF);
                    timer.setSh(srcData[1] & 0xFF);
                    timer.setSm(srcData[2] & 0xFF);
                    timer.setEh(srcData[3] & 0xFF);
                    timer.setEm(srcData[4] & 0xFF);
                    timer.setRepeat(srcData[5] & 0xFF);
                    timer.setType(srcData[6] & 0xFF);
                    timer.setRed(srcData[7] & 0xFF);
                    timer.setGreen(srcData[8] & 0xFF);
                    timer.setBlue(srcData[9] & 0xFF);

                    timers.add(timer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timers;
    }

    /**
     * Decodes the "effect" object keyed by effect id, skipping the "run" entry. An empty value
     * deletes that stored effect. Each value holds the mode, the color count and two time bytes,
     * then five bytes per color from offset 4. An error ends the loop, and the effects decoded so
     * far are returned.
     */
    private static List<WiFiLightEffect> parseEffects(String toTp, String effectJson) {
        if (TextUtils.isEmpty(effectJson)) {
            return null;
        }

        JSONObject effectObject = JSON.parseObject(effectJson);
        Set<String> keys = effectObject.keySet();
        List<WiFiLightEffect> effects = new ArrayList<>();
        try {
            for (String key : keys) {
                if (TextUtils.isEmpty(key) || key.equalsIgnoreCase("run")) {
                    continue;
                }

                String value = effectObject.getString(key);
                int effectId = Integer.parseInt(key);
                if (TextUtils.isEmpty(value)) { // 删除旧的灯效
                    DBHelper.getInstance().deleteWiFiLightEffectByDE(toTp, effectId);
                    continue;
                }

                byte[] viewData = ByteUtils.hexToBytes(value);
                if (viewData != null && viewData.length > 0) {
                    WiFiLightEffect effect = new WiFiLightEffect();
                    effect.setDeviceCode(toTp);
                    effect.setEffectId(effectId);
                    effect.setMode(viewData[0] & 0xFF);
                    effect.setColorNum(viewData[1] & 0xFF);
                    byte[] timeData = new byte[2];
                    System.arraycopy(viewData, 2, timeData, 0, 2);
                    // These are the two bytes that encodeEffect writes from
                    // ByteUtils.intToBytes(time).
                    effect.setTime(ByteUtils.bytesToInt(timeData, 0));
                    // The flag is the device code followed by the id; for example, "AB" and 3 give
                    // "AB3". The effect's colors are tagged with it.
                    effect.setFlag(toTp + effectId);
                    if (effect.getColorNum() > 0) {
                        // Writes colors to the database here, before the caller inserts the effect
                        // rows.
                        List<WiFiLightEffectColor> colors = saveEffectColors(toTp, effectId,
                                effect.getFlag(), effect.getColorNum(), viewData);
                        effect.setEffectColorList(colors);
                    }

                    effects.add(effect);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return effects;
    }

    /**
     * Decodes the "scene" object the same way parseEffects handles effects: "run" is skipped, an
     * empty value deletes the stored scene, and the rest go through decodeScene. An error ends the
     * loop, and the scenes decoded so far are returned.
     */
    private static List<WiFiLightScene> parseScenes(String toTp, String sceneJson) {
        if (TextUtils.isEmpty(sceneJson)) {
            return null;
        }

        JSONObject sceneObject = JSON.parseObject(sceneJson);
        Set<String> keys = sceneObject.keySet();
        List<WiFiLightScene> scenes = new ArrayList<>();
        try {
            for (String key : keys) {
                if (TextUtils.isEmpty(key) || key.equalsIgnoreCase("run")) {
                    continue;
                }

                String value = sceneObject.getString(key);
                int sceneId = Integer.parseInt(key);
                if (TextUtils.isEmpty(value)) { // 删除旧数据
                    DBHelper.getInstance().deleteWiFiLightSceneByDS(toTp, sceneId);
                    continue;
                }

                byte[] viewData = ByteUtils.hexToBytes(value);
                if (viewData != null && viewData.length > 0) {
                    WiFiLightScene scene = decodeScene(toTp, sceneId, viewData);
                    scenes.add(scene);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scenes;
    }

    /**
     * Reads the scene layout built in sendFullState and buildSceneJson, and needs at least five
     * bytes; the picture id and the name are optional. For example, "ff0010643202" gives red 255,
     * green 0, blue 16, lum 100, cct 50 and picture 2. With a fourth byte of 0xFF, lum stays 255
     * and byte four is the effect id.
     */
    private static WiFiLightScene decodeScene(String toTp, int sceneId, byte[] viewData) {
        WiFiLightScene scene = new WiFiLightScene();
        scene.setDeviceCode(toTp);
        scene.setSceneId(sceneId);
        scene.setRed(viewData[0] & 0xFF);
        scene.setGreen(viewData[1] & 0xFF);
        scene.setBlue(viewData[2] & 0xFF);
        scene.setLum(viewData[3] & 0xFF);
        if (scene.getLum() == 0xFF) { // 灯效
            scene.setEffectId(viewData[4] & 0xFF);
        } else { // 色温
            scene.setCct(viewData[4] & 0xFF);
        }
        if (5 < viewData.length) { // 照片ID
            scene.setPictureId(viewData[5] & 0xFF);

            if (6 < viewData.length) { // 场景名
                // The name bytes become text through the platform default charset.
                scene.setSceneName(new String(viewData, 6, viewData.length - 6));
            }
        }
        return scene;
    }

    /**
     * Returns the reported "tz" object as an entity tagged with the device code, or null when "tz"
     * is missing or empty.
     */
    private static WiFiLightTimeZone parseTimeZone(String toTp, String reportState) {
        if (TextUtils.isEmpty(reportState)) {
            return null;
        }

        WiFiLightTimeZone timeZone = null;
        JSONObject reportObject = JSON.parseObject(reportState);
        if (reportObject.containsKey("tz") && !TextUtils.isEmpty(reportObject.getString("tz"))) { // 时区
            timeZone = JSON.parseObject(reportObject.getString("tz"), WiFiLightTimeZone.class);
            if (timeZone != null) {
                timeZone.setDeviceCode(toTp);
            }
        }

        return timeZone;
    }

    /**
     * An empty op gives the countdown stored for this device in DBHelper, which may be null.
     * Otherwise op is read by position as "type,red,green,blue,lum"; for example, "ct,0,0,0,80"
     * gives type "ct", colors 0 and lum 80. Parts past the fifth are ignored, and missing parts
     * keep the entity's defaults. Text without commas becomes the type as a whole. A non-numeric
     * color or lum throws to the caller.
     */
    private static WiFiLightCountdown parseCountdown(String toTp, String countDownState) {
        if (TextUtils.isEmpty(countDownState)) {
            return DBHelper.getInstance().getWiFiLightCountdown(toTp);
        }

        WiFiLightCountdown countdown = new WiFiLightCountdown();
        if (countDownState.contains(",")) {
            String[] split = countDownState.split(",");
            for (int i = 0; i < split.length; i++) {
                switch (i) {
                    case 0:
                        countdown.setType(split[i]);
                        break;
                    case 1:
                        countdown.setRed(Integer.parseInt(split[i]));
                        break;
                    case 2:
                        countdown.setGreen(Integer.parseInt(split[i]));
                        break;
                    case 3:
                        countdown.setBlue(Integer.parseInt(split[i]));
                        break;
                    case 4:
                        countdown.setLum(Integer.parseInt(split[i]));
                        break;
                }
            }
        } else {
            countdown.setType(countDownState);
        }

        return countdown;
    }

    /**
     * Decodes "poweron". Comma text gives seven positional ints: type, ctLum, ct, rgbLum, red,
     * green and blue, with missing or non-numeric parts set to 0. For example, "1,80,50" gives
     * type 1, ctLum 80, ct 50 and zeros for the rest. A single number fills only the type. A
     * missing key, an empty value or any other text gives null.
     */
    private static WiFiLightPowerOn decodePowerOn(String toTp, JSONObject reportObject) {
        WiFiLightPowerOn powerOn = null;
        if (reportObject.containsKey("poweron")) {
            String powerOnValue = reportObject.getString("poweron");
            if (TextUtils.isEmpty(powerOnValue)) {
                return null;
            }
            if (powerOnValue.contains(",")) {
                powerOn = new WiFiLightPowerOn();
                String[] powerOnValues = powerOnValue.split(",");
                powerOn.setType(parseIntAt(0, powerOnValues));
                powerOn.setCtLum(parseIntAt(1, powerOnValues));
                powerOn.setCt(parseIntAt(2, powerOnValues));
                powerOn.setRgbLum(parseIntAt(3, powerOnValues));
                powerOn.setRed(parseIntAt(4, powerOnValues));
                powerOn.setGreen(parseIntAt(5, powerOnValues));
                powerOn.setBlue(parseIntAt(6, powerOnValues));
            } else if (StringUtils.isNumeric(powerOnValue)) {
                powerOn = new WiFiLightPowerOn();
                powerOn.setType(Integer.parseInt(powerOnValue));
            }
            if (powerOn != null) {
                powerOn.setDeviceCode(toTp);
            }
        }
        return powerOn;
    }

    /**
     * Gives 0 when the index is past the end or the part fails StringUtils.isNumeric.
     */
    private static int parseIntAt(int index, String[] values) {
        int valueInt = 0;
        if (index < values.length) {
            String value = values[index];
            if (StringUtils.isNumeric(value)) {
                valueInt = Integer.parseInt(value);
            }
        }
        return valueInt;
    }

    /**
     * Picks one scene from a reported update instead of syncing all of them. The first non-"run"
     * key the iteration yields decides. An empty value gives a scene holding only the id, with
     * editScene false and no device code. A decodable hex value gives the full scene with
     * editScene true. Keys whose hex decodes to nothing are passed over. Errors are caught, and
     * whatever was built is returned; nothing is stored.
     */
    public static WiFiLightScene parseScene(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightScene scene = null;
        try {
            JSONObject object = JSON.parseObject(json);
            JSONObject wrapObject = object.getJSONObject("state");
            if (wrapObject.containsKey("reported")) {
                JSONObject reportedObject = wrapObject.getJSONObject("reported");
                if (reportedObject.containsKey("scene") && !TextUtils.isEmpty(reportedObject.getString("scene"))) {
                    JSONObject sceneObject = reportedObject.getJSONObject("scene");

                    Set<String> keys = sceneObject.keySet();

                    for (String key : keys) {
                        if (TextUtils.isEmpty(key) || key.equalsIgnoreCase("run")) {
                            continue;
                        }

                        String value = sceneObject.getString(key);
                        int sceneId = Integer.parseInt(key);
                        if (TextUtils.isEmpty(value)) {
                            scene = new WiFiLightScene();
                            scene.setSceneId(sceneId);
                            scene.setEditScene(false);
                            break;
                        }

                        byte[] viewData = ByteUtils.hexToBytes(value);
                        if (viewData != null && viewData.length > 0) {
                            scene = decodeScene(toTp, sceneId, viewData);
                            scene.setEditScene(true);
                            break;
                        }
                    }

                    // Fallback when no key decided: the id comes from the first part of "run". For
                    // example, "4,1000" gives a scene with id 4 and the device code set. A run
                    // value without a comma leaves null.
                    if (scene == null) {
                        String runState = sceneObject.getString("run");
                        if (!TextUtils.isEmpty(runState) && runState.contains(",")) {
                            String[] split = runState.split(",");
                            scene = new WiFiLightScene();
                            scene.setDeviceCode(toTp);
                            scene.setSceneId(Integer.parseInt(split[0]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scene;
    }

    /**
     * Returns the first effect decoded by parseEffects, or one built from the id in "run" when
     * none was decoded. Because it goes through parseEffects, it also deletes cleared effects and
     * replaces stored effect colors. There is no try block, so parse errors reach the caller. The
     * result is null when there is no usable effect data.
     */
    public static WiFiLightEffect parseEffect(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightEffect effect = null;
        JSONObject object = JSON.parseObject(json);
        JSONObject wrapObject = object.getJSONObject("state");
        if (wrapObject.containsKey("reported")) {
            JSONObject reportedObject = wrapObject.getJSONObject("reported");
            if (reportedObject.containsKey("effect") && !TextUtils.isEmpty(reportedObject.getString("effect"))) {
                List<WiFiLightEffect> effects = parseEffects(toTp, reportedObject.getString("effect"));
                if (!ListUtils.isEmpty(effects)) {
                    effect = effects.get(0);
                } else {
                    JSONObject effectObject = reportedObject.getJSONObject("effect");
                    String runState = effectObject.getString("run");
                    if (!TextUtils.isEmpty(runState) && runState.contains(",")) {
                        String[] split = runState.split(",");
                        effect = new WiFiLightEffect();
                        effect.setDeviceCode(toTp);
                        effect.setEffectId(Integer.parseInt(split[0]));
                    }
                }
            }
        }
        return effect;
    }

    /**
     * Replaces the stored colors for this device and effect: the delete runs first, then colorNum
     * groups of five bytes (red, green, blue, lm, ct) are read from offset 4 and inserted. For
     * example, colorNum 2 reads bytes 4 to 8 and 9 to 13, so the data needs at least 14 bytes.
     * With fewer bytes the loop throws into the caller's catch after the delete has already run.
     */
    private static List<WiFiLightEffectColor> saveEffectColors(String toTp, int effectId,
                                                               String flag, int colorNum, byte[] fromData) {
        DBHelper.getInstance().deleteWiFiLightEffectColorListByDE(toTp, effectId);

        int i = 4;
        int count = 0;
        List<WiFiLightEffectColor> colors = new ArrayList<>();
        while (count < colorNum) {
            WiFiLightEffectColor color = new WiFiLightEffectColor();
            color.setColorFlag(flag);
            color.setDeviceCode(toTp);
            color.setEffectId(effectId);
            color.setRed(fromData[i++] & 0xFF);
            color.setGreen(fromData[i++] & 0xFF);
            color.setBlue(fromData[i++] & 0xFF);
            color.setLm(fromData[i++] & 0xFF);
            color.setCt(fromData[i++] & 0xFF);

            colors.add(color);
            count++;
        }

        DBHelper.getInstance().insertWiFiLightEffectColorList(colors);

        return colors;
    }

    /**
     * Sends {"switch":"type,red,green,blue,lum"} unwrapped to an app topic in both cases. A group
     * goes through sendShadowUpdate, which publishes groups raw to the small-group topic; a single
     * device goes through sendPayload with directly set. For example, type "rgb" with 255, 0, 0
     * and lum 50 gives "rgb,255,0,0,50". Nothing is sent without a type.
     */
    public static void sendCountdown2(DevicelistInfo.DeviceInfo targetDevice, WiFiLightCountdown countdown) {
        if (countdown == null || targetDevice == null || TextUtils.isEmpty(countdown.getType())) {
            return;
        }

        if (targetDevice.isGroup()) {
            sendShadowUpdate(targetDevice, buildCountdownSwitch(countdown));
        } else {
            sendPayload(targetDevice.getDeviceCode(), buildCountdownSwitch(countdown), true);
        }
    }

    /**
     * Direct route with both "tz" and "switch":"off" in one object; sendTimeZoneLater uses this
     * overload.
     */
    public static void sendTimeZone(String DeviceCode, TimeZoneDto timeZone) {
        if (timeZone == null || TextUtils.isEmpty(timeZone.getTimeZoneID())) {
            return;
        }

        sendPayload(DeviceCode, buildTimeZoneSwitch(timeZone), true);
    }

    /**
     * Sends only "tz" through sendShadowUpdate, so a group gets raw JSON and a single device gets
     * a desired update.
     */
    public static void sendTimeZone(DevicelistInfo.DeviceInfo targetDevice, TimeZoneDto timeZone) {
        if (timeZone == null || TextUtils.isEmpty(timeZone.getTimeZoneID())) {
            return;
        }

        sendShadowUpdate(targetDevice, buildTimeZoneJson(timeZone));
    }

    /**
     * Sends the seven-field "poweron" string from encodePowerOn through sendShadowUpdate.
     */
    public static void sendPowerOn(DevicelistInfo.DeviceInfo targetDevice, WiFiLightPowerOn powerOn) {
        if (targetDevice == null || powerOn == null) {
            return;
        }

        sendShadowUpdate(targetDevice, buildPowerOnJson(powerOn));
    }

    /**
     * Works like the DeviceInfo overload but addresses a plain code, and lets the caller pick the
     * route with directly.
     */
    public static void sendTimeZone(String DeviceCode, TimeZoneDto timeZone, boolean directly) {
        if (timeZone == null || TextUtils.isEmpty(timeZone.getTimeZoneID())) {
            return;
        }

        sendPayload(DeviceCode, buildTimeZoneJson(timeZone), directly);
    }

    /**
     * Shadow route with {"group": parentID} inside the desired wrapper; sendEmptyGroup sends the
     * same key with an empty string.
     */
    public static void sendGroup(String DeviceCode, String parentID) {
        JSONObject object = new JSONObject();
        object.put("group", parentID);
        sendPayload(DeviceCode, object, false);
    }

    public static void sendEmptyGroup(String DeviceCode) {
        JSONObject object = new JSONObject();
        object.put("group", "");
        sendPayload(DeviceCode, object, false);
    }

    /**
     * When an effect is given, the effect id is the scene's own or, if that is 0, the effect's,
     * and the effect's hex definition travels with the scene. Without an effect, effectId stays 0
     * and buildSceneJson writes lum and cct. An effect without colors also falls back to lum and
     * cct, since encodeEffect then returns null.
     */
    public static void sendScene(DevicelistInfo.DeviceInfo targetDevice, WiFiLightScene scene,
                                 WiFiLightEffect effect, boolean editScene) {
        if (scene == null) {
            return;
        }

        int effectId = 0;
        String effectData = null;
        if (effect != null) {
            effectId = scene.getEffectId();
            if (effectId == 0) {
                effectId = effect.getEffectId();
            }
            effectData = encodeEffect(effect);
        }

        sendShadowUpdate(targetDevice, buildSceneJson(scene, effectId, effectData, editScene));
    }

    /**
     * Nothing is sent when the effect has no colors, because encodeEffect then returns null.
     */
    public static void sendEffect(DevicelistInfo.DeviceInfo targetDevice, WiFiLightEffect effect, boolean editEffect) {
        if (effect == null) {
            return;
        }

        String viewData = encodeEffect(effect);
        if (TextUtils.isEmpty(viewData)) {
            return;
        }

        sendShadowUpdate(targetDevice, buildEffectJson(effect.getEffectId(), viewData, editEffect));
    }

    /**
     * Clears the scene id, and also the effect id when it is above 0. For example, 3 and 5 give
     * {"scene":{"3":""},"effect":{"5":""}}; an effectId of 0 clears only the scene.
     */
    public static void deleteScene(DevicelistInfo.DeviceInfo targetDevice, int sceneId, int effectId) {
        sendShadowUpdate(targetDevice, buildDeleteSceneJson(sceneId, effectId));
    }

    /**
     * Sends {"timer":{"pts":...,"op":"type,red,green,blue,lum"}}; sendShadowUpdate drops a null
     * target.
     */
    public static void sendCountdown(DevicelistInfo.DeviceInfo targetDevice, WiFiLightCountdown countdown) {
        if (countdown == null || TextUtils.isEmpty(countdown.getType())) {
            return;
        }

        sendShadowUpdate(targetDevice, buildCountdownJson(countdown));
    }

    /**
     * Sends {"alarm":{"<id>":"<20 hex chars>"}} in the layout from encodeTimer.
     */
    public static void sendTimer(DevicelistInfo.DeviceInfo targetDevice, WiFiLightTimer timer) {
        if (timer == null || targetDevice == null) {
            return;
        }

        sendShadowUpdate(targetDevice, buildTimerJson(timer.getTimerId(), encodeTimer(timer)));
    }

    /**
     * Puts an empty value under the timer id, which matches the empty-value delete case in
     * parseTimers.
     */
    public static void deleteTimer(DevicelistInfo.DeviceInfo targetDevice, int timerId) {
        sendShadowUpdate(targetDevice, buildDeleteTimerJson(timerId));
    }

    /**
     * Route for DeviceInfo targets. A group publishes the raw JSON to the app topic of its
     * small-group code, without the "6" suffix. A single device gets the desired wrapper on the
     * shadow update topic of its device code. A null target or object sends nothing.
     */
    private static void sendShadowUpdate(DevicelistInfo.DeviceInfo targetDevice, JSONObject object) {
        if (targetDevice == null || object == null) {
            return;
        }

        String payload;
        String topic;
        if (targetDevice.isGroup()) {
            payload = object.toString();

            String smallGroupCode = targetDevice.getSmallGroupCode();
            topic = AwsTopicUtil.wifiLightAppPubTopic(smallGroupCode);
        } else {
            payload = wrapDesired(object);

            String DeviceCode = targetDevice.getDeviceCode();
            topic = AwsTopicUtil.shadowUpdateTopic(DeviceCode);
        }
        Logger.d("--topic = " + topic + ", updateDate = " + payload);
        LogUtil.logError("-updateShadow---------topic = " + topic + ", updateDate = " + payload);
        IotControlSingleton.getInstance().sendCommand(topic, payload, -1);
    }

    /**
     * Uses the same selection as parseScene for "alarm", but with no "run" fallback. The first key
     * decides: an empty value gives a timer with only the id and editTimer false, and ten bytes
     * give the full timer with editTimer true. Errors are caught, and null or the partly built
     * timer is returned.
     */
    public static WiFiLightTimer parseTimer(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightTimer timer = null;
        try {
            JSONObject object = JSON.parseObject(json);
            JSONObject wrapObject = object.getJSONObject("state");
            if (wrapObject.containsKey("reported")) {
                JSONObject reportedObject = wrapObject.getJSONObject("reported");
                if (reportedObject.containsKey("alarm") && !TextUtils.isEmpty(reportedObject.getString("alarm"))) {
                    JSONObject alarmObject = reportedObject.getJSONObject("alarm");

                    Set<String> keys = alarmObject.keySet();

                    for (String key : keys) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }

                        String value = alarmObject.getString(key);
                        int timerId = Integer.parseInt(key);
                        if (TextUtils.isEmpty(value)) {
                            timer = new WiFiLightTimer();
                            timer.setTimerId(timerId);
                            timer.setEditTimer(false);
                            break;
                        }

                        byte[] viewData = ByteUtils.hexToBytes(value);
                        if (viewData != null && viewData.length > 0) {
                            timer = new WiFiLightTimer();
                            timer.setDeviceCode(toTp);
                            timer.setTimerId(timerId);
                            timer.setEnable(viewData[0] & 0xFF);
                            timer.setSh(viewData[1] & 0xFF);
                            timer.setSm(viewData[2] & 0xFF);
                            timer.setEh(viewData[3] & 0xFF);
                            timer.setEm(viewData[4] & 0xFF);
                            timer.setRepeat(viewData[5] & 0xFF);
                            timer.setType(viewData[6] & 0xFF);
                            timer.setRed(viewData[7] & 0xFF);
                            timer.setGreen(viewData[8] & 0xFF);
                            timer.setBlue(viewData[9] & 0xFF);
                            timer.setEditTimer(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timer;
    }

    /**
     * Decodes the countdown section as parseAndStoreState does but stores nothing. An empty "op"
     * still reads the stored countdown, whose pts is then replaced. There is no try block, so
     * errors reach the caller.
     */
    public static WiFiLightCountdown parseCountStateCountdown(String toTp, String json) {
        if (TextUtils.isEmpty(toTp) || TextUtils.isEmpty(json)) {
            return null;
        }

        WiFiLightCountdown countdown = null;
        JSONObject object = JSON.parseObject(json);
        JSONObject wrapObject = object.getJSONObject("state");
        if (wrapObject.containsKey("reported")) {
            JSONObject reportedObject = wrapObject.getJSONObject("reported");
            if (reportedObject.containsKey("timer") && !TextUtils.isEmpty(reportedObject.getString("timer"))) {
                JSONObject countDownObject = reportedObject.getJSONObject("timer");
                countdown = parseCountdown(toTp, countDownObject.getString("op"));
                if (countdown != null) {
                    long pts = countDownObject.getLong("pts");
                    countdown.setDeviceCode(toTp);
                    countdown.setPts(pts);
                }
            }
        }

        return countdown;
    }

    /**
     * Builds the hex layout that parseEffects reads: mode, colorNum and two time bytes, then red,
     * green, blue, lm and ct for each color. The count byte comes from getColorNum, not the list
     * size, so the two must agree for the reader to find every color. For example, a color (255,
     * 0, 0, 100, 0) adds "ff00006400". The result is null when the color list is empty.
     */
    private static String encodeEffect(WiFiLightEffect effect) {
        List<WiFiLightEffectColor> colors = effect.getEffectColorList();
        if (ListUtils.isEmpty(colors)) {
            return null;
        }

        byte[] srcData = ByteUtils.intToBytes(effect.getTime());
        StringBuilder builder = new StringBuilder();
        builder.append(hexByte(effect.getMode()));
        builder.append(hexByte(effect.getColorNum()));
        // Only the first two bytes returned by ByteUtils.intToBytes are written.
        builder.append(hexByte(srcData[0] & 0xFF));
        builder.append(hexByte(srcData[1] & 0xFF));

        for (WiFiLightEffectColor color : colors) {
            builder.append(hexByte(color.getRed()));
            builder.append(hexByte(color.getGreen()));
            builder.append(hexByte(color.getBlue()));
            builder.append(hexByte(color.getLm()));
            builder.append(hexByte(color.getCt()));
        }

        return builder.toString();
    }

    /**
     * Produces seven comma-separated ints in the order decodePowerOn reads them, for example
     * "1,80,50,100,255,0,0".
     */
    private static String encodePowerOn(WiFiLightPowerOn on) {
        StringBuilder builder = new StringBuilder();
        // TYPE
        builder.append(on.getType()).append(",");
        // ctlum
        builder.append(on.getCtLum()).append(",");
        // ct
        builder.append(on.getCt()).append(",");
        // rgblum
        builder.append(on.getRgbLum()).append(",");
        // red
        builder.append(on.getRed()).append(",");
        // green
        builder.append(on.getGreen()).append(",");
        // blue
        builder.append(on.getBlue());

        return builder.toString();
    }

    /**
     * Produces ten bytes, twenty hex characters, in the order parseTimers and parseTimer read
     * them.
     */
    private static String encodeTimer(WiFiLightTimer timer) {
        StringBuilder builder = new StringBuilder();
        builder.append(hexByte(timer.getEnable()));
        builder.append(hexByte(timer.getSh()));
        builder.append(hexByte(timer.getSm()));
        builder.append(hexByte(timer.getEh()));
        builder.append(hexByte(timer.getEm()));
        builder.append(hexByte(timer.getRepeat()));
        builder.append(hexByte(timer.getType()));
        builder.append(hexByte(timer.getRed()));
        builder.append(hexByte(timer.getGreen()));
        builder.append(hexByte(timer.getBlue()));

        return builder.toString();
    }

    /**
     * Gives two lowercase hex digits for values 0 to 255; for example, 10 gives "0a" and 200 gives
     * "c8". The fixed width keeps the byte offsets used by the decoders aligned.
     */
    public static String hexByte(int value) {
        return value < 16 ? "0" + Integer.toHexString(value) : Integer.toHexString(value);
    }

    private static JSONObject buildDeleteSceneJson(int sceneId, int effectId) {
        JSONObject object = new JSONObject();
        // An empty string value is the delete marker that the parsers act on.
        object.put(String.valueOf(sceneId), "");

        JSONObject requestObject = new JSONObject();
        requestObject.put("scene", object);
        if (effectId > 0) {
            JSONObject effectObject = new JSONObject();
            effectObject.put(String.valueOf(effectId), "");
            requestObject.put("effect", effectObject);
        }
        return requestObject;
    }

    private static JSONObject buildDeleteTimerJson(int timerId) {
        JSONObject object = new JSONObject();
        object.put(String.valueOf(timerId), "");

        JSONObject requestObject = new JSONObject();
        requestObject.put("alarm", object);
        return requestObject;
    }

    /**
     * A flat {"switch":...} object with no "pts", unlike buildCountdownJson.
     */
    private static JSONObject buildCountdownSwitch(WiFiLightCountdown countdown) {
        String type = countdown.getType();
        int red = countdown.getRed();
        int green = countdown.getGreen();
        int blue = countdown.getBlue();
        int lum = countdown.getLum();

        JSONObject desired = new JSONObject();
        desired.put("switch", type + "," + red + "," + green + "," + blue + "," + lum);
        return desired;
    }

    private static JSONObject buildTimerJson(int timerId, String viewData) {
        JSONObject object = new JSONObject();
        object.put(String.valueOf(timerId), viewData);

        JSONObject requestObject = new JSONObject();
        requestObject.put("alarm", object);
        return requestObject;
    }

    /**
     * Writes the effect form only when effectData is non-empty and effectId is non-zero; the scene
     * then carries "FF" and the id, and an "effect" section holds the definition under the same
     * id. Otherwise lum and cct are written. With editScene, a "run" entry of "<sceneId>,<epoch
     * seconds>" is added; for example, scene 4 at 1000 seconds gives "4,1000", and parseScene
     * reads the id back from the first part.
     */
    private static JSONObject buildSceneJson(WiFiLightScene scene, int effectId,
                                             String effectData, boolean editScene) {
        StringBuilder builder = new StringBuilder();
        builder.append(hexByte(scene.getRed()));
        builder.append(hexByte(scene.getGreen()));
        builder.append(hexByte(scene.getBlue()));
        JSONObject effectObject = null;
        if (TextUtils.isEmpty(effectData) || effectId == 0) {
            builder.append(hexByte(scene.getLum()));
            builder.append(hexByte(scene.getCct()));
        } else {
            builder.append("FF");
            builder.append(hexByte(effectId));

            effectObject = new JSONObject();
            effectObject.put(String.valueOf(effectId), effectData);
        }
        builder.append(hexByte(scene.getPictureId()));
        if (!TextUtils.isEmpty(scene.getSceneName())) {
            builder.append(ByteUtils.stringToHex(scene.getSceneName()));
        }
        JSONObject object = new JSONObject();
        object.put(String.valueOf(scene.getSceneId()), builder.toString());
        if (editScene) {
            long secondTimestamp = System.currentTimeMillis() / 1000;
            object.put("run", scene.getSceneId() + "," + secondTimestamp);
        }

        JSONObject requestObject = new JSONObject();
        requestObject.put("scene", object);
        if (effectObject != null) {
            requestObject.put("effect", effectObject);
        }
        return requestObject;
    }

    /**
     * Puts the effect definition under its id, plus "run" with the id and the current epoch
     * seconds when editEffect is set; parseEffects skips "run" when decoding.
     */
    private static JSONObject buildEffectJson(int effectId, String effectData, boolean editEffect) {
        JSONObject object = new JSONObject();
        object.put(String.valueOf(effectId), effectData);

        if (editEffect) {
            long secondTimestamp = System.currentTimeMillis() / 1000;
            object.put("run", effectId + "," + secondTimestamp);
        }

        JSONObject requestObject = new JSONObject();
        requestObject.put("effect", object);
        return requestObject;
    }

    /**
     * Uses the same pts and op layout as the timer section of sendFullState, the layout
     * parseCountdown reads.
     */
    private static JSONObject buildCountdownJson(WiFiLightCountdown countdown) {
        JSONObject timerObject = new JSONObject();
        timerObject.put("pts", countdown.getPts());
        timerObject.put("op", countdown.getType() + "," + countdown.getRed() + ","
                + countdown.getGreen() + "," + countdown.getBlue() + "," + countdown.getLum());

        JSONObject requestObject = new JSONObject();
        requestObject.put("timer", timerObject);
        return requestObject;
    }

    private static JSONObject buildPowerOnJson(WiFiLightPowerOn powerOn) {
        JSONObject object = new JSONObject();
        object.put("poweron", encodePowerOn(powerOn));
        return object;
    }

    /**
     * The id comes from getTimeZoneID and str from getTzstr.
     */
    private static JSONObject buildTimeZoneJson(TimeZoneDto timeZone) {
        JSONObject timeZoneObject = new JSONObject();
        timeZoneObject.put("id", timeZone.getTimeZoneID());
        timeZoneObject.put("str", timeZone.getTzstr());

        JSONObject timeZoneRequest = new JSONObject();
        timeZoneRequest.put("tz", timeZoneObject);
        return timeZoneRequest;
    }

    /**
     * Builds the same "tz" object with "switch":"off" added beside it.
     */
    private static JSONObject buildTimeZoneSwitch(TimeZoneDto timeZone) {
        JSONObject timeZoneObject = new JSONObject();
        timeZoneObject.put("id", timeZone.getTimeZoneID());
        timeZoneObject.put("str", timeZone.getTzstr());

        JSONObject timeZoneRequest = new JSONObject();
        timeZoneRequest.put("tz", timeZoneObject);
        timeZoneRequest.put("switch", "off");
        return timeZoneRequest;
    }

    /**
     * For example, {"up":1} becomes {"state":{"desired":{"up":1}}}.
     */
    private static String wrapDesired(JSONObject object) {
        JSONObject desired = new JSONObject();
        desired.put("desired", object);

        JSONObject state = new JSONObject();
        state.put("state", desired);
        return state.toString();
    }

    /**
     * Null or empty input becomes "", and anything else gets "6" appended; for example, "A1" gives
     * "A16". Only sendRhythm and sendMusic use it.
     */
    private static String suffixCode(String code) {
        return TextUtils.isEmpty(code) ? "" : code + "6";
    }

    public static String getBrandName() {
        return BRAND_NAME;
    }
}
