/*
 * Sends raw 0xF8 frames through the inherited sendCommand. Each method differs only in how many
 * parameter bytes it packs: one in sendPlainCommandSimple, two in sendPlainCommandRange, three in
 * sendPlainCommandWithByte and eight in sendPlainCommandFull. getInstance hands out one shared
 * instance, created on first use.
 */
package cn.welnovel.lhzm.api.command;

import cn.welnovel.lhzm.api.command2.CommandBase;

public class DefaultLightCommands extends CommandBase{

    private static DefaultLightCommands instance;

    DefaultLightCommands() {
    }

    public static DefaultLightCommands getInstance(){
        // The second null check is made while holding the class lock, so two threads that both saw
        // null do not each build an instance.
        if(instance == null){
            synchronized (DefaultLightCommands.class){
                if(instance == null){
                    instance = new DefaultLightCommands();
                }
            }
        }
        return instance;
    }

    public void sendPlainCommandRange(int meshAddress,int byte0,int byte1,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{(byte)byte0,(byte)byte1},pullNotify,haveResponse);
    }

    public void sendPlainCommandSimple(int meshAddress,int opcode,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{(byte)opcode},pullNotify,haveResponse);
    }

    public void sendPlainCommandFull(int meshAddress,int opcode,int length,int param0,int param1,int param2,int param3,int param4,int param5,boolean pullNotify,boolean haveResponse){
        // Every int keeps only its low byte, so a parameter of 300 goes out as 44.
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{
                (byte)opcode,(byte)length,(byte)param0,(byte)param1,(byte)param2,(byte)param3,(byte)param4,(byte)param5
        },pullNotify,haveResponse);
    }

    public void sendPlainCommandWithByte(int meshAddress,byte byte0,int byte1,int byte2,boolean pullNotify,boolean haveResponse){
        sendCommand(meshAddress,(byte)(0xF8),new byte[]{byte0,(byte)byte1,(byte)byte2},pullNotify,haveResponse);
    }

}
