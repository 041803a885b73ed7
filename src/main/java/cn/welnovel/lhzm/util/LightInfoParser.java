/*
 * Decodes a fixed 52-byte block into a LightInfo by reading thirteen 4-byte integers in a set
 * order, on/off first and timing end last, each decoded with Packet's little-endian helper and
 * passed to the matching setter. An array of any other length is not rejected with an exception;
 * it yields a new LightInfo on which no setter was called.
 */
package cn.welnovel.lhzm.util;

import cn.welnovel.lhzm.bean.LightInfo;

import com.tutk.IOTC.Packet;

public class LightInfoParser {
    public static LightInfo parseLightInfo(byte[] allData){
        LightInfo lightInfo = new LightInfo();
        //allData的长度必须是52,即13个4字节的小端整数
        if(allData.length == 52){
            // Each field gets a fresh 4-byte buffer copied from offset 4 times its position in the
            // sequence, so brightness comes from bytes 4 to 7 and timing end from bytes 48 to 51,
            // the last four of the 52.
            byte[] temp = new byte[4];
            System.arraycopy(allData,0,temp,0,temp.length);
            lightInfo.setOnff(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,4,temp,0,temp.length);
            // For example, the hex bytes 10 00 00 00 at offsets 4 to 7 read low byte first and
            // give a brightness of 16.
            lightInfo.setBrightness(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,8,temp,0,temp.length);
            lightInfo.setMode(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,12,temp,0,temp.length);
            lightInfo.setLux(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,16,temp,0,temp.length);
            lightInfo.setPir_time(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,20,temp,0,temp.length);
            lightInfo.setPir_len(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,24,temp,0,temp.length);
            lightInfo.setPir_alarm(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,28,temp,0,temp.length);
            lightInfo.setAuto_start(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,32,temp,0,temp.length);
            lightInfo.setAuto_end(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,36,temp,0,temp.length);
            lightInfo.setShimmer_start(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,40,temp,0,temp.length);
            lightInfo.setShimmer_end(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,44,temp,0,temp.length);
            lightInfo.setTiming_start(Packet.byteArrayToInt_Little(temp));

            temp = new byte[4];
            System.arraycopy(allData,48,temp,0,temp.length);
            lightInfo.setTiming_end(Packet.byteArrayToInt_Little(temp));
        }
        // When the length check fails, including for an empty array, this returns the freshly
        // created LightInfo with no fields set.
        return lightInfo;
    }
}
