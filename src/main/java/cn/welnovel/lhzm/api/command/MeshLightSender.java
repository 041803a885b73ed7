/*
 * Builds mesh frames in static methods and sends each through
 * TelinkLightService.sendCommandNoResponse, logging the parameters through logSend first. Nothing
 * is stored between calls; every frame goes to the shared service instance. The lower half routes
 * through the private send helper. Several methods reach the same frame as another method here or
 * a LightCommands method. Only deleteGroupsAll and deleteRemoter return the service's boolean
 * result; the rest discard it.
 */
package cn.welnovel.lhzm.api.command;

import android.graphics.Color;

import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.DateUtils;

import com.library.util.LogUtil;

import java.util.Date;

public class MeshLightSender {

    private static void logSend(int meshAddress, byte[] parms, String command) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : parms) {
            // Each byte is masked with 0xFF so it prints unsigned, and each is followed by a dash:
            // {0x25, (byte)0xFF} prints as 37-255-.
            stringBuffer.append((b &0xFF) +"-");
        }

        LogUtil.logError("MeshLightSendClient（"+command+"）--meshAddress:"+meshAddress+"---params:["+stringBuffer.toString()+"]");
    }

    public static void sendLightBeltDynamicColor(int meshAddress, int mode, int color1, int color2, int color3, int color4, int color5, int color6) {
        byte[] params = new byte[]{
                (byte) 0x25, (byte) mode, (byte) color1, (byte) color2, (byte) color3, (byte) color4, (byte) color5, (byte) color6
        };
        logSend(meshAddress,params,"setLightBeltDynamicColor");
        // Unlike LightCommands.sendLightBeltColorsFull, the colours go out in argument order,
        // color1 first.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }
    //加载灯光特效
    public static void sendLoadingScene(int meshAddress,int scene) {
        byte[] params = new byte[]{
              (byte)scene
        };
        logSend(meshAddress,params,"sendLoadingScene");
        // Same 0xEF frame as sendSwitchMode; LightCommands.sendLightBrightness also uses it.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xEF, meshAddress, params);
    }

    public static void sendSetBrightness(int meshAddress,int brightness) {
        byte[] params = new byte[]{
                (byte)brightness
        };
        logSend(meshAddress,params,"sendSetBrightness");
        // Same 0xD2 frame as sendModeValue; sendMusicStart uses the same opcode with the fixed
        // byte 0xFE.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD2, meshAddress, params);
    }

    /**
     * 寻找设备
     */
    public static void sendFindLocation(int meshAddress) {
        byte[] params = new byte[]{
        };
        logSend(meshAddress,params,"sendFindLocation");
        // Empty 0xD0 frame, identical to those of sendOpenCct, sendOpenRgb, sendGetStatus,
        // sendKickOut and sendRestart.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }

    public static void sendMusicStart(int meshAddress) {
        byte[] params = new byte[]{
                (byte)0xFE
        };
        logSend(meshAddress,params,"sendMusicStart");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD2, meshAddress, params);
    }

    public static void sendOpenCct(int meshAddress) {
        byte[] params = new byte[]{
        };
        logSend(meshAddress,params,"sendOpenCCT");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }

    public static void sendOpenRgb(int meshAddress) {
        byte[] params = new byte[]{
        };
        logSend(meshAddress,params,"sendOpenRGB");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }

    /**
     * 同步时间
     */
    public static void sendLightTime(int meshAddress){

        // Same layout as LightCommands.sendLightTimeSync: two year bytes from shortToBytes, then
        // month, day, hour, minute and second as single bytes taken from one Date.
        Date d = new Date();
        int year = DateUtils.getYear(d);
        int month = DateUtils.getMonth(d);
        int day = DateUtils.getDay(d);
        int hour = DateUtils.getHour(d);
        int minute = DateUtils.getMinute(d);
        int second = DateUtils.getSecond(d);

        byte[] year_b = ByteUtils.shortToBytes((short) year);
        byte[] params = new byte[] {
                year_b[0],year_b[1],(byte)month,(byte)day,(byte)hour,(byte)minute,(byte)second
        };


        logSend(meshAddress,params,"setLightTime");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xE4, meshAddress, params);
    }

    public static void sendMeshInfoRequest(int meshAddress, int type) {

        int requestType = 0;
        // Types 0, 1 and 2 pass through; any other type sends 0, so type 7 sends the same byte as
        // type 0.
        switch (type) {
            case 0:
                requestType = 0;
                break;
            case 1:
                requestType = 1;
                break;
            case 2:
                requestType = 2;
                break;
        }
        byte[] params = new byte[]{(byte)requestType};
        logSend(meshAddress,params,"getMeshLightDeviceInfo");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xF5, meshAddress,params);
    }

    public static void sendEliminateDevice(int meshAddress){
        // The single parameter byte 1 is built twice, once for the log and once for the frame.
        logSend(meshAddress,new byte[]{1},"eliminateDeviceMesh");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xE3, meshAddress,new byte[]{1});
    }

    public static void sendTopLightTime(int meshAddress){
        byte[] params = new byte[] {(byte)0x10};
        logSend(meshAddress,params,"sendTopLightTime");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xE8, meshAddress, params);
    }

    public static void sendTopLightDeleteScene(int meshAddress,int sceneId){
        byte[] params = new byte[] {(byte)0x00,(byte)sceneId};
        logSend(meshAddress,params,"sendTopLightDeleteScene");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xEE, meshAddress, params);
    }

    public static void sendSetTemperature(int meshAddress,int con){
        byte[] params = new byte[] {(byte)0x05,(byte)con};
        logSend(meshAddress,params,"sendSetTemperature");
        // Same frame as sendLevel.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xE2, meshAddress, params);
    }

    /**
     * 灯带动态模式
     * @param meshAddress
     * @param mode
     * @param direction
     * @param dynamicType
     * @param timeLong
     */
    public static void sendLightBeltDynamicMode(int meshAddress, int mode, int direction, int dynamicType, int timeLong) {
        LogUtil.logError("=setLightBeltDynamicMode=delayTime="+timeLong);
        // Only the first two bytes of toBytes(timeLong) are sent, in the last two parameter slots.
        byte[] dBytes  = ByteUtils.toBytes(timeLong);
        byte[] params = new byte[]{
            (byte) 0x25, (byte) mode, (byte) 0xff, (byte) direction, (byte) dynamicType,dBytes[0],dBytes[1]
        };
        logSend(meshAddress,params,"setLightBeltDynamicMode");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }

    /*
    删除所有分组
     */
    public static boolean deleteGroupsAll(int meshAddress){
        byte[] params = new byte[]{};
        logSend(meshAddress,params,"deleteGroupsAll");
        // Returns the service's result; sends the same empty 0xD7 frame as sendFactoryReset, which
        // discards the result.
        return TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD7, meshAddress,params);
    }

    public static void deleteLightBeltDynamic(int meshAddress,int index){
        byte[] params = new byte[] {(byte)0x28,(byte)index};
        logSend(meshAddress,params,"deleteLightBeltDynamic");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xD0, meshAddress, params);
    }

    public static void sendMeshRgb(int meshAddress, int color, boolean pullNotify) {
        byte[] params = new byte[]{
                (byte) 0x04, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)
        };
        logSend(meshAddress,params,"sendMeshLightRGB");
        // Uses the sendCommandNoResponse overload that also takes pullNotify; red, green and blue
        // come from the packed int, and alpha is dropped.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xE2, meshAddress, params,pullNotify);
    }

    public static void sendTopLightAddScene(int meshAddress, int mode, int frequency, int r,int g,int b, int time, int sceneId){
        byte[] params = new byte[] {
                (byte)0x01,(byte)mode,(byte)frequency,(byte)r,(byte)g,(byte)b,(byte)time,(byte)sceneId
        };
        logSend(meshAddress,params,"sendTopLightAddScene");
        // Same frame as LightCommands.sendTopLightScene.
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xEE, meshAddress, params);
    }

    public static boolean deleteRemoter(int meshAddress){
        logSend(meshAddress,new byte[]{},"deleteRemoter");
        // Returns the service's boolean, unlike sendOpen, which sends the same frame.
        return TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xEC, meshAddress, new byte[]{});
    }

    // The frames below are those GatewayCommand sends through the gateway, here sent over Bluetooth.

    private static void send(int meshAddress, int opcode, byte[] params, String command) {
        // Shared path for the methods below: logs under the given name, then casts the int opcode
        // to a byte and sends.
        logSend(meshAddress, params, command);
        TelinkLightService.getInstance().sendCommandNoResponse((byte) opcode, meshAddress, params);
    }

    public static void sendColorTemp(int meshAddress, int r, int g, int b, int brightness) {
        // Only the first two bytes of ByteUtils.intToBytes(brightness) are used. The frame 0x25,
        // r, 0xFF, g, b plus those two bytes matches the layout of sendLightBeltDynamicMode, with
        // r as mode, g as direction and b as dynamicType.
        byte[] brightnessBytes = ByteUtils.intToBytes(brightness);
        send(meshAddress, 0xD0, new byte[]{0x25, (byte) r, (byte) 0xFF, (byte) g, (byte) b, brightnessBytes[0], brightnessBytes[1]}, "sendColorTemp");
    }

    public static void sendRgbColor(int meshAddress, int color, boolean pullNotify) {
        // Alias of sendMeshRgb.
        sendMeshRgb(meshAddress, color, pullNotify);
    }

    public static void sendGetStatus(int meshAddress) {
        send(meshAddress, 0xD0, new byte[]{}, "sendGetStatus");
    }

    public static void sendResetDevice(int meshAddress) {
        // Empty 0xD2 frame; the other 0xD2 senders carry one byte.
        send(meshAddress, 0xD2, new byte[]{}, "sendResetDevice");
    }

    public static void sendKickOut(int meshAddress) {
        send(meshAddress, 0xD0, new byte[]{}, "sendKickOut");
    }

    public static void sendRestart(int meshAddress) {
        send(meshAddress, 0xD0, new byte[]{}, "sendRestart");
    }

    public static void sendTimeSync(int meshAddress) {
        sendLightTime(meshAddress);
    }

    public static void sendModeValue(int meshAddress, int modeValue) {
        send(meshAddress, 0xD2, new byte[]{(byte) modeValue}, "sendModeValue");
    }

    public static void sendLevel(int meshAddress, int levelValue) {
        // Same 0xE2 frame as sendSetTemperature and LightCommands.sendColorTemperature.
        send(meshAddress, 0xE2, new byte[]{0x05, (byte) levelValue}, "sendLevel");
    }

    public static void sendDelayMode(int meshAddress, int value) {
        // Same frame as sendTopLightDeleteScene, with value as the scene id.
        send(meshAddress, 0xEE, new byte[]{0x00, (byte) value}, "sendDelayMode");
    }

    public static void sendCommandE8(int meshAddress) {
        // Same empty 0xE8 frame as LightCommands.sendResetLightFlags; sendTopLightTime adds 0x10.
        send(meshAddress, 0xE8, new byte[]{}, "sendCommandE8");
    }

    public static void sendSwitchMode(int meshAddress, int type) {
        send(meshAddress, 0xEF, new byte[]{(byte) type}, "sendSwitchMode");
    }

    public static void sendColorParams(int meshAddress, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
        // Byte-for-byte the layout of sendLightBeltDynamicColor, with value1 in the mode slot.
        send(meshAddress, 0xD0, new byte[]{0x25, (byte) value1, (byte) value2, (byte) value3, (byte) value4, (byte) value5,
                (byte) value6, (byte) value7}, "sendColorParams");
    }

    public static void sendRefresh(int meshAddress) {
        // Empty 0xE3 frame, whereas sendEliminateDevice sends 0xE3 with the byte 1.
        send(meshAddress, 0xE3, new byte[]{}, "sendRefresh");
    }

    public static void sendSegment(int meshAddress, int value) {
        // Forwards to sendMeshInfoRequest, so values outside 0 to 2 send 0 under 0xF5.
        sendMeshInfoRequest(meshAddress, value);
    }

    public static void sendFactoryReset(int meshAddress) {
        send(meshAddress, 0xD7, new byte[]{}, "sendFactoryReset");
    }

    public static void sendModeParam(int meshAddress, int value) {
        // Same frame as deleteLightBeltDynamic.
        send(meshAddress, 0xD0, new byte[]{0x28, (byte) value}, "sendModeParam");
    }

    public static void sendScheduleData(int meshAddress, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
        // Same eight-byte 0xEE layout as sendTopLightAddScene, with value1 to value7 filling mode
        // through sceneId.
        send(meshAddress, 0xEE, new byte[]{0x01, (byte) value1, (byte) value2, (byte) value3, (byte) value4, (byte) value5,
                (byte) value6, (byte) value7}, "sendScheduleData");
    }

    public static void sendOpen(int meshAddress) {
        // Empty 0xEC frame, identical to deleteRemoter but without returning the result.
        send(meshAddress, 0xEC, new byte[]{}, "sendOpen");
    }

}
