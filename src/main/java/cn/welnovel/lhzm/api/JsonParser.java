/*
 * Converts between JSON text and the app's device, family and weather objects using fastjson, and
 * Gson in one place. The package methods build command strings, mostly nested as
 * {"state":{"desired":{...}}} through packageTaskJson or the same inline pattern, plus flat bodies
 * for network setup and family sharing. The parse methods read the matching state.reported
 * messages from devices, server responses gated on status 200 and a model object, push messages
 * carried in responseInfo, gateway byte frames and weather results. Most parsers catch exceptions
 * and return a default such as null, "", -1, 0 or false. Several of them also write what they
 * parse through DBHelper.getInstance().
 */
package cn.welnovel.lhzm.api;

import android.text.TextUtils;

import cn.welnovel.lhzm.bean.FamilyAddressInfo;
import cn.welnovel.lhzm.bean.FamilyShareDeviceInfo;
import cn.welnovel.lhzm.bean.FamilyShareInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.bean.ShareMessageDetails;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.db.WeatherInfo;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.DetectionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.http.Http;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class holds no fields, so calls share no state and need no set
 * order; the only lasting effects are the DBHelper writes done by some parsers.
 */
public class JsonParser {

    /**
     * Turns one countdown entry into a CountdownTask by looking up countdownId as a key of the
     * given cdt object. A missing key or an empty value yields null, which callers treat as a
     * cleared slot.
     */
    private static CountdownTask getCountdownTask(String deviceCode, String countdownId, JSONObject jsonObject) {
        String cdt = jsonObject.getString(countdownId);
        CountdownTask countdownTask = null;
        if (!TextUtils.isEmpty(cdt)) {
            //以“;”分割，依次为:端口号、开关、开始时间
            String[] cdts = cdt.split(";");
            // Index 0 maps to port, 1 to pow and 2 to start. Example: "1;0;3600" gives port 1, pow
            // 0, start 3600. Fewer than three fields, or a non-numeric field, throws, and the
            // exception is left to the caller.
            long mCtm = Long.valueOf(cdts[2]);
            countdownTask = new CountdownTask();
            countdownTask.setDeviceCode(deviceCode);
            // countdownId is the JSON key itself, so it must be numeric text such as "0" or "1".
            countdownTask.setCountdownId(Integer.valueOf(countdownId));
            countdownTask.setPort(Integer.valueOf(cdts[0]));
            countdownTask.setStart(mCtm);
            countdownTask.setPow(Integer.valueOf(cdts[1]));
        }
        return countdownTask;
    }

    /**
     * Produces a bare {"id":""} object without the state/desired wrapper; for example, 1 gives
     * {"1":""}. packageDeleteCountdown builds the same inner object but wraps it for sending.
     */
    public static String getEmptyCountdown(int countdownId) {
        JSONObject innerObject = new JSONObject();
        innerObject.put(String.valueOf(countdownId), "");
        return innerObject.toString();
    }

    /**
     * Timer counterpart of getCountdownTask: it looks up timerId as a key of the timer object and
     * returns null when that entry is absent or empty.
     */
    private static TimedTask getTimerTask(String deviceCode, String timerId, JSONObject jsonObject) {
        String timer = jsonObject.getString(timerId);
        TimedTask timedTask = null;
        if (!TextUtils.isEmpty(timer)) {
            //以“;”分割，依次为:端口号，开关，定时起始时间，定时结束时间，循环类型，动作，定时名称
            String[] timers = timer.split(";");
            // Index 1 goes to setActive and index 5 to setPow. Example: "2;1;100;200;0;1;Night"
            // gives port 2, active 1, start 100, end 200, repeat 0, pow 1, name "Night". At least
            // seven fields are needed; fewer, or a non-numeric number field, throws to the caller.
            long mTtm = Long.valueOf(timers[2]);
            long mDtm = Long.valueOf(timers[3]);
            timedTask = new TimedTask();
            timedTask.setTimerId(Integer.valueOf(timerId));
            timedTask.setDeviceCode(deviceCode);
            timedTask.setPort(Integer.valueOf(timers[0]));
            timedTask.setActive(Integer.valueOf(timers[1]));
            timedTask.setStartTime(mTtm);
            timedTask.setEndTime(mDtm);
            timedTask.setRepeat(Integer.valueOf(timers[4]));
            timedTask.setPow(Integer.valueOf(timers[5]));
            timedTask.setName(timers[6]);
        }
        return timedTask;
    }

