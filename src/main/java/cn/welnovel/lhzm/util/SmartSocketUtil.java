/*
 * Helpers for socket timers, countdowns and device shadows. Static methods turn TimedTask and
 * CountdownTask data into display strings. They also compare tasks by calendar day, weekday bits
 * and second of day, and pack task state into semicolon-separated strings. Instance methods,
 * reached through the lazy getInstance singleton, send shadow commands through
 * IotControlSingleton. syncDevices creates the shared executor and subscribes eligible devices;
 * shutdownExecutor stops the executor and nulls it so the next sync builds a new one. Timestamps
 * are seconds and are multiplied by 1000 before DateUtils formatting.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.text.TextUtils;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CountdownTask;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.TimedTask;

import com.hle.mankasmart.R;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartSocketUtil {

    private static SmartSocketUtil instance;
    /**
     * Stays null until syncDevices creates it; resetDeviceAfterDelay uses it without a check, so
     * it runs only after that creation.
     */
    private ExecutorService executor = null;

    private SmartSocketUtil() {}

    /**
     * A device counts as invalid when it is null or has an empty device code.
     */
    public static boolean isInvalidDevice(DevicelistInfo.DeviceInfo deviceInfo) {
        return deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode());
    }

    /**
     * The prefix depends on the port: 1 to 255 gives one string, exactly 256 another, and anything
     * else a third. Then come "\b", start time, "~" and end time, all wrapped in the af2 format.
     */
    public static String getPortAndTimeText(Context context, TimedTask timedTask) {
        StringBuilder builder = new StringBuilder();
        if (timedTask.getPort() > 0 && timedTask.getPort() < 256) {
            builder.append(context.getString(R.string.ad6));
        } else if (timedTask.getPort() == 256) {
            builder.append(context.getString(R.string.tp));
        } else {
            builder.append(context.getString(R.string.aev));
        }
        builder.append("\b").append(formatTimestamp(timedTask.getStartTime()))
                .append("~")
                .append(formatTimestamp(timedTask.getEndTime()));
        return String.format(context.getString(R.string.af2), builder.toString());
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SmartSocketUtil getInstance() {
        if (instance == null) instance = new SmartSocketUtil();
        return instance;
    }

    /**
     * Returns "00" through "59" for minute pickers.
     */
    public static List<String> getMinuteList() {
        List<String> minutList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutList.add(String.format("%02d", i));
        }
        return minutList;
    }

    /**
     * Starting at id, moves past ids already used by a task, but a clash at id 1 yields 0. An
     * empty list returns id unchanged. Example: used ids {0} with id 0 returns 1; used ids {0,1}
     * with id 0 returns 0; used ids {2,3} with id 2 returns 4.
     */
    public static int nextCountdownId(int id, List<CountdownTask> countdownTasks) {
        if (ListUtils.isEmpty(countdownTasks)) return id;
        int result = id;
        for (CountdownTask countdownTask : countdownTasks) {
            if (countdownTask.getCountdownId() == id) {
                if (id == 1) {
                    result = 0;
                    break;
                }
                id++;
                result = nextCountdownId(id, countdownTasks);
            }
        }
        return result;
    }

    /**
     * Subscribes by type 1 and to the shadow now. It then fetches the shadow after a 2-second
     * sleep on the executor, so the syncDevices loop does not wait.
     */
    private void resetDeviceAfterDelay(final String deviceCode) {
        IotControlSingleton.getInstance().subscribeByType(deviceCode, 1);
        IotControlSingleton.getInstance().subscribeShadow(deviceCode);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    IotControlSingleton.getInstance().getShadow(deviceCode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same prefix and time range as getPortAndTimeText but wraps them in the r_ format
     * string.
     */
    public static String getTaskSummary(Context context, TimedTask timedTask) {
        StringBuilder builder = new StringBuilder();
        if (timedTask.getPort() > 0 && timedTask.getPort() < 256) {
            builder.append(context.getString(R.string.ad6));
        } else if (timedTask.getPort() == 256) {
            builder.append(context.getString(R.string.tp));
        } else {
            builder.append(context.getString(R.string.aev));
        }
        builder.append("\b").append(formatTimestamp(timedTask.getStartTime()))
                .append("~")
                .append(formatTimestamp(timedTask.getEndTime()));
        return String.format(context.getString(R.string.r_), builder.toString());
    }

    /**
     * Sends the command to the device's shadow update topic with -1 as the last argument;
     * pushDeviceShadow passes 1 and pushCountdownShadow passes 0.
     */
    public void clearDeviceShadow(String deviceCode, String command) {
        String topic = AwsTopicUtil.shadowUpdateTopic(deviceCode);
        IotControlSingleton.getInstance().sendCommand(topic, command, -1);
    }

    public static boolean isTimeInRange(long publishTime, TimedTask timedTask) {
        int startTime = DayTimeUtils.secondsOfDay(timedTask.getStartTime());
        int endTime = DayTimeUtils.secondsOfDay(timedTask.getEndTime());
        int secondsOfDay = DayTimeUtils.secondsOfDay(publishTime);
        return secondsOfDay >= startTime && secondsOfDay <= endTime;
    }

    public void pushCountdownShadow(String deviceCode, String port) {
        // Loads the stored countdown, packs it with the given port into a socket switch payload,
        // and sends it to the shadow update topic.
        CountdownTask countdownTask = DBHelper.getInstance().getCountdownByDeviceCodeAndPort(deviceCode, 1);
        String updateShadowTask = JsonParser.packageDeviceSwitch("socket", countdownTask, port);
        Logger.d("SmartSocketUtil--deviceCode = " + deviceCode);
        Logger.d("SmartSocketUtil--updateShadowTask = " + updateShadowTask);
        String topic = AwsTopicUtil.shadowUpdateTopic(deviceCode);
        IotControlSingleton.getInstance().sendCommand(topic, updateShadowTask, 0);
    }

    /**
     * One task takes its prefix from its port like the timer texts; several tasks always use aev;
     * an empty list puts an empty string into the af1 format.
     */
    public static String getCountdownSummary(Context context, List<CountdownTask> countdownTasks) {
        StringBuilder builder = new StringBuilder();
        if (countdownTasks.size() == 1) {
            CountdownTask countdownTask = countdownTasks.get(0);
            if (countdownTask.getPort() > 0 && countdownTask.getPort() < 256) {
                builder.append(context.getString(R.string.ad6));
            } else if (countdownTask.getPort() == 256) {
                builder.append(context.getString(R.string.tp));
            } else {
                builder.append(context.getString(R.string.aev));
            }
        } else if (countdownTasks.size() > 1) {
            builder.append(context.getString(R.string.aev));
        }
        return String.format(context.getString(R.string.af1), builder.toString());
    }

    /**
     * Both arguments are seconds; they count as the same day when DateUtils.formatDay gives equal
     * strings.
     */
    public static boolean isSameDay(long startTime, long currentTime) {
        String startTimeString = DateUtils.formatDay(startTime * 1000);
        String currentTimeString = DateUtils.formatDay(currentTime * 1000);
        boolean and = startTimeString.equals(currentTimeString);
        Logger.d("SmartSocketUtil--and = " + and);
        return and ? true : false;
    }

    /**
     * Builds a weekday bit mask for the given second and ANDs it with the task's repeat mask; any
     * shared bit means the task repeats on that day.
     */
    public static boolean isRepeatDay(long day, TimedTask timedTask) {
        int weekBits = DateUtils.getWeekBits(day * 1000);
        int and = weekBits & timedTask.getRepeat();
        Logger.d("SmartSocketUtil--and = " + and);
        return and > 0;
    }

    /**
     * Compares days only, never times of day. Two non-repeating tasks clash on the same calendar
     * day. A non-repeating and a repeating task clash when the one-off day's weekday bit is in the
     * repeat mask. Two repeating tasks clash when their masks share a bit. Repeat values 0 and 128
     * both count as non-repeating.
     */
    public static boolean isConflicting(TimedTask timedTask1, TimedTask timedTask2) {
        if ((timedTask1.getRepeat() == 0 || timedTask1.getRepeat() == 128)) {
            if (isNoRepeat(timedTask2)) {
                return isSameDay(timedTask1.getStartTime(), timedTask2.getStartTime());
            } else {// timedTask2 repeats
                return isRepeatDay(timedTask1.getStartTime(), timedTask2);
            }
        } else if (isNoRepeat(timedTask2)) {
            return isRepeatDay(timedTask2.getStartTime(), timedTask1);
        } else {
            int and = timedTask1.getRepeat() & timedTask2.getRepeat();
            return and > 0;
        }
    }

    public static String formatTimeRange(long start, long expire, String summary) {
        return formatTimestamp(start) + "~" + formatTimestamp(expire) + " " + summary;
    }

    private static boolean isNoRepeat(TimedTask timedTask) {
        return timedTask.getRepeat() == 0 || timedTask.getRepeat() == 128;
    }

    /**
     * endTimeStamp must be a second of day. If now is earlier in the day, it returns the current
     * time in seconds; otherwise it returns the end of today in seconds.
     */
    public static long getNextEndTime(long endTimeStamp) {
        long currentTimeStamp = DayTimeUtils.secondsOfDay(System.currentTimeMillis() / 1000);
        Logger.d("SmartSocketUtil--currentTimeStamp = " + currentTimeStamp + ", endTimeStamp = " + endTimeStamp);
        return currentTimeStamp < endTimeStamp ? DateUtils.toSeconds(new Date()) :
                DateUtils.toSeconds(DateUtils.getEndOfDay(new Date()));
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds after a leading space, e.g. 3725
     * gives " 01:01:05". Hours do not wrap, so 90000 gives " 25:00:00". Type 0 uses the ae8 format
     * and any other type uses qe.
     */
    public static String formatDuration(Context context, int type, long duration) {
        int h = (int) (duration / 3600);
        int m = (int) (duration % 3600 / 60);
        int s = (int) (duration % 3600 % 60);
        StringBuffer hms = new StringBuffer();
        hms.append(" ");
        hms.append(String.format("%02d", h));
        hms.append(":");
        hms.append(String.format("%02d", m));
        hms.append(":");
        hms.append(String.format("%02d", s));
        if (type == 0) {
            return String.format(context.getString(R.string.ae8), hms.toString());
        } else {
            return String.format(context.getString(R.string.qe), hms.toString());
        }
    }

    /**
     * Returns "00" through "23" for hour pickers.
     */
    public static List<String> getHourList() {
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(String.format("%02d", i));
        }
        return hourList;
    }

    /**
     * True only for non-empty names starting with one of the two fixed prefixes; the match is
     * case-sensitive.
     */
    public static boolean isHomeLinkingName(String deviceName) {
        return !TextUtils.isEmpty(deviceName) && (deviceName.startsWith("HomeLinking") || deviceName.startsWith("Life_is_good"));
    }

    /**
     * Takes seconds and formats the date and time through DateUtils.
     */
    public static String formatTimestamp(long timestamp) {
        return DateUtils.formatDateTime(timestamp * 1000);
    }

    /**
     * Product type 6 gets the subscribe-and-fetch sequence. Type 13 also subscribes by type 3
     * first. Other types qualify only when DeviceHelper.isAllowedForMode accepts their type,
     * series and connect model. Null items and items without device info are skipped.
     */
    public void syncDevices(List<DeviceListItem> deviceListItems) {
        if (ListUtils.isEmpty(deviceListItems)) return;
        if (executor == null) executor = Executors.newCachedThreadPool();
        for (DeviceListItem mDeviceItem : deviceListItems) {
            // Stops queuing further devices once the pool reports it has been shut down.
            if (executor.isShutdown()) break;
            if (mDeviceItem == null) continue;
            DevicelistInfo.DeviceInfo mDeviceInfo = mDeviceItem.getDeviceInfo();
            if (mDeviceInfo == null) continue;
            switch (mDeviceInfo.getProductType()) {
                case 6:
                    resetDeviceAfterDelay(mDeviceInfo.getDeviceCode());
                    break;
                case 13:
                    IotControlSingleton.getInstance().subscribeByType(mDeviceInfo.getDeviceCode(), 3);
                    resetDeviceAfterDelay(mDeviceInfo.getDeviceCode());
                    break;
                default:
                    if (DeviceHelper.isAllowedForMode(mDeviceInfo.getProductType(),
                            mDeviceInfo.getSeriesCategory(),
                            mDeviceInfo.getConnectModel())) {
                        resetDeviceAfterDelay(mDeviceInfo.getDeviceCode());
                    }
                    break;
            }
        }
    }

    public void pushDeviceShadow(String deviceCode, String type) {
        String topic = AwsTopicUtil.shadowUpdateTopic(deviceCode);
        IotControlSingleton.getInstance().sendCommand(topic, type, 1);
    }

    /**
     * Compares only seconds of day. It is true when now is before the start or within the
     * inclusive range, and false once the end has passed. Example: start 08:00 and end 10:00 at
     * 07:00 or 09:00 give true; 11:00 gives false.
     */
    public static boolean isTaskActive(TimedTask timedTask) {
        int startTime = DayTimeUtils.secondsOfDay(timedTask.getStartTime());
        int endTime = DayTimeUtils.secondsOfDay(timedTask.getEndTime());
        long currentSystemTime = DayTimeUtils.secondsOfDay(System.currentTimeMillis() / 1000);
        Logger.d("SmartSocketUtil---startTime=" + startTime + ", currentSystemTime=" + currentSystemTime
                + ", endTime = " + endTime);
        if (currentSystemTime < startTime) return true;
        else if (currentSystemTime >= startTime && currentSystemTime <= endTime)
            return true;
        return false;
    }

    /**
     * Non-repeating tasks compare the full timestamp against start and end, inclusive. Repeating
     * tasks need the weekday bit and then a time of day inside the range, on any date.
     */
    public static boolean isTaskDueAt(long dueTime, TimedTask timedTask) {
        if (timedTask.getRepeat() == 0 || timedTask.getRepeat() == 128) {
            if (dueTime >= timedTask.getStartTime() && dueTime <= timedTask.getEndTime()) {
                return true;
            }
        } else {
            if (isRepeatDay(dueTime, timedTask)) {//the same weekday
                if (isTimeInRange(dueTime, timedTask)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the masks share a set bit with a positive result, e.g. 5 and 4 give 4, so true; 2
     * and 4 give 0, so false.
     */
    public static boolean hasAnyBit(int a, int b) {
        int and = a & b;
        Logger.d("SmartSocketUtil--and = " + and);
        return and > 0;
    }

    /**
     * Compares time of day only, so the dates of the two timestamps play no part.
     */
    public static boolean isAfter(long timestamp1, long timestamp2) {
        int s1 = DayTimeUtils.secondsOfDay(timestamp1);
        int s2 = DayTimeUtils.secondsOfDay(timestamp2);
        return s1 > s2;
    }

    /**
     * Produces port;state;start;end;repeat;pow;name, or an empty string when timedTask is null.
     */
    public static String serializeTask(int state, TimedTask timedTask) {
        StringBuilder builder = new StringBuilder();
        if (timedTask != null) {
            builder.append(timedTask.getPort()).append(";")
                    .append(state).append(";").append(timedTask.getStartTime()).append(";")
                    .append(timedTask.getEndTime()).append(";").append(timedTask.getRepeat())
                    .append(";").append(timedTask.getPow()).append(";").append(timedTask.getName());
        }
        return builder.toString();
    }

    /**
     * Produces port;1 or 0;expiresAt, e.g. true, 2, 1700 gives "2;1;1700".
     */
    public static String encodeState(boolean relayOn, int port, long expiresAt) {
        return port + ";" + (relayOn ? 1 : 0) + ";" + expiresAt;
    }

    /**
     * 127 (bits 0 to 6 all set), 0 and 128 each have their own single text, with 128 showing the
     * formatted day of expiresAt. Other values list one string per set bit.
     */
    public static String getRepeatDescription(Context context, long expiresAt, int repeatTime) {
        StringBuilder builder = new StringBuilder();
        if (repeatTime == 127) {
            builder.append(context.getString(R.string.ae6));
        } else if (repeatTime == 0) {
            builder.append(context.getString(R.string.wq));
        } else if (repeatTime == 128) {
            builder.append(DateUtils.formatDay(expiresAt * 1000));
        } else {
            // Bits 0 to 6 are checked in order; only bit 0's string has no "\b" before it.
            if (BitUtils.getBit(repeatTime, 0) == 1) {
                builder.append(context.getString(R.string.to));
            }
            if (BitUtils.getBit(repeatTime, 1) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.ti));
            }
            if (BitUtils.getBit(repeatTime, 2) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.tj));
            }
            if (BitUtils.getBit(repeatTime, 3) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.tk));
            }
            if (BitUtils.getBit(repeatTime, 4) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.tl));
            }
            if (BitUtils.getBit(repeatTime, 5) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.tm));
            }
            if (BitUtils.getBit(repeatTime, 6) == 1) {
                builder.append("\b");
                builder.append(context.getString(R.string.tn));
            }
        }
        return builder.toString();
    }

    /**
     * Folds one candidate into the current pick. The candidate wins when it runs today, its end
     * has not passed, and the current pick is null or starts later in the day. Otherwise the
     * current pick is returned unchanged.
     */
    public static TimedTask pickActiveTask(TimedTask activeTimeTask, TimedTask selectedTask) {
        if (selectedTask.getRepeat() == 0
                || selectedTask.getRepeat() == 128) {
            if (isSameDay(selectedTask.getStartTime(), System.currentTimeMillis() / 1000)) {
                if (isTaskActive(selectedTask)) {
                    if (activeTimeTask == null
                            || isAfter(activeTimeTask.getStartTime(), selectedTask.getStartTime())) {
                        activeTimeTask = selectedTask;
                    }
                }
            }
        } else {
            if (isRepeatDay(System.currentTimeMillis() / 1000, selectedTask)) {
                getInstance();
                if (isTaskActive(selectedTask)) {
                    if (activeTimeTask == null
                            || isAfter(activeTimeTask.getStartTime(), selectedTask.getStartTime())) {
                        activeTimeTask = selectedTask;
                    }
                }
            }
        }
        return activeTimeTask;
    }

    /**
     * 固件版本兼容大小写
     */
    public static String ensureVersionPrefix(String version) {
        // "1.2" becomes "V1.2", while "v1.2" and "V1.2" are returned as they are.
        return version.startsWith("v") || version.startsWith("V") ? version :
                "V" + version;
    }

    /**
     * shutdown stops new tasks from being accepted, and the field is nulled so the next
     * syncDevices builds a fresh pool.
     */
    public void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * DateUtils.isYearFirst decides whether the name comes first or last, e.g. Lamp, A, B gives
     * "Lamp/A/B" or "A/B/Lamp".
     */
    public static String buildDevicePath(String deviceName, String period1, String period2) {
        StringBuilder builder = new StringBuilder();
        if (DateUtils.isYearFirst()) {
            builder.append(deviceName).append("/")
                    .append(period1).append("/")
                    .append(period2);
        } else {
            builder.append(period1).append("/")
                    .append(period2).append("/")
                    .append(deviceName);
        }
        return builder.toString();
    }
}
