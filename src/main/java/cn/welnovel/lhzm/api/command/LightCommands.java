/*
 * Builds opcode-plus-parameter frames for single lights and hands each to the inherited
 * sendCommand, together with the mesh address and the pullNotify and haveResponse flags. Many
 * methods fix an opcode and a leading sub-command byte, then append caller values cut to their low
 * byte. A few derive bytes first: colour channels, the current date, split delay values and
 * remapped directions. The later methods forward to earlier ones, so several names yield
 * byte-identical frames. getInstance returns one shared instance, but the public constructor still
 * lets callers create more.
 */
package cn.welnovel.lhzm.api.command;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command2.CommandBase;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.DateUtils;

import java.util.Date;

public class LightCommands extends CommandBase{

    private static volatile LightCommands instance;

    public LightCommands() {

    }

    public static LightCommands getInstance(){
        if(instance == null){
            // Creation happens under the class lock, and instance is volatile, so a thread that
            // skips the lock still sees a fully built object.
            synchronized (LightCommands.class){
                if(instance == null)
                    instance = new LightCommands();
            }
        }
        return instance;
    }

    /**
     * 设置灯效
     * @param effect        效果值
     * @param interval      间隔时间
     * @param brightness    亮度
     * @param colors        颜色种类
     * @param pullNotify    是否使用推送通知
     * @param haveResponse  是否需要回复
     */
    public void sendLightBeltPattern(int meshAddress,int effect,int interval,int brightness,int r,int g,int b,int colors,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF8;
        // Ten parameter bytes: 0x01, effect, 0x01, interval, brightness, r, g, b, 0xff, colors.
        // Each int keeps only its low byte, so a brightness of 256 would go out as 0.
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x01,(byte)effect,
                (byte)0x01,(byte)interval,(byte)brightness,(byte)r,(byte)g,(byte)b,(byte)0xff,(byte)colors
        },pullNotify,haveResponse);
    }

    public void sendZoneCommand(int meshAddress,int length,int zone,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD7;
        // Parameters are 0x00, length, zone. sendGroupMembership uses the same 0xD7 opcode with a
        // leading 0x01, and sendGroupReset uses it with no parameters.
        sendCommand(meshAddress,(byte)opcode,new byte[]{0x00,(byte)length,(byte)zone},pullNotify,haveResponse);
    }

    public void sendTopLightReset(int meshAddress,int value,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF0;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{},pullNotify,haveResponse);
    }


    public void sendDeleteDynamicEntry(int meshAddress,int mac,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // Sub-command 0x28, then the index byte; MeshLightSender.deleteLightBeltDynamic and
        // sendModeParam build the same 0xD0 frame.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x28,(byte)mac},pullNotify,haveResponse);
    }

    public void sendTopLightDelete(int meshAddress,int sceneId,boolean pullNotify,boolean haveResponse){
        int opcode = 0xEE;
        // Uses the same 0xEE opcode as sendTopLightScene, but with 0x00 in place of its leading
        // 0x01 and only the scene id after it.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x00,(byte)sceneId},pullNotify,haveResponse);
    }

    public void sendLightMode(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xf8;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x00,(byte)mode},pullNotify,haveResponse);
    }

    public void sendLightSchedule(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF2;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x10,(byte)mode},pullNotify,haveResponse);
    }

    public void sendLightEffect(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF2;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x21,(byte)mode},pullNotify,haveResponse);
    }

    public void sendPowerState(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF5;
        int m = 0;
        // Values 0, 1 and 2 pass through unchanged; any other mode leaves m at 0, so mode 5 sends
        // the same byte as mode 0.
        switch (mode) {
            case 0:
                m = 0;
                break;
            case 1:
                m = 1;
                break;
            case 2:
                m = 2;
                break;
        }
        sendCommand(meshAddress,(byte)(opcode),new byte[]{(byte)m},pullNotify,haveResponse);
    }

    public void sendLightOff(int meshAddress, boolean pullNotify, boolean haveResponse) {
        int opcode = 0xC0;
        // Sends 0xC0 with no parameters; sendLightIdleMode and querySceneInfo use the same opcode
        // with a 0x10 prefix.
        sendCommand(meshAddress,(byte) opcode, new byte[]{}, pullNotify, haveResponse);
    }


    public void sendResetMesh(int meshAddress, boolean pullNotify, boolean haveResponse) {
        int opcode = 0xD0;
        // Empty 0xD0 frame, byte-identical to what sendLightOn, sendLightReset and sendLightStop
        // send.
        sendCommand(meshAddress,(byte) opcode, new byte[]{}, pullNotify, haveResponse);
    }

    public void sendLightBrightnessMode(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF8;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x04,(byte)mode},pullNotify,haveResponse);
    }


    public void sendLightBrightness(int meshAddress,int brightness,boolean pullNotify,boolean haveResponse){
        // Sends a single raw byte under 0xEF; sendLightValue carries a brightness the same way but
        // under 0xD2.
        int opcode = 0xEF;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{(byte)brightness},pullNotify,haveResponse);
    }

    public void sendColorTemperature(int meshAddress,int colorTemperature,boolean pullNotify,boolean haveResponse){
        int opcode = 0xE2;
        // Sub-command 0x05, then one byte; four alias methods further down route here unchanged.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x05,(byte)colorTemperature},pullNotify,haveResponse);
    }

    public void sendLightSceneTiming(int meshAddress,int delay,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // Four bytes: 0x2C, two zero bytes, then delay, so delays above 255 wrap (256 goes out as
        // 0).
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x2C,0x00,0x00,(byte)delay},pullNotify,haveResponse);
    }

    public void sendRgbColor(int meshAddress,int rgb,boolean pullNotify,boolean haveResponse){
        int opcode = 0xE2;
        // Color.red, green and blue each take one 8-bit channel of the packed ARGB int and drop
        // alpha, so 0xFF336699 goes out as 0x04, 0x33, 0x66, 0x99.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x04,(byte) Color.red(rgb),(byte) Color.green(rgb),(byte) Color.blue(rgb)},pullNotify,haveResponse);
    }

    public void sendLightSpeed(int meshAddress,int speed,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF1;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{(byte)speed},pullNotify,haveResponse);
    }

    public void sendLightCurve(int meshAddress,int curveState,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // Sub-command 0x27, then curveState; sendLightDefaultPreset reuses this with 249, which
        // goes out as byte 0xF9.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x27,(byte)curveState},pullNotify,haveResponse);
    }

    public void sendLightTimer(int meshAddress,int time,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF8;
        // Sub-command 0x02 here under 0xF8. sendLightDelay uses 0x03, sendLightBrightnessMode uses
        // 0x04 and sendLightMode uses 0x00.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x02,(byte)time},pullNotify,haveResponse);
    }

    public void sendLightDelay(int meshAddress,int delay,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF8;
        sendCommand(meshAddress,(byte)(opcode),new byte[]{0x03,(byte)delay},pullNotify,haveResponse);
    }

    public void sendLightBeltSegments(int meshAddress, int mode, int length,int dir,int pattern,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // Eight bytes: 0x25, mode, length, three zero bytes, dir, pattern. sendLightBeltCurve and
        // sendLightBeltDynamicPattern also open with 0x25 under 0xD0, but place different fields
        // after mode.
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x25,(byte)mode,(byte)length,(byte)0x00,(byte)0x00,(byte)0x00,(byte)dir,(byte)pattern
        },pullNotify,haveResponse);
    }

    public void sendLightBeltColorsFull(int meshAddress,int mode,int color1,int color2,int color3,int color4,int color5,int color6,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // color1 is sent last, after color2 to color6, so colours 1 to 6 go out as 0x23, mode, 2,
        // 3, 4, 5, 6, 1.
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x23,(byte)mode,
                (byte)color2,(byte)color3,(byte)color4,(byte)color5,(byte)color6,(byte)color1
        },pullNotify,haveResponse);
    }

    public void sendLightBeltRatio(int meshAddress,int length,int ratio,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x26,(byte)length,(byte)ratio
        },pullNotify,haveResponse);
    }

    public void sendGroupReset(int meshAddress,boolean pullNotify, boolean haveResponse){
        int opcode = 0xD7;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendResetLightFlags(int meshAddress,boolean pullNotify,boolean haveResponse){
        int opcode = 0xE8;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendLightPower(int meshAddress,boolean pullNotify,boolean haveResponse){
        // Empty 0xFC frame; sendLightAlarm uses the same opcode with a ten-byte body.
        int opcode = 0xFC;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendLightOn(int meshAddress,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendLightTimeSync(int meshAddress,boolean pullNotify,boolean haveResponse){
        // Reads the clock once, so every field comes from the same instant; DateUtils decides how
        // each field is numbered.
        Date d = new Date();
        int year = DateUtils.getYear(d);
        int month = DateUtils.getMonth(d);
        int day = DateUtils.getDay(d);
        int hour = DateUtils.getHour(d);
        int minute = DateUtils.getMinute(d);
        int second = DateUtils.getSecond(d);

        // The year needs two bytes, so ByteUtils.shortToBytes packs it as a short and places it
        // first. Month, day, hour, minute and second follow as one byte each.
        byte[] year_b = ByteUtils.shortToBytes((short) year);
        sendCommand(meshAddress,(byte)0xE4,new byte[]{
                year_b[0],year_b[1],(byte)month,(byte)day,(byte)hour,(byte)minute,(byte)second
        },pullNotify,haveResponse);
    }

    public void sendLightDefaultPreset(int meshAddress, boolean pullNotify, boolean haveResponse){
        // Fixed value 249, sent as 0xD0 with 0x27, 0xF9.
        sendLightCurve(meshAddress,249,pullNotify,haveResponse);
    }

    public void sendLightReset(int meshAddress,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendGroupMembership(int meshAddress,int linkMode,int groupAddress,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD7;
        // Three bytes: 0x01, linkMode, groupAddress; a group address above 255 keeps only its low
        // byte.
        sendCommand(meshAddress,(byte)opcode,new byte[]{(byte)0x01,(byte)linkMode,(byte)groupAddress},pullNotify,haveResponse);
    }

    public void sendLightIdleMode(int meshAddress,int mode,boolean pullNotify,boolean haveResponse){
        int opcode = 0xC0;
        // Gives the same frame as querySceneInfo when mode equals the scene id.
        sendCommand(meshAddress,(byte)opcode,new byte[]{(byte)0x10,(byte)mode},pullNotify,haveResponse);
    }

    public void sendLightStop(int meshAddress,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        sendCommand(meshAddress,(byte)opcode,new byte[]{},pullNotify,haveResponse);
    }

    public void sendLightBeltDelay(int meshAddress,int segment,int expected,int loop,int delay,boolean pullNotify,boolean haveResponse){
        int opcode = 0xF0;
        // Stays null unless the delay exceeds 64800; its null test then picks between the two byte
        // layouts below.
        byte[] dBytes = null;
        // 超出部分单独放在后两个字节
        if (delay > 64800) {
            dBytes = ByteUtils.toBytes(delay - 64800);
            delay = 64800;
        }
        // Delay 1000 gives 0x00, 0x00, then the first two bytes of toBytes(1000). Delay 70000
        // gives the first two bytes of toBytes(64800), then the first two of toBytes(5200).
        // expected fills two adjacent bytes before loop.
        byte[] d2Bytes = ByteUtils.toBytes(delay);
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x01,(byte)segment,(byte)expected,(byte)expected,(byte)loop,
                dBytes == null ? 0x00 : d2Bytes[0],
                dBytes == null ? 0x00 : d2Bytes[1],
                dBytes == null ? d2Bytes[0] : dBytes[0],
                dBytes == null ? d2Bytes[1] : dBytes[1],
        },pullNotify,haveResponse);
    }

    public void sendLightBeltCurve(int meshAddress,int mode,int wave,int time0,int time1,int time2,int count,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x25,(byte)mode,(byte)wave,(byte)time0,(byte)time1,(byte)time2,(byte)0x00,(byte)count
        },pullNotify,haveResponse);
    }

    public void sendLightBeltDynamicPattern(int meshAddress,int mode,int direction,int dynamic,int color,boolean gradient,boolean pullNotify,boolean haveResponse){
        int opcode = 0xD0;
        // Directions 1 to 3 and 7 to 9 reduce to a base of 1 to 3, plus 6 when gradient is set.
        // Direction 2 with gradient becomes 8, and direction 8 without it becomes 2. Any other
        // direction, such as 5, passes through unchanged.
        if (direction == 1) {
            if (gradient) {
                direction = 7;
            } else {
                direction = 1;
            }
        } else if (direction == 2) {
            if (gradient) {
                direction = 8;
            } else {
                direction = 2;
            }
        } else if (direction == 3) {
            if (gradient) {
                direction = 9;
            } else {
                direction = 3;
            }
        } else if (direction == 7) {
            if (!gradient) {
                direction = 1;
            }
        } else if (direction == 8) {
            if (!gradient) {
                direction = 2;
            }
        } else if (direction == 9) {
            if (!gradient) {
                direction = 3;
            }
        }

        // Only the first two bytes of ByteUtils.toBytes(color) are sent, after 0x25, mode, 0xff,
        // direction and dynamic.
        byte[] cBytes = ByteUtils.toBytes(color);
        sendCommand(meshAddress,(byte)opcode,new byte[]{
                (byte)0x25,(byte)mode,(byte)0xff,(byte)direction,(byte)dynamic,
                cBytes[0],
                cBytes[1]
        },pullNotify,haveResponse);
    }

    public void sendTopLightScene(int meshAddress,int mode,int frequency,int r,int g,int b,int fadeDuration,int sceneId,boolean pullNotify,boolean haveResponse){
        int opcode = 0xEE;
        // Eight bytes: 0x01, mode, frequency, r, g, b, fadeDuration, sceneId.
        // MeshLightSender.sendTopLightAddScene builds the same frame.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{
                (byte)0x01,
                (byte)mode,(byte)frequency,(byte)r,(byte)g,(byte)b,
                (byte)fadeDuration,(byte)sceneId
        },pullNotify,haveResponse);
    }

    public void sendLightAlarm(int meshAddress,boolean enable,int mode,int color,int schedule0,int schedule1,boolean pullNotify,boolean haveResponse){
        int opcode = 0xFC;
        // Ten bytes: fixed 0x01, 0xff, 0xC9, then enable as 1 or 0, mode, color, the two schedule
        // bytes and two trailing zeros.
        sendCommand(meshAddress,(byte)(opcode),new byte[]{
                (byte)0x01,(byte)0xff,(byte)0xC9,(byte)(enable ? 1 : 0),(byte)mode,(byte)color,
                (byte)schedule0,(byte)schedule1,(byte)0x00,(byte)0x00
        },pullNotify,haveResponse);
    }

    public void sendGlobalRgb(int rgb,int param0,int param1){
        // Always addressed to 0xffff with pullNotify and haveResponse off. The colour sits in
        // bytes four to six, after 0x29 and two zeros, with param0 and param1 last.
        sendCommand(0xffff,(byte)0xD0,new byte[]{
                (byte)0x29, (byte)0x00,(byte)0x00,(byte)Color.red(rgb),(byte)Color.green(rgb),(byte)Color.blue(rgb), (byte)param0,(byte)param1
        },false,false);
    }

    public void turnOn(int meshAddress, boolean pullNotify, boolean haveResponse) {
        // turnOn and turnOff differ only in the first parameter byte, 0x01 versus 0x00.
        sendCommand(meshAddress, (byte) 0xD0, new byte[]{0x01, 0x00, 0x00}, pullNotify, haveResponse);
    }

    public void turnOff(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendCommand(meshAddress, (byte) 0xD0, new byte[]{0x00, 0x00, 0x00}, pullNotify, haveResponse);
    }

    public void sendLightEnable(int meshAddress, boolean pullNotify, boolean haveResponse) {
        // Forwards to turnOn, giving 0xD0 with 0x01, 0x00, 0x00.
        turnOn(meshAddress, pullNotify, haveResponse);
    }

    /** Brightness 0-100 (the gateway's "mode value" frame). */
    public void sendLightValue(int meshAddress, int brightness, boolean pullNotify, boolean haveResponse) {
        // No range check here; the int is cut to its low byte, so 300 goes out as 44.
        sendCommand(meshAddress, (byte) 0xD2, new byte[]{(byte) brightness}, pullNotify, haveResponse);
    }

    public void sendWhiteBrightness(int meshAddress, int brightness, boolean pullNotify, boolean haveResponse) {
        // This and sendBrightnessDrag both forward to sendLightValue, so they send the same 0xD2
        // frame.
        sendLightValue(meshAddress, brightness, pullNotify, haveResponse);
    }

    public void sendBrightnessDrag(int meshAddress, int brightness, boolean pullNotify, boolean haveResponse) {
        sendLightValue(meshAddress, brightness, pullNotify, haveResponse);
    }

    /** Colour temperature 0-100 (the gateway's "level" frame). */
    public void sendLightLevel(int meshAddress, int level, boolean pullNotify, boolean haveResponse) {
        // This and the next three methods all forward to sendColorTemperature, giving 0xE2 with
        // 0x05 and the value.
        sendColorTemperature(meshAddress, level, pullNotify, haveResponse);
    }

    public void sendTemperature(int meshAddress, int temperature, boolean pullNotify, boolean haveResponse) {
        sendColorTemperature(meshAddress, temperature, pullNotify, haveResponse);
    }

    public void setColorTemperature(int meshAddress, int temperature, boolean pullNotify, boolean haveResponse) {
        sendColorTemperature(meshAddress, temperature, pullNotify, haveResponse);
    }

    public void sendBrightnessRelease(int meshAddress, int temperature, boolean pullNotify, boolean haveResponse) {
        sendColorTemperature(meshAddress, temperature, pullNotify, haveResponse);
    }

    /** Colour and brightness in one frame, for a light that is off or not showing colour. */
    public void sendColorValue(int meshAddress, int rgb, int brightness, boolean pullNotify, boolean haveResponse) {
        // Same opcode and leading 0x01 as sendTopLightScene. The mode slot holds 0x00, brightness
        // takes the frequency slot, and the fade and scene-id slots hold zeros.
        sendCommand(meshAddress, (byte) 0xEE, new byte[]{0x01, 0x00, (byte) brightness, (byte) Color.red(rgb), (byte) Color.green(rgb),
                (byte) Color.blue(rgb), 0x00, 0x00}, pullNotify, haveResponse);
    }

    /** Asks the light for its state (answered by the 0xDC state report). */
    public void sendStatusQuery(int meshAddress, boolean pullNotify, boolean haveResponse) {
        // This and the next four methods all forward unchanged to the inherited sendStatusRequest.
        sendStatusRequest(meshAddress, pullNotify, haveResponse);
    }

    public void sendQueryState(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendStatusRequest(meshAddress, pullNotify, haveResponse);
    }

    public void sendRequestStatus(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendStatusRequest(meshAddress, pullNotify, haveResponse);
    }

    public void sendStateQuery(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendStatusRequest(meshAddress, pullNotify, haveResponse);
    }

    public void sendLightRefresh(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendStatusRequest(meshAddress, pullNotify, haveResponse);
    }

    public void sendSyncTime(int meshAddress, boolean pullNotify, boolean haveResponse) {
        // Alias of sendLightTimeSync, sending the current clock.
        sendLightTimeSync(meshAddress, pullNotify, haveResponse);
    }

    /** Asks for the light's timers (ids 0: all), each answered by a 0xF9 timer record. */
    public void queryAlarmTimer(int meshAddress, int ids, boolean pullNotify, boolean haveResponse) {
        // Only the low byte of ids is sent.
        sendCommand(meshAddress, (byte) 0xE6, new byte[]{(byte) ids}, pullNotify, haveResponse);
    }

    /** Asks for a scene, answered by a 0xC1 scene record. */
    public void querySceneInfo(int meshAddress, int sceneId, boolean pullNotify, boolean haveResponse) {
        sendCommand(meshAddress, (byte) 0xC0, new byte[]{0x10, (byte) sceneId}, pullNotify, haveResponse);
    }

    /** Saves a scene (the layout of sendTopLightScene): colour (r, g, b) when any is set, else white at this temperature. */
    public void setSceneInfo(int meshAddress, int sceneId, int brightness, int r, int g, int b, int temperature, int mode,
                             boolean pullNotify, boolean haveResponse) {
        sendCommand(meshAddress, (byte) 0xEE, new byte[]{0x01, (byte) sceneId, (byte) brightness, (byte) r, (byte) g, (byte) b,
                (byte) temperature, (byte) mode}, pullNotify, haveResponse);
    }

    /** Asks for the power-on state, answered by 0xFB [0xA5, type, lum, rgb lum, r, g, b, cct]. */
    public void queryPowerState(int meshAddress, boolean pullNotify, boolean haveResponse) {
        // Shares opcode 0xFA with sendLightState and differs only in sending no parameters.
        sendCommand(meshAddress, (byte) 0xFA, new byte[]{}, pullNotify, haveResponse);
    }

    /** Sets the power-on state; the light answers as to queryPowerState. */
    public void sendLightState(int meshAddress, int type, int cct, int brightness, int rgbBrightness, int r, int g, int b,
                               boolean pullNotify, boolean haveResponse) {
        // cct is second in the argument list but goes out as the last byte, after type,
        // brightness, rgbBrightness and the three colour bytes.
        sendCommand(meshAddress, (byte) 0xFA, new byte[]{(byte) type, (byte) brightness, (byte) rgbBrightness, (byte) r,
                (byte) g, (byte) b, (byte) cct}, pullNotify, haveResponse);
    }

}