    /**
     * 用以判断报文中是否包含reported
     */
    public static boolean isContainsReported(String json){
        // There is no try/catch here, unlike the isExist checks below. Unparsable text, or a
        // message without a "state" object, raises an exception in the caller instead of returning
        // false.
        boolean isContains = false;
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject state = jsonObject.getJSONObject("state");
        if (state.containsKey("reported")) {
            isContains = true;
        }
        return isContains;
    }

    /**
     * 用以判断报文中是否包含cdt
     */
    public static boolean isExistCDT(String json){
        // Walks state, then reported, then cdt, and a missing level returns false. In a message
        // without "state", getJSONObject returns null; the NullPointerException that follows is
        // caught, so the result stays false.
        boolean isExist = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("cdt")) {
                    isExist = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 用以判断报文中是否包含firmwave/reset
     */
    public static boolean isExistReset(String json){
        // Same walk as isExistCDT, but one level deeper through reported.firmwave to the "reset"
        // key. Only the key's presence matters, so {"reset":0} also counts.
        boolean isExist = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("reset")) {
                        isExist = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 用以判断报文中是否包含firmwave/safe
     */
    public static boolean isExistSafe(String json) {
        // Checks whether firmwave.safe is present inside reported; parseSafe reads the value at
        // the same path.
        boolean isExist = false;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("safe")) {
                        isExist = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 用以判断报文中是否包含timer
     */
    public static boolean isExistTimer(String json){
        // Only the presence of reported.timer is checked, so an empty timer object still returns
        // true.
        boolean isExist = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("timer")) {
                    isExist = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 用以判断报文中是否包含firmwave/update
     */
    public static boolean isExistUpdate(String json){
        // Presence check for firmwave.update; parseUpgrade reads the same key as an integer.
        boolean isExist = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("update")) {
                        isExist = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 用以判断报文中是否包含firmwave/ver
     */
    public static boolean isExistVer(String json){
        // Presence check for firmwave.ver; parseVer returns its text.
        boolean isExist = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("ver")) {
                        isExist = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 新增家庭添加友人分享信息
     */
    public static String packageAddFamilyShare(String familyCode,String beShareUserCode,
                                               String isWholeTime,String startTime,String endTime,
                                               String authType, int videoAuthType,String deviceShareNum,String roomInfo){
        // Builds a flat request body, not a state/desired command. mainUserCode comes from
        // Http.getUserCode() rather than from a parameter.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mainUserCode", Http.getUserCode());
        jsonObject.put("familyCode",familyCode);
        jsonObject.put("beShareUserCode",beShareUserCode);
        jsonObject.put("isWholeTime",isWholeTime);
        jsonObject.put("startTime",startTime);
        jsonObject.put("endTime",endTime);
        jsonObject.put("authType",authType);
        // videoAuthType is an int and is written as a JSON number; every other field is passed
        // through as a string.
        jsonObject.put("videoAuthType",videoAuthType);
        jsonObject.put("deviceShareNum",deviceShareNum);
        // roomInfo must be JSON array text. It is parsed so the body nests a real array instead of
        // a quoted string; malformed text throws to the caller, since nothing here catches it.
        jsonObject.put("roomInfo",JSONArray.parseArray(roomInfo));
        return jsonObject.toString();
    }

    /**
     * 打包区域数据
     */
    public static String packageAreaData(String rgn, String host, String name) {
        // Uses the same code value as packageWiFiSsidPwd, but writes rgn, host and name every
        // time, with no emptiness check.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "199");
        jsonObject.put("rgn", rgn);
        jsonObject.put("host", host);
        jsonObject.put("name", name);
        return jsonObject.toString();
    }

    /**
     * A one-field object that carries only the code value.
     */
    public static String packageCode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "201");
        return jsonObject.toString();
    }

    /**
     * Clears one countdown slot by sending its id with an empty value; getCountdownTask reads an
     * empty value back as null. Example: 0 gives {"state":{"desired":{"cdt":{"0":""}}}}.
     */
    public static String packageDeleteCountdown(int countdownId) {
        JSONObject innerObject = new JSONObject();
        innerObject.put(String.valueOf(countdownId), "");
        return packageTaskJson("cdt", innerObject);
    }

    /**
     * Same as packageDeleteCountdown but under "timer"; for example, 3 gives
     * {"state":{"desired":{"timer":{"3":""}}}}.
     */
    public static String packageDeleteTimedTask(int timerId) {
        JSONObject innerObject = new JSONObject();
        innerObject.put(String.valueOf(timerId), "");
        return packageTaskJson("timer", innerObject);
    }

    /**
     * rawCountdown is placed under its id exactly as given, with no format check.
     */
    public static String packageDeviceCountDown(int countdownId, String rawCountdown) {
        JSONObject innerObject = new JSONObject();
        innerObject.put(String.valueOf(countdownId), rawCountdown);
        return packageTaskJson("cdt", innerObject);
    }

    /**
     * 复合命令：定时+倒计时
     */
    public static String packageDeviceCountDownAndTimer(int countdownId, String rawCountdown, TimedTask timedTask) {
        // Both parts share one desired object, so a single message carries the countdown and the
        // timer together.
        JSONObject cdtObject = new JSONObject();
        cdtObject.put(String.valueOf(countdownId), rawCountdown);
        JSONObject desired = new JSONObject();
        desired.put("cdt", cdtObject);
        JSONObject timerObject = new JSONObject();
        // With a null timedTask only the cdt part is sent, because the timer object stays empty
        // and is skipped below. The timer text comes from SmartSocketUtil.serializeTask.
        if (timedTask != null) {
            timerObject.put(String.valueOf(timedTask.getTimerId()), SmartSocketUtil.serializeTask(0, timedTask));
        }
        // Skipping an empty timer object keeps "timer":{} out of the message.
        if (!timerObject.isEmpty()) {
            desired.put("timer", timerObject);
        }
        JSONObject desiredObject = new JSONObject();
        desiredObject.put("desired", desired);
        JSONObject stateObject = new JSONObject();
        stateObject.put("state", desiredObject);
        return stateObject.toString();
    }

    /**
     * Sends firmwave.reset as the number 1 under desired; parseReset reads the same key back from
     * reported.
     */
    public static String packageDeviceReset() {
        JSONObject innerObject = new JSONObject();
        innerObject.put("reset", 1);
        JSONObject firmwaveObject = new JSONObject();
        firmwaveObject.put("firmwave", innerObject);
        JSONObject desiredObject = new JSONObject();
        desiredObject.put("desired", firmwaveObject);
        JSONObject stateObject = new JSONObject();
        stateObject.put("state", desiredObject);
        return stateObject.toString();
    }


    public static String packageDeviceSwitch(String power, CountdownTask countdownTask, String columeName) {
        // The power argument becomes the key and columeName its value inside firmwave. Example:
        // power "p", columeName "1" and no task give {"state":{"desired":{"firmwave":{"p":"1"}}}}.
        JSONObject head = new JSONObject();
        head.put(power, columeName);
        JSONObject firmwave = new JSONObject();
        firmwave.put("firmwave", head);
        // When a countdown task is given, its slot is cleared in the same message. cdt sits beside
        // firmwave inside desired, with that id set to "".
        if (countdownTask != null) {
            JSONObject cdt = new JSONObject();
            cdt.put(String.valueOf(countdownTask.getCountdownId()), "");
            firmwave.put("cdt", cdt);
        }
        JSONObject desired = new JSONObject();
        desired.put("desired", firmwave);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", desired);
        return jsonObject.toString();
    }

    /**
     * Timer twin of packageDeviceCountDown: rawTimed goes in under its id exactly as given.
     */
    public static String packageDeviceTimed(int timerId, String rawTimed) {
        JSONObject innerObject = new JSONObject();
        innerObject.put(String.valueOf(timerId), rawTimed);
        return packageTaskJson("timer", innerObject);
    }

    /**
     * 修改定时和倒计时
     */
    public static String packageDeviceTimedAndCountDown(List<CountdownTask> countdownTasks, int timerId, String rawTimed) {
        // The timer entry is always written, and each non-null countdown in the list has its slot
        // cleared alongside it.
        JSONObject timerObject = new JSONObject();
        timerObject.put(String.valueOf(timerId), rawTimed);
        JSONObject cdtObject = new JSONObject();
        // The list itself must not be null, because the for-each loop would throw; null elements
        // are skipped.
        for (CountdownTask countdownTask : countdownTasks) {
            if (countdownTask != null) {
                cdtObject.put(String.valueOf(countdownTask.getCountdownId()), "");
            }
        }
        JSONObject desired = new JSONObject();
        // When no countdown was cleared, cdt is left out entirely rather than sent as an empty
        // object.
        if (!cdtObject.isEmpty()) {
            desired.put("cdt", cdtObject);
        }
        desired.put("timer", timerObject);
        JSONObject stateContent = new JSONObject();
        stateContent.put("desired", desired);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", stateContent);
        return jsonObject.toString();
    }

    /**
     * 固件升级
     */
    public static String packageDeviceUpgrade() {
        // Same wrapper as packageDeviceReset, but with firmwave.update set to 1; parseUpgrade
        // reads that key from reported.
        JSONObject innerObject = new JSONObject();
        innerObject.put("update", 1);
        JSONObject firmwaveObject = new JSONObject();
        firmwaveObject.put("firmwave", innerObject);
        JSONObject desiredObject = new JSONObject();
        desiredObject.put("desired", firmwaveObject);
        JSONObject stateObject = new JSONObject();
        stateObject.put("state", desiredObject);
        return stateObject.toString();
    }

    /**
     * 打包功率
     */
    public static String packagePower(String power){
        // A flat object with no state wrapper; parsePower reads the same top-level key.
        JSONObject innerObject = new JSONObject();
        innerObject.put("power", power);
        return innerObject.toString();
    }

    /**
     * 打包safe标记
     */
    public static String packageSafe(String safe){
        // safe is sent as a string under state.desired.firmwave; parseSafe reads it back from
        // reported.
        JSONObject head = new JSONObject();
        head.put("safe", safe);
        JSONObject firmwave = new JSONObject();
        firmwave.put("firmwave", head);
        JSONObject desired = new JSONObject();
        desired.put("desired", firmwave);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", desired);
        return jsonObject.toString();
    }

    /**
     * 打包task成json
     */
    public static String packageTaskJson(String taskType, JSONObject object) {
        // Shared wrapper for the task builders: the object goes under taskType, inside desired,
        // inside state. Example: "cdt" with {"1":"x"} gives
        // {"state":{"desired":{"cdt":{"1":"x"}}}}.
        JSONObject head = new JSONObject();
        head.put(taskType, object);
        JSONObject desired = new JSONObject();
        desired.put("desired", head);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", desired);
        return jsonObject.toString();
    }

    /**
     * 打包ssid和pwd
     *
     * @param ssid wifi名称
     * @param pwd  wifi密码
     * @param rgn  区域
     * @param host 服务器地址
     * @param name 名称
     */
    public static String packageWiFiSsidPwd(String ssid, String pwd, String rgn, String host, String name) {
        // ssid and pwd are always written. rgn, host and name are added only when
        // StringUtils.isNotEmpty accepts them, so optional values are left out of the body instead
        // of being sent empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "199");
        jsonObject.put("ssid", ssid);
        jsonObject.put("pwd", pwd);
        if (StringUtils.isNotEmpty(rgn)) {
            jsonObject.put("rgn", rgn);
        }
        if (StringUtils.isNotEmpty(host)) {
            jsonObject.put("host", host);
        }
        if (StringUtils.isNotEmpty(name)) {
            jsonObject.put("name", name);
        }
        return jsonObject.toString();
    }

    /**
     * 解析新增倒计时任务
     */
    public static CountdownTask parseAddCountdownTask(String deviceCode, String json, String cdtId) {
        // The path is state.reported.cdt, and the requested cdtId is then looked up by
        // getCountdownTask. Returns null if any level or the id is missing, if the value is empty,
        // or if parsing throws.
        CountdownTask countdownTask = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject stateObject = jsonObject.getJSONObject("state");
            if (stateObject.containsKey("reported")) {
                JSONObject reportedObject = stateObject.getJSONObject("reported");
                if (reportedObject.containsKey("cdt")) {
                    JSONObject cdtObject = reportedObject.getJSONObject("cdt");
                    countdownTask = getCountdownTask(deviceCode, cdtId, cdtObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countdownTask;
    }

    /**
     * 解析BSSID
     */
    public static String parseBssid(String json) {
        // Returns "" rather than null when the key is missing or the text cannot be parsed.
        String code = "";
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("bssid")) {
                code = jsonObject.getString("bssid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 解析回传的code
     */
    public static String parseCode(String json) {
        // Like parseBssid, it returns the top-level code, or "" on absence or failure, so an empty
        // result cannot be told apart from a parse error.
        String code = "";
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("code")) {
                code = jsonObject.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 解析设备上线
     */
    public static boolean parseConnected(String json){
        // Reads state.reported.firmwave.connected. A false result covers missing levels, a missing
        // key and parse errors alike.
        boolean isConnected = false;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("connected")) {
                        isConnected = firmwave.getBoolean("connected");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * 解析content前端具体数据
     */
    public static DetectionEvent parseContent(String json) {
        // Reads content.deviceMark and its time, newsid and mark fields. A missing field reaches
        // DetectionEvent as null, while a missing content or deviceMark gives a null event.
        DetectionEvent mDetectionEvent = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("content")) {
                JSONObject content = jsonObject.getJSONObject("content");
                if (content.containsKey("deviceMark")) {
                    JSONObject contentJson = content.getJSONObject("deviceMark");
                    String time = contentJson.getString("time");
                    String newsid = contentJson.getString("newsid");
                    String mark = contentJson.getString("mark");
                    mDetectionEvent = new DetectionEvent(time, newsid, mark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDetectionEvent;
    }

    /**
     * 解析content中的familyShareType
     */
    public static int parseContentFamilyShareType(String json) {
        // -1 is the default for missing keys and for any parse failure.
        int familyShareType = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("content")) {
                JSONObject content = jsonObject.getJSONObject("content");
                if (content.containsKey("familyShareType")) {
                    familyShareType = content.getInteger("familyShareType");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return familyShareType;
    }

    /**
     * 解析插座设备上传的倒计时json
     */
    public static List<CountdownTask> parseCountdownTaskList(String deviceCode, String countdownsJson) {
        // Only the ids "0" and "1" are examined, and other keys are ignored. An id that is present
        // with an empty value is deleted from the database for this device instead of being
        // returned; an absent id leaves stored rows untouched.
        List<CountdownTask> countdownTaskList = new ArrayList<>();
        // Not wrapped in try/catch, so parse errors reach the caller; parseUpdateDB catches them
        // there.
        JSONObject json = JSON.parseObject(countdownsJson);
        if (json.containsKey("0")) {
            CountdownTask countdown0 = getCountdownTask(deviceCode, "0", json);
            if (countdown0 != null) {
                countdownTaskList.add(countdown0);
            } else {
                // Example: {"0":"","1":"1;1;60"} deletes countdown 0 here and returns a list
                // holding only countdown 1.
                DBHelper.getInstance().deleteCountdownByDeviceCodeAndCountdownId(deviceCode, Integer.valueOf("0"));
            }
        }
        if (json.containsKey("1")) {
            CountdownTask countdown1 = getCountdownTask(deviceCode, "1", json);
            if (countdown1 != null) {
                countdownTaskList.add(countdown1);
            } else {
                DBHelper.getInstance().deleteCountdownByDeviceCodeAndCountdownId(deviceCode, Integer.valueOf("1"));
            }
        }
        return countdownTaskList;
    }

    public static String parseDesired(String json) {
        try {
            // Returns the whole desired object as JSON text for the caller to parse further, or
            // null when desired is missing or parsing fails.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("desired")) {
                return state.getString("desired");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return null;
    }

    /**
     * 解析监控设备检测到的事件
     */
    public static DetectionEvent parseDetectionEvent(String json) {
        DetectionEvent mDetectionEvent = null;
        try {
            // responseInfo is read as a string and parsed again by parseContent, so the event is
            // read from responseInfo.content.deviceMark.
            JSONObject jsonObject = JSON.parseObject(json);
            mDetectionEvent = parseContent(jsonObject.getString("responseInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDetectionEvent;
    }

    /**
     * 解析家庭地址信息
     */
    public static FamilyAddressInfo parseFamilyAddressInfo(String json){
        FamilyAddressInfo familyAddressInfo = null;
        try{
            // Unlike the status-checked parsers, no status 200 check is made here; only the
            // model.familyAddressInfo path decides the result.
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("familyAddressInfo")) {
                    familyAddressInfo = JSON.parseObject(model.getString("familyAddressInfo"),FamilyAddressInfo.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return familyAddressInfo;
    }

    /**
     * 解析分组列表
     */
    public static void parseFamilyRoomInfo(String json){
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            // getInteger returns an Integer that is unboxed for the == 200 test. A missing status
            // therefore throws and is caught, and the database stays unchanged.
            if (jsonObject.getInteger("status") == 200 && jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("list")) {
                    List<FamilyRoomInfo> familyRoomInfoList = JSON.parseArray(model.getString("list"),FamilyRoomInfo.class);
                    Logger.d("--JsonParser--familyRoomInfoList = " + familyRoomInfoList);
                    // Delete followed by insert replaces the stored rooms as a whole. An empty or
                    // missing list leaves the old rows in place rather than clearing them.
                    if (!ListUtils.isEmpty(familyRoomInfoList)) {
                        DBHelper.getInstance().deleteFamilyRoomInfo();
                        DBHelper.getInstance().insertFamilyRoomInfoList(familyRoomInfoList);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("--JsonParser--parseFamilyRoomInfo Exception = " + e.toString());
        }
    }

    /**
     * 解析家庭分享设备列表
     */
    public static List<FamilyShareDeviceInfo> parseFamilyShareDeviceInfo(String json){
        List<FamilyShareDeviceInfo> familyShareDeviceInfoList = null;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            // Requires status 200 and model.shareDeviceInfo; in any other case the result is null,
            // not an empty list.
            if (jsonObject.getInteger("status") == 200 && jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("shareDeviceInfo")) {
                    familyShareDeviceInfoList = JSON.parseArray(model.getString("shareDeviceInfo"),FamilyShareDeviceInfo.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return familyShareDeviceInfoList;
    }

    /**
     * 解析家庭分享
     */
    public static FamilyShareInfo parseFamilyShareInfo(String json){
        FamilyShareInfo familyShareInfo = null;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.getInteger("status") == 200 && jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("familyShareInfo")) {
                    // This is the one place mapped with Gson instead of fastjson, so
                    // FamilyShareInfo is filled by Gson's field-mapping rules.
                    familyShareInfo = new Gson().fromJson(model.getString("familyShareInfo"),FamilyShareInfo.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("--Exception = " + e.toString());
        }
        return familyShareInfo;
    }

    public static int parseGatewayPublishToAddress(String json) {
        int address = 0;
        try {
            // resp is converted to bytes by ByteUtils.toBytes, and the bytes at offsets 10 and 11
            // are combined by ByteUtils.bytesToInt. An empty resp or any exception leaves the
            // result at 0.
            JSONObject jsonObject = JSON.parseObject(json);
            String resp = jsonObject.getString("resp");
            if (StringUtils.isNotEmpty(resp)) {
                byte[] respByte = ByteUtils.toBytes(resp);
                if (respByte.length > 10) {
                    address = ByteUtils.bytesToInt((int) respByte[10], (int) respByte[11]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return address;
    }

    public static byte[] parseGatewayPublishToByteArr(String json) {
        byte[] data = null;
        try {
            // Returns everything from offset 17 onward as a new array; for example, a 20-byte
            // frame gives 3 bytes, copied from offsets 17, 18 and 19. A frame of 17 bytes or fewer
            // gives null.
            JSONObject jsonObject = JSON.parseObject(json);
            String resp = jsonObject.getString("resp");
            if (StringUtils.isNotEmpty(resp)) {
                byte[] respByte = ByteUtils.toBytes(resp);
                if (respByte.length > 17) {
                    data = new byte[respByte.length - 17];
                    System.arraycopy(respByte, 17, data, 0, data.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return data;
    }

    public static byte parseGatewayPublishToCode(String json) {
        byte code = 0;
        try {
            // Returns the single byte at offset 14 of the converted resp. The result 0 also stands
            // for an empty resp or any exception, so a real 0 byte looks the same.
            JSONObject jsonObject = JSON.parseObject(json);
            String resp = jsonObject.getString("resp");
            if (StringUtils.isNotEmpty(resp)) {
                byte[] respByte = ByteUtils.toBytes(resp);
                if (respByte.length >= 14) {
                    code = respByte[14];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return code;
    }

    /**
     * 解析各种状态
     */
    public static GatewayShadowInfo parseGatewayShadow(String deviceCode, String json) {
        GatewayShadowInfo gatewayInfo = null;
        try {
            // The whole reported object is mapped onto GatewayShadowInfo; a message without
            // reported returns null.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                gatewayInfo = JSON.parseObject(state.getString("reported"), GatewayShadowInfo.class);
                JSONObject reported = state.getJSONObject("reported");
                // up is forced to 2 only when the key exists but its value is empty; an absent key
                // keeps whatever value the mapping produced.
                if (reported.containsKey("up") && TextUtils.isEmpty(reported.getString("up"))) {
                    gatewayInfo.setUp(2);
                }
                // deviceCode is not part of the message, so it is attached after mapping.
                gatewayInfo.setDeviceCode(deviceCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return gatewayInfo;
    }

    /**
     * 解析分组信息
     */
    public static FamilyRoomInfo parseGroupInfo(String json){
        FamilyRoomInfo familyRoomInfo = null;
        try{
            // No status check is made. The parsed room is stored in the database before it is
            // returned, so this call has a side effect even when the caller ignores the result.
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("smallGroupInfo")) {
                    familyRoomInfo = JSON.parseObject(model.getString("smallGroupInfo"),FamilyRoomInfo.class);
                    DBHelper.getInstance().insertFamilyRoomInfo(familyRoomInfo);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Logger.e("--JsonParser--parseGroupInfo Exception = " + e.toString());
        }
        return familyRoomInfo;
    }

    /**
     * 解析功率json
     */
    public static String parsePower(String json) {
        // Returns null, not "", when power is absent or parsing fails.
        String power = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("power")) {
                power = jsonObject.getString("power");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return power;
    }

    /**
     * 解析推送消息
     */
    public static int parsePushFamilyShareType(String json) {
        int mPushMessageTypeFamilyShareType = -1;
        try {
            // responseInfo is handed to parseContentFamilyShareType as text, so the type is read
            // from responseInfo.content.familyShareType; -1 means it was not found.
            JSONObject jsonObject = JSON.parseObject(json);
            mPushMessageTypeFamilyShareType = parseContentFamilyShareType(jsonObject.getString("responseInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPushMessageTypeFamilyShareType;
    }

    /**
     * 解析推送消息
     */
    public static int parsePushMessageType(String json) {
        int mPushMessageType = -1;
        try {
            // Here responseInfo is read with getJSONObject and its type key is taken directly. -1
            // covers a missing type, and a missing responseInfo ends in a caught
            // NullPointerException with the same -1.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject responseInfoObject = jsonObject.getJSONObject("responseInfo");
            if (responseInfoObject.containsKey("type")) {
                mPushMessageType = responseInfoObject.getInteger("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("--parsePushMessageType--Exception = " + e.getMessage());
        }
        return mPushMessageType;
    }

    /**
     * 解析reset
     *
     * @return -1表示没有reset数据
     */
    public static int parseReset(String json) {
        int reset = -1;
        try {
            // Same firmwave walk as isExistReset, but it returns the integer value instead of
            // presence.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("reset")) {
                        reset = firmwave.getInteger("reset");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reset;
    }

    /**
     * 解析分组信息
     */
    public static void parseRoomInfo(String json){
        try{
            // Void counterpart of parseGroupInfo that reads model.roomGroupingInfo; its only
            // effect is the database insert.
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("roomGroupingInfo")) {
                    FamilyRoomInfo familyRoomInfo = JSON.parseObject(model.getString("roomGroupingInfo"),FamilyRoomInfo.class);
                    DBHelper.getInstance().insertFamilyRoomInfo(familyRoomInfo);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Logger.e("--JsonParser--parseRoomInfo Exception = " + e.toString());
        }
    }

    /**
     * 解析safe状态
     */
    public static String parseSafe(String json){
        // An empty string, not null, is the default for a missing safe value or a parse error.
        String safe = "";
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("safe")) {
                        safe = firmwave.getString("safe");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return safe;
    }

    /**
     * 解析分享留言详情
     */
    public static ShareMessageDetails parseShareMessageDetails(String json){
        ShareMessageDetails shareMessageDetails = null;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            // Uses the same status 200 and model gate as the other server responses; any mismatch
            // gives null.
            if (jsonObject.getInteger("status") == 200 && jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("shareMesDetails")) {
                    shareMessageDetails = JSON.parseObject(model.getString("shareMesDetails"),ShareMessageDetails.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shareMessageDetails;
    }

    /**
     * 解析网络的返回值
     */
    public static int parseStatus(String json) {
        // 0 is returned both when status is absent and when parsing fails, so callers cannot tell
        // either case from a real status 0.
        int status = 0;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("status")) {
                status = jsonObject.getInteger("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 解析新增定时任务
     */
    public static TimedTask parseTimedTask(String deviceCode, String json, String timerId) {
        TimedTask timedTask = null;
        try {
            // The path is state.reported.timer, and the entry for timerId is built by
            // getTimerTask. Null covers a missing path, a missing id, an empty value or a thrown
            // exception.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject stateObject = jsonObject.getJSONObject("state");
            if (stateObject.containsKey("reported")) {
                JSONObject reportedObject = stateObject.getJSONObject("reported");
                if (reportedObject.containsKey("timer")) {
                    JSONObject cdtObject = reportedObject.getJSONObject("timer");
                    timedTask = getTimerTask(deviceCode, timerId, cdtObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timedTask;
    }

    private static List<TimedTask> parseTimedTaskList(String deviceCode, String timedTasksJson) {
        // Mirrors parseCountdownTaskList for timer ids "0" to "4": present entries are returned,
        // present but empty ones are deleted from the database, and absent ones are left alone.
        // Exceptions are not caught here.
        List<TimedTask> timedTaskList = new ArrayList<>();
        JSONObject json = JSON.parseObject(timedTasksJson);
        if (json.containsKey("0")) {
            TimedTask timed0 = getTimerTask(deviceCode, "0", json);
            if (timed0 != null) {
                timedTaskList.add(timed0);
            } else {
                DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceCode, Integer.valueOf("0"));
            }
        }
        if (json.containsKey("1")) {
            TimedTask timed1 = getTimerTask(deviceCode, "1", json);
            if (timed1 != null) {
                timedTaskList.add(timed1);
            } else {
                DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceCode, Integer.valueOf("1"));
            }
        }
        if (json.containsKey("2")) {
            TimedTask timed2 = getTimerTask(deviceCode, "2", json);
            if (timed2 != null) {
                timedTaskList.add(timed2);
            } else {
                DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceCode, Integer.valueOf("2"));
            }
        }
        if (json.containsKey("3")) {
            TimedTask timed3 = getTimerTask(deviceCode, "3", json);
            if (timed3 != null) {
                timedTaskList.add(timed3);
            } else {
                DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceCode, Integer.valueOf("3"));
            }
        }
        if (json.containsKey("4")) {
            TimedTask timed4 = getTimerTask(deviceCode, "4", json);
            if (timed4 != null) {
                timedTaskList.add(timed4);
            } else {
                DBHelper.getInstance().deleteTimedByDeviceCodeAndTimerId(deviceCode, Integer.valueOf("4"));
            }
        }
        return timedTaskList;
    }

    /**
     * 解析插座设备上传的数据
     */
    public static SmartSocketInfo parseUpdateDB(String deviceCode, String json) {
        SmartSocketInfo socketInfo = null;
        try {
            // Order matters: the socket row is saved first, then timers, then countdowns. If the
            // timer or countdown step throws, the earlier writes stay, and the socket info already
            // built is still returned.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    // The firmwave object is mapped onto SmartSocketInfo, given the deviceCode and
                    // written to the database right away.
                    socketInfo = JSON.parseObject(reported.getString("firmwave"), SmartSocketInfo.class);
                    socketInfo.setDeviceCode(deviceCode);
                    DBHelper.getInstance().insertSmartSocketInfoTable(socketInfo);
                }
                // When reported has no firmwave, an empty SmartSocketInfo without a deviceCode is
                // returned. The result is therefore non-null whenever reported exists and nothing
                // threw before this point.
                if (socketInfo == null) {
                    socketInfo = new SmartSocketInfo();
                }
                if (reported.containsKey("timer")) {
                    List<TimedTask> timedTaskList = parseTimedTaskList(deviceCode, reported.getString("timer"));
                    // parseTimedTaskList has already deleted the cleared slots, so this insert
                    // only adds the non-empty entries.
                    DBHelper.getInstance().insertTimedTaskList(timedTaskList);
                }
                if (reported.containsKey("cdt")) {
                    List<CountdownTask> countdownTaskList = parseCountdownTaskList(deviceCode, reported.getString("cdt"));
                    DBHelper.getInstance().insertCountdownTaskList(countdownTaskList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception = " + e.toString());
        }
        return socketInfo;
    }

    /**
     * 解析升级
     */
    public static int parseUpgrade(String json){
        int update = -1;
        try {
            // -1 means no update value was reported or the message could not be parsed.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("update")) {
                        update = firmwave.getInteger("update");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return update;
    }

    /**
     * 解析上报固件版本
     */
    public static String parseVer(String json){
        try {
            // Returns the version text directly from inside the walk; every other case falls
            // through to null.
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject state = jsonObject.getJSONObject("state");
            if (state.containsKey("reported")) {
                JSONObject reported = state.getJSONObject("reported");
                if (reported.containsKey("firmwave")) {
                    JSONObject firmwave = reported.getJSONObject("firmwave");
                    if (firmwave.containsKey("ver")) {
                        return firmwave.getString("ver");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析WeatherInfo
     */
    public static WeatherInfo parseWeatherInfo(String json) {
        WeatherInfo weatherInfo = null;
        try {
            // Only the first element of results is used, and any further elements are ignored.
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("results")) {
                JSONArray weatherArray = jsonObject.getJSONArray("results");
                if (weatherArray.size() > 0) {
                    JSONObject weatherObject = weatherArray.getJSONObject(0);
                    if (weatherObject.containsKey("now")) {
                        weatherInfo = JSON.parseObject(weatherObject.getString("now"), WeatherInfo.class);
                    }
                    // The city and fetch time are set only when location.name exists, and a
                    // WeatherInfo is created for them if now was missing. The time is in whole
                    // seconds, so 12,345 ms gives 12.
                    if (weatherObject.containsKey("location")) {
                        JSONObject location = weatherObject.getJSONObject("location");
                        if (location.containsKey("name")) {
                            if (weatherInfo == null) {
                                weatherInfo = new WeatherInfo();
                            }
                            weatherInfo.setTime(System.currentTimeMillis() / 1000);
                            weatherInfo.setCity(location.getString("name"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return weatherInfo;
    }

    /**
     * Reads model.meshAddress as text from a status-200 response; any other case, including a
     * parse error, gives null.
     */
    public static String parsemeshAddress(String json){
        String meshAddress = null;
        try{
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.getInteger("status") == 200 && jsonObject.containsKey("model")) {
                JSONObject model = jsonObject.getJSONObject("model");
                if (model.containsKey("meshAddress")) {
                    meshAddress = model.getString("meshAddress");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return meshAddress;
    }
}
