/*
 * Sends light commands either over the local mesh or as cloud messages. Each public sender first
 * calls isMeshUsable, which needs both the global AppSettings flag and the caller's useMesh. If
 * that passes, the call goes to MeshLightSender or TelinkLightService and returns. Otherwise, and
 * only when useCloud is set, the sender builds an opcode and parameter bytes and calls
 * sendMessage. sendMessage wraps those bytes into a JSON object holding a single "req" string via
 * buildPayload, and publishes it once per topic from listEnabledTopics. When both flags are false
 * nothing is sent; the static key and header arrays are only read, and are prefixed to every
 * frame.
 */
package cn.welnovel.lhzm.api.gateway;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.MeshLightSender;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.library.util.LogUtil;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GatewayCommand {

    private static byte[] key = new byte[]{};
    /**
     * Two zero bytes placed between the nonce and the address in every frame.
     */
    private static byte[] header = new byte[]{0, 0};

    // Pads the parameters with zeros up to 10 bytes
    private static byte[] padBytes(byte[] raw) {
        // Arrays of 10 bytes or more come back unchanged, not truncated; for example, four
        // parameter bytes get six zeros appended and end up as 10.
        int count = 10 - raw.length;
        byte[] pad;
        if (count > 0) {
            pad = new byte[count];
            for (int i = 0; i < count; i++) {
                pad[i] = 0;
            }
            return MeshDeviceUtils.concat(raw, pad);
        }
        return raw;
    }

    /**
     * A new Random each call gives three bytes in 0..99, so two identical commands still produce
     * different payloads.
     */
    private static byte[] randomBytes() {
        Random random = new Random();
        byte[] tail = new byte[3];
        for (int i = 0; i < tail.length; i++) {
            tail[i] = (byte) random.nextInt(100);
        }
        return tail;
    }

    public static void sendColorTemp(int meshAddress, int r, int g, int b, int brightness, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendColorTemp(meshAddress, r, g, b, brightness);
            return;
        }
        // useCloud is read only when the mesh path was not taken, so the mesh wins when both are
        // enabled.
        if(useCloud){
            byte[] brightnessBytes = ByteUtils.intToBytes(brightness);
            // Only indexes 0 and 1 of ByteUtils.intToBytes are sent; which bytes of the int those
            // are depends on ByteUtils. (byte)208 has the same bit pattern as (byte)-48, so this
            // opcode byte matches the one in sendColorParams.
            GatewayCommand.sendMessage((byte)208, meshAddress, new byte[]{37, (byte)r, (byte)-1, (byte)g, (byte)b, brightnessBytes[0], brightnessBytes[1]});
        }
    }

    public static void sendRgbColor(int meshAddress, int color, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendRgbColor(meshAddress, color, true);
            return;
        }
        if(useCloud){
            // Color.red/green/blue take the 0..255 channels of the packed colour and drop alpha;
            // the byte cast keeps the bit pattern, so 255 is stored as -1.
            GatewayCommand.sendMessage((byte)226, meshAddress, new byte[]{4, (byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color)});
        }
    }

    public static void sendGetStatus(int meshAddress, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendGetStatus(meshAddress);
            return;
        }
        if(useCloud){
            GatewayCommand.sendMessage((byte)208, meshAddress, new byte[0]);
        }
    }

    public static void sendResetDevice(int meshAddress, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendResetDevice(meshAddress);
            return;
        }
        if(useCloud){
            GatewayCommand.sendMessage((byte)-46, meshAddress, new byte[0]);
        }
    }

    public static void sendKickOut(int meshAddress, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendKickOut(meshAddress);
            return;
        }
        if(useCloud){
            GatewayCommand.sendMessage((byte)208, meshAddress, new byte[0]);
        }
    }

    public static void sendRestart(int meshAddress, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendRestart(meshAddress);
            return;
        }
        if(useCloud){
            GatewayCommand.sendMessage((byte)208, meshAddress, new byte[0]);
        }
    }

    public static void sendTimeSync(int meshAddress, boolean useMesh, boolean useCloud) {
        if(GatewayCommand.isMeshUsable(useMesh)) {
            MeshLightSender.sendTimeSync(meshAddress);
            return;
        }
        if(useCloud){
            // Every field is read from one Date, so the parts all describe the same instant.
            Date date = new Date();
            int year = DateUtils.getYear(date);
            int month = DateUtils.getMonth(date);
            int day = DateUtils.getDay(date);
            int hour = DateUtils.getHour(date);
            int minute = DateUtils.getMinute(date);
            int second = DateUtils.getSecond(date);
            // The year is narrowed to a short and split into two bytes; each other field is
            // narrowed to one byte, giving 7 bytes that padBytes extends to 10.
            byte[] byteYear = ByteUtils.shortToBytes((short)year);
            byte[] time对时 = new byte[]{byteYear[0], byteYear[1], (byte)month, (byte)day, (byte)hour, (byte)minute, (byte)second};
            GatewayCommand.sendMessage((byte)228, meshAddress, time对时);
        }
    }

    /**
     * The payload is built once, before the loop, so every region receives the same nonce. If no
     * region is enabled the loop does nothing and no error is raised.
     */
    public static void sendMessage(byte opCode, int meshAddress, byte[] params) {
        List<String> topicList = GatewayCommand.listEnabledTopics();
        String sendMessage = GatewayCommand.buildPayload(opCode, meshAddress, params);
        for (String topic : topicList) {
            if (!StringUtils.isNotEmpty(topic) || !StringUtils.isNotEmpty(sendMessage)) continue;
            // Integer.toHexString widens the byte with sign extension, so opcode (byte)208 is
            // logged as "ffffffd0".
            LogUtil.logError("GatewayClient---sendCode:" + Integer.toHexString(opCode) + "---topic:" + topic + "---address:" + meshAddress + "---sendMessage:" + sendMessage + "---sendParams:" + Arrays.toString(params));
            IotControlSingleton.getInstance().sendCommand(topic, sendMessage, 2);
        }
    }

    public static void sendModeValue(int meshAddress, int modeValue, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendModeValue(meshAddress, modeValue);
            return;
        } else if (useCloud) {
            // The (byte) casts in these senders keep only the low 8 bits, so 300 is sent as 44.
            GatewayCommand.sendMessage((byte) -46, meshAddress, new byte[]{(byte) modeValue});
        }
    }

    public static void sendLevel(int meshAddress, int levelValue, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendLevel(meshAddress, levelValue);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -30, meshAddress, new byte[]{5, (byte) levelValue});
        }
    }

    public static void sendDelayMode(int meshAddress, int value, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendDelayMode(meshAddress, value);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -18, meshAddress, new byte[]{0, (byte) value});
        }
    }

    // Frame: key, random nonce, header, address, opcode frame, parameters padded to 10 bytes
    private static String buildPayload(byte code, int address, byte[] params) {
        // Byte layout after the key: 3 nonce, 2 header, 2 address, 3 frame, and then the
        // parameters. For parameters of at most 10 bytes, that part is always 3+2+2+3+10 = 20
        // bytes.
        byte[] random = randomBytes();
        // Narrowing to short keeps the low 16 bits of the address; the byte order comes from
        // ByteUtils.shortToBytes.
        byte[] addressBytes = ByteUtils.shortToBytes((short)address);
        // The opcode is followed by the fixed bytes 17 and 2 in every cloud frame.
        byte[] frame = new byte[]{code, 17, 2};
        byte[] payload = MeshDeviceUtils.concat(GatewayCommand.key, random, GatewayCommand.header, addressBytes, frame, GatewayCommand.padBytes(params));
        // The bytes are turned into text by StringUtils.encodeBytes, and that text becomes the
        // only "req" entry of the JSON.
        String req = StringUtils.encodeBytes(payload);
        JSONObject root = new JSONObject();
        root.put("req", req);
        return root.toJSONString();
    }

    public static void sendCommandE8(int meshAddress, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendCommandE8(meshAddress);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -24, meshAddress, new byte[0]);
        }
    }

    public static void sendSwitchMode(int meshAddress, int type, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendSwitchMode(meshAddress, type);
            return;
        } else if (useCloud){
            GatewayCommand.sendMessage((byte) -17, meshAddress, new byte[]{(byte) type});
        }
    }

    public static void sendColorParams(int meshAddress, int value1, int value2, int value3, int value4, int value5, int value6, int value7, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendColorParams(meshAddress, value1, value2, value3, value4, value5, value6, value7);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -48, meshAddress,
                    new byte[]{37, (byte) value1, (byte) value2, (byte) value3, (byte) value4, (byte) value5, (byte) value6, (byte) value7});
        }
    }

    public static void sendRefresh(int meshAddress, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendRefresh(meshAddress);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -29, meshAddress, new byte[0]);
        }
    }

    /**
     * Builds one publish topic for each entry of the shared AwsTopicUtil.regionFlags map whose
     * flag is true and whose region key is non-empty; the topic order follows the map's iteration
     * order.
     */
    private static List<String> listEnabledTopics() {
        List<String> topicList = new ArrayList<String>();
        for (Map.Entry<String, Boolean> item : AwsTopicUtil.regionFlags.entrySet()) {
            if (item.getValue().booleanValue()) {
                String region = item.getKey();
                if (StringUtils.isNotEmpty(region)) {
                    topicList.add(AwsTopicUtil.gatewayAppPubTopic(region));
                }
            }
        }
        return topicList;
    }

    // ─── Segment ────────────────────────────────────────────────────────────────

    public static void sendSegment(int meshAddress, int value, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendSegment(meshAddress, value);
            return;
        }
        if (useCloud) {
            byte segByte;
            // Values 1 and 2 pass through; any other value (0, 3 or -1) becomes 0, so the cloud
            // byte is always 0, 1 or 2. The mesh path gets the raw value.
            switch (value) {
                case 1:
                    segByte = 1;
                    break;
                case 2:
                    segByte = 2;
                    break;
                default:
                    segByte = 0;
                    break;
            }
            GatewayCommand.sendMessage((byte) 245, meshAddress, new byte[]{segByte});
        }
    }

    public static void sendTimedCommand(int meshAddress, int key, int sourceAddress, int task, boolean useMesh, boolean useCloud) {
        // Delegates with operation 1 and value 0; task is narrowed to one byte.
        sendDelayedCommand(meshAddress, 1, key, sourceAddress, (byte) task, 0, useMesh, useCloud);
    }

    public static void sendFactoryReset(int meshAddress, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendFactoryReset(meshAddress);
            return;
        } else if (useCloud){
            GatewayCommand.sendMessage((byte) -41, meshAddress, new byte[0]);
        }
    }

    /**
     * Gate used by every sender: the global AppSettings switch and the per-call flag must both be
     * true.
     */
    public static boolean isMeshUsable(boolean enabled) {
        return AppSettings.isEnabled() && enabled;
    }

    public static void sendTimedOn(int meshAddress, int key, int sourceAddress, int value, boolean useMesh, boolean useCloud) {
        // Same frame as sendTimedCommand, but with task fixed at 9 and the caller's value.
        sendDelayedCommand(meshAddress, 1, key, sourceAddress, (byte) 9, value, useMesh, useCloud);
    }

    public static void sendModeParam(int meshAddress, int value, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendModeParam(meshAddress, value);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -48, meshAddress, new byte[]{40, (byte) value});
        }
    }

    // The extra values are not sent
    public static void sendScheduleCommand(int meshAddress, int value1, int value2, int value3, int value4, boolean useMesh, boolean useCloud) {
        // The cloud frame carries ten zero parameter bytes after padding; the mesh path passes an
        // empty array to TelinkLightService.
        dispatchCommand((byte) -18, meshAddress, new byte[0], useMesh, useCloud);
    }

    public static void sendScheduleData(int meshAddress, int value1, int value2, int value3, int value4, int value5, int value6, int value7, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendScheduleData(meshAddress, value1, value2, value3, value4, value5, value6, value7);
            return;
        } else if (useCloud) {
            GatewayCommand.sendMessage((byte) -18, meshAddress,
                    new byte[]{1, (byte) value1, (byte) value2, (byte) value3, (byte) value4, (byte) value5, (byte) value6, (byte) value7});
        }
    }

    public static void sendOpen(int meshAddress, boolean useMesh, boolean useCloud) {
        if (isMeshUsable(useMesh)) {
            MeshLightSender.sendOpen(meshAddress);
            return;
        } else if (useCloud){
            GatewayCommand.sendMessage((byte) -20, meshAddress, new byte[0]);
        }
    }

    /**
     * Six parameter bytes: operation, key, two bytes of sourceAddress from ByteUtils.intToBytes,
     * task, and value. For example, sendDelayedDefault(addr, 3, src, ...) gives {1, 3, src[0],
     * src[1], 18, 0}. The frame goes through dispatchCommand, so the mesh path sends these same
     * bytes rather than calling MeshLightSender.
     */
    public static void sendDelayedCommand(int meshAddress, int operation,  int key,int sourceAddress, byte task, int value, boolean useMesh, boolean useCloud) {
        byte[] addressBytes = ByteUtils.intToBytes(sourceAddress);
        dispatchCommand((byte) -20, meshAddress, new byte[]{(byte) operation, (byte) key, addressBytes[0], addressBytes[1], task, (byte) value}, useMesh, useCloud);
    }

    public static void sendDelayedDefault(int meshAddress, int key, int sourceAddress, boolean useMesh, boolean useCloud) {
        // Same frame with task fixed at 18 and value 0.
        sendDelayedCommand(meshAddress, 1, key, sourceAddress, (byte) 18, 0, useMesh, useCloud);
    }

    public static void sendModeDelayed(int meshAddress, int key, int sourceAddress, int task, int value, boolean useMesh, boolean useCloud) {
        sendDelayedCommand(meshAddress, 1, key, sourceAddress, (byte) task, value, useMesh, useCloud);
    }

    // Delays above 64800 are split into a first part of 64800 and the remainder
    public static void sendDelayCommand(int meshAddress, int countdownId, int onoffType, int time, boolean useMesh, boolean useCloud) {
        byte delayLast = (byte) onoffType;
        int delay2;
        byte isDelay2;
        // Trace: time 70000 gives delay2 = 70000 % 64800 = 5200, time = 64800, isDelay2 = 0, and
        // onoffType in delayLast. Time 1000 instead puts onoffType in isDelay2 and leaves
        // delayLast and delay2 at 0. 64800 fits in two unsigned bytes.
        if (time > 64800) {
            delay2 = time % 64800;
            time = 64800;
            isDelay2 = 0;
        } else {
            isDelay2 = delayLast;
            delay2 = 0;
            delayLast = 0;
        }
        Logger.d("---delay = " + time + ", delay2 = " + delay2);
        byte[] delayByte = ByteUtils.intToBytes(time);
        byte[] delayByte2 = ByteUtils.intToBytes(delay2);
        Logger.d("--Arrays.toString(delayByte2) = " + Arrays.toString(delayByte2));
        // Nine parameter bytes: 1, countdownId, 0, isDelay2, delayLast, two bytes of time, and two
        // bytes of delay2.
        dispatchCommand((byte) -16, meshAddress, new byte[]{1, (byte) countdownId, 0, isDelay2, delayLast, delayByte[0], delayByte[1],
                delayByte2[0], delayByte2[1]}, useMesh, useCloud);
    }

    /**
     * Unlike most public senders, the mesh path hands the raw opcode and parameters to
     * TelinkLightService.sendCommandNoResponse, so mesh and cloud carry identical bytes.
     */
    private static void dispatchCommand(byte code, int address, byte[] params, boolean useMesh, boolean useCloud) {
        if (GatewayCommand.isMeshUsable(useMesh)) {
            TelinkLightService.getInstance().sendCommandNoResponse(code, address, params);
            return;
        }
        if (useCloud) {
            GatewayCommand.sendMessage(code, address, params);
        }
    }

    // ─── Scene frames (the layouts of LightCommands) ───────────────────────────────

    /** Asks for the light's clock (answered 0xE9). */
    public static void sendDelete(int meshAddress, boolean useMesh, boolean useCloud) {
        // Uses the same opcode as sendCommandE8, but with one parameter byte instead of none.
        dispatchCommand((byte) -24, meshAddress, new byte[]{0x10}, useMesh, useCloud);
    }

    /** Drops the dynamic colours kept for this scene. */
    public static void sendValue40(int meshAddress, int sceneId, boolean useMesh, boolean useCloud) {
        dispatchCommand((byte) -48, meshAddress, new byte[]{40, (byte) sceneId}, useMesh, useCloud);
    }

    /** One colour block of a dynamic scene. */
    public static void sendPacketFrame8(int meshAddress, int sceneId, int index, int r, int g, int b, int value, int brightness,
                                        boolean useMesh, boolean useCloud) {
        // Eight parameter bytes led by 37; each call sends one indexed colour block, so a scene
        // with several colours needs one call per index.
        dispatchCommand((byte) -48, meshAddress, new byte[]{37, (byte) sceneId, (byte) index, (byte) r, (byte) g, (byte) b,
                (byte) value, (byte) brightness}, useMesh, useCloud);
    }

    /** Saves a scene: colour (r, g, b) or white at cct; colours is the dynamic colour count (0: none). */
    public static void sendPacketFrame(int meshAddress, int sceneId, int brightness, int r, int g, int b, int cct, int colours,
                                       boolean useMesh, boolean useCloud) {
        // Eight parameter bytes led by 1, with the same opcode as sendScheduleData.
        dispatchCommand((byte) -18, meshAddress, new byte[]{1, (byte) sceneId, (byte) brightness, (byte) r, (byte) g, (byte) b,
                (byte) cct, (byte) colours}, useMesh, useCloud);
    }

    /** Loads a saved scene. */
    public static void sendRefresh(int meshAddress, int sceneId, boolean useMesh, boolean useCloud) {
        // Uses the same opcode byte as sendSwitchMode, but always goes through dispatchCommand.
        dispatchCommand((byte) -17, meshAddress, new byte[]{(byte) sceneId}, useMesh, useCloud);
    }

    /** Saves the scene a switch-panel key loads. */
    public static void sendEmptyFrame(int meshAddress, int sceneId, int brightness, int rgb, int cct, boolean useMesh, boolean useCloud) {
        // Splits the packed rgb into channels and passes 0 dynamic colours.
        sendPacketFrame(meshAddress, sceneId, brightness, Color.red(rgb), Color.green(rgb), Color.blue(rgb), cct, 0, useMesh, useCloud);
    }

    /** Binds a switch-panel key to the light at meshAddress. */
    public static void sendModeTimed(int meshAddress, int key, int panelAddress, boolean useMesh, boolean useCloud) {
        // The binding is a sendDelayedDefault frame: task 18, with the panel address as the source
        // address.
        sendDelayedDefault(meshAddress, key, panelAddress, useMesh, useCloud);
    }

    // ─── Cloud-only ─────────────────────────────────────────────────────────────

    public static void sendNetworkUpgrade(String version, String url, int enterStart, int enterEnd,
            int exitStart, int exitEnd, String checksum, boolean scheduled) {

        // Joins each range as "start,end"; for example, 1 and 5 give "1,5".
        String enter = enterStart + "," + enterEnd;
        String exit = exitStart + "," + exitEnd;

        // The JSON comes from GatewayShadowManager.buildMeshUpJson, with scheduled turned into 1
        // or 0.
        String sendMessage = GatewayShadowManager.getInstance()
                .buildMeshUpJson(version, url, enter, exit, scheduled ? 1 : 0, checksum);

        // Uses the same topics as sendMessage, but the JSON is published as is with -1, not
        // wrapped in a "req" frame.
        for (String topic : GatewayCommand.listEnabledTopics()) {
            if (!StringUtils.isNotEmpty(topic) || !StringUtils.isNotEmpty(sendMessage)) continue;
            LogUtil.logError("=sendNetworkUpgrade=topic:" + topic + "=Message:" + sendMessage);
            IotControlSingleton.getInstance().sendCommand(topic, sendMessage, -1);
        }
    }

}
