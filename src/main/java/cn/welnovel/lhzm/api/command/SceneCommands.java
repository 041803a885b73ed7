/*
 * Sends scene and mode frames, all under opcode 0xF8, through the inherited sendCommand. Most
 * methods open with one byte that ByteUtils.combine builds from a fixed first value and a second
 * value, followed by the caller's fields cut to single bytes. sendSceneOne and sendSceneSix skip
 * that combined byte. The last three methods are aliases for sendSceneThree, sendSceneOne and
 * sendSceneZero, and getInstance returns one shared instance created on first use.
 */
package cn.welnovel.lhzm.api.command;

import cn.welnovel.lhzm.api.command2.CommandBase;
import cn.welnovel.lhzm.util.ByteUtils;

public class SceneCommands extends CommandBase {

    private static SceneCommands instance;

    SceneCommands() {
    }

    public static SceneCommands getInstance(){
        // The second null check, made under the class lock, keeps two threads that both saw null
        // from creating separate instances.
        if(instance == null){
            synchronized (SceneCommands.class){
                if(instance == null){
                    instance = new SceneCommands();
                }
            }
        }
        return instance;
    }

    /**
     * 设置场景
     * @param effect        效果值
     * @param interval      间隔时间
     * @param brightness    亮度
     * @param colors        颜色种类
     * @param pullNotify    是否使用推送通知
     * @param haveResponse  是否需要回复
     */
    public void sendSceneWithMode(int meshAddress, int effect, int interval, int brightness, int r, int g, int b, int colors, boolean pullNotify, boolean haveResponse){
        // colors is placed before b, so the colour bytes are not contiguous: brightness, r, g,
        // colors, b. Every int keeps only its low byte.
        sendCommand(meshAddress,(byte)0xF8,new byte[]{
                ByteUtils.combine((byte)0x01,(byte)0x02),
                (byte)effect,
                (byte)interval,
                (byte)brightness,
                (byte)r,
                (byte)g,
                (byte)colors,
                (byte)b
        },pullNotify,haveResponse);
    }

    public void sendSceneSix(int meshAddress,int value,boolean pullNotify,boolean haveResponse){
        // Two plain bytes, 0x06 then value, with no combined head byte.
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{0x06,(byte)value},pullNotify,haveResponse);
    }

    public void sendSceneOne(int meshAddress,int value,boolean pullNotify,boolean haveResponse){
        // The value is the whole one-byte body.
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{(byte)value},pullNotify,haveResponse);
    }

    public void sendSceneThree(int meshAddress,int value,boolean pullNotify,boolean haveResponse){
        // One combined byte from 0x03 and the value; ByteUtils.combine decides how the two share
        // that byte.
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{ByteUtils.combine((byte)0x03,(byte)value)},pullNotify,haveResponse);
    }


    public void sendSceneZero(int meshAddress,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x02,(byte)0x00)},pullNotify,haveResponse);
    }

    public void sendSceneTwo(int meshAddress,int effect, int interval, int rgb, int r, int g,int b,boolean pullNotify,boolean haveResponse){
        // Seven bytes: a combined head from 0x01 and 0x03, then effect, interval, rgb, r, g, b.
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x03),(byte)effect,(byte)interval,(byte)rgb,(byte)r,(byte)g,(byte)b},pullNotify,haveResponse);
    }


    public void sendSceneFour(int meshAddress,byte mode,int on,int off,boolean pullNotify,boolean haveResponse){
        // mode is already a byte and goes in unchanged; sendSceneFive has the same body, with 0x00
        // instead of 0x04 combined into the head.
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x04),mode,(byte)on,(byte)off},pullNotify,haveResponse);
    }

    public void sendSceneFive(int meshAddress,byte mode,int on,int off,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x00),mode,(byte)on,(byte)off},pullNotify,haveResponse);
    }

    public void sendSceneSeven(int meshAddress,int effect,int rgb0,int prong0,int rgb1,int prong1,int rgb2,int prong2,int time,int speed,boolean pullNotify,boolean haveResponse){
        // Ten bytes with three colour/prong pairs; the head combines 0x01 with 0x06.
        sendCommand(meshAddress,(byte)0xF8, new byte[]{ByteUtils.combine((byte)0x01,(byte)0x06), (byte)effect, (byte)rgb0, (byte)prong0, (byte)rgb1, (byte)prong1, (byte)rgb2, (byte)prong2, (byte)time,(byte)speed},pullNotify,haveResponse);
    }

    public void sendSceneEight(int meshAddress, int effect, int rgb0, int prong0, int rgb1, int prong1, int time, int speed, boolean pullNotify,boolean haveResponse){
        // Eight bytes with two pairs; sendSceneNine uses the same head from 0x01 and 0x01 but adds
        // a third pair, giving ten bytes.
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x01),(byte)effect,(byte)rgb0,(byte)prong0,(byte)rgb1,(byte)prong1,(byte)time,(byte)speed},pullNotify,haveResponse);
    }

    public void sendSceneTen(int meshAddress,int effect,int rgb0,int prong0,int rgb1,int prong1,int time,boolean pullNotify,boolean haveResponse){
        // Seven bytes: a head from 0x01 and 0x05, then effect, two colour/prong pairs and time,
        // with no speed byte.
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x05),(byte)effect,(byte)rgb0,(byte)prong0,(byte)rgb1,(byte)prong1,(byte)time},pullNotify,haveResponse);
    }

    public void sendSceneNine(int meshAddress,int effect,int rgb0,int prong0,int rgb1,int prong1,int rgb2,int prong2,int time,int speed,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)0xF8,new byte[]{ByteUtils.combine((byte)0x01,(byte)0x01),(byte)effect,(byte)rgb0,(byte)prong0,(byte)rgb1,(byte)prong1,(byte)rgb2,(byte)prong2,(byte)time,(byte)speed},pullNotify,haveResponse);
    }

    /** Switches the lamp to this mode. */
    public void sendLevel(int meshAddress, int mode, boolean pullNotify, boolean haveResponse) {
        sendSceneThree(meshAddress, mode, pullNotify, haveResponse);
    }

    /** Asks for the settings of this mode. */
    public void sendModeValue(int meshAddress, int mode, boolean pullNotify, boolean haveResponse) {
        sendSceneOne(meshAddress, mode, pullNotify, haveResponse);
    }

    /** Asks which mode the lamp is in. */
    public void sendStatusQuery(int meshAddress, boolean pullNotify, boolean haveResponse) {
        sendSceneZero(meshAddress, pullNotify, haveResponse);
    }
}
