/*
 * Builds the countdown frame both command singletons share: opcode 0xF0 with [1, id, 0, first
 * level, second level, two time bytes, two remainder bytes, switchIds], ten bytes in all.
 */
package cn.welnovel.lhzm.api.command2;

import cn.welnovel.lhzm.util.ByteUtils;

import com.orhanobut.logger.Logger;

import java.util.Arrays;

public abstract class DelayedCommandBase extends CommandBase {
    public void sendDelayedCommand(int dstAddress, int countdownId, int level, int timeSec, int switchIds, boolean deviceOnline, boolean gatewayOnline) {
        byte secondLevel = (byte) level;
        byte firstLevel;
        int delay2;
        int timeVal = timeSec;

        // Delays above 64800 are split: the level moves to the second slot, timed by the remainder
        if (timeSec > 64800) {
            // Example: 70000 s gives delay2 = 5200 and timeVal 64800, with the level in the second
            // slot; 100 s keeps the level first, time 100, and zeros elsewhere.
            delay2 = timeVal % 64800;
            firstLevel = 0;
            timeVal = 64800;
        } else {
            firstLevel = secondLevel;
            delay2 = 0;
            secondLevel = 0;
        }

        Logger.d("---delay = " + timeVal + ", delay2 = " + delay2);
        byte[] timeBt = ByteUtils.intToBytes(timeVal);
        byte[] timeBt2 = ByteUtils.intToBytes(delay2);
        Logger.d("--Arrays.toString(delayByte2) = " + Arrays.toString(timeBt2));
        sendCommand(dstAddress, (byte) -16, new byte[]{1, (byte) countdownId, 0, firstLevel, secondLevel, timeBt[0], timeBt[1], timeBt2[0], timeBt2[1], (byte) switchIds}, deviceOnline, gatewayOnline);
    }
}
