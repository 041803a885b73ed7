/*
 * Static helpers with no state, grouped into three kinds. Byte parsers turn a light's record
 * segments into MeshLightDeviceInfo, and a hex decoder turns a gateway's online-state text into
 * OnlineStatusEvent objects. Small number and time formatters serve the timer screens. The parsers
 * treat missing or short input as absent and return -1, null, false or an empty list instead of
 * throwing.
 */
package cn.welnovel.lhzm.api.command;

import android.content.Context;
import android.text.format.DateFormat;

import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.util.ColorHelper.ColorUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for mesh devices: the device record a light sends in three 10-byte segments (0xF6), the
 * online-state list a gateway reports, and the small time sums of the timer screens.
 *
 * Device record, segment 0: [meshId lo, meshId hi, firmware version (4 ASCII), product lo, product hi, 0, 0];
 * segments 1 and 2: the serial number in ASCII, 10 bytes each, zero-padded.
 * Gateway online-state list: hex text, 6 bytes a device, laid out as the 0xDC report
 * [address, online, level, b3, b4, b5] that MeshBackHandler decodes.
 */
public class MeshDeviceUtils {

    private MeshDeviceUtils() {
    }

    /**
     * Two passes over the parts: the first sums the lengths, treating null as 0, and the second
     * copies in order. So concat({1, 2}, null, {3}) gives {1, 2, 3}.
     */
    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part == null ? 0 : part.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            if (part == null) continue;
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }

    /** The mesh id (customer number) of segment 0, or -1 when there is none. */
    public static int parseMeshId(byte[] segment) {
        if (segment == null || segment.length < 2) return -1;
        // Low byte first: 0x34, 0x12 gives 0x1234, which is 4660.
        return (segment[0] & 0xFF) | ((segment[1] & 0xFF) << 8);
    }

    /** The firmware version of segment 0 ("0100"), or null. */
    public static String extractSerialNumber(byte[] segment) {
        if (segment == null || segment.length < 6) return null;
        // Reads bytes 2 to 5 and stops early at the first zero byte.
        return ascii(segment, 2, 4);
    }

    /** Whether the segment starts the serial number, which begins with the product number. */
    public static boolean matchesProductCode(byte[] segment, String productNum) {
        if (segment == null || productNum == null || productNum.trim().isEmpty()) return false;
        // The whole segment is read up to its first zero byte. The comparison ignores case and
        // surrounding spaces in the product number, so " ab12 " matches a segment starting "AB12".
        return ascii(segment, 0, segment.length).toUpperCase(Locale.ENGLISH).startsWith(productNum.trim().toUpperCase(Locale.ENGLISH));
    }

    /** Mesh id and firmware version from segment 0. */
    public static MeshLightDeviceInfo parseShortDeviceInfo(byte[] segment) {
        if (segment == null || segment.length < 6) return null;
        // The mesh id is stored as decimal text, so a short segment still needs 6 bytes here even
        // though parseMeshId needs only 2.
        return new MeshLightDeviceInfo(String.valueOf(parseMeshId(segment)), extractSerialNumber(segment));
    }

    /** Mesh id and version from segment 0, the serial number from segments 1 and 2 (when given). */
    public static MeshLightDeviceInfo parseDeviceInfo(byte[] first, byte[] second, byte[] third) {
        MeshLightDeviceInfo info = parseShortDeviceInfo(first);
        if (info == null) return null;
        // The third segment is used only when the second is present. Each part stops at its first
        // zero byte, so the zero padding never reaches the serial.
        if (second != null) {
            String serial = ascii(second, 0, second.length);
            if (third != null) serial += ascii(third, 0, third.length);
            info.setSerialNumber(serial);
        }
        return info;
    }

    private static String ascii(byte[] data, int from, int count) {
        // The end is clamped to the array length, and reading stops at the first zero byte, so a
        // short or padded segment yields just its text.
        int end = Math.min(data.length, from + count);
        int stop = from;
        while (stop < end && data[stop] != 0) stop++;
        return new String(data, from, stop - from, StandardCharsets.US_ASCII);
    }

    /** The gateway's online-state list (see the class comment); an unreadable list gives an empty one. */
    public static List<OnlineStatusEvent> parseStatusEvents(String mesh) {
        List<OnlineStatusEvent> list = new ArrayList<>();
        // Two hex characters make one byte, so an odd-length string cannot be decoded and gives an
        // empty list.
        if (mesh == null || mesh.length() % 2 != 0) return list;
        byte[] data = new byte[mesh.length() / 2];
        try {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(mesh.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return list;
        }
        // Only whole 6-byte entries are read: 14 bytes give two events, and the last 2 bytes are
        // ignored.
        for (int i = 0; i + 6 <= data.length; i += 6) {
            int address = data[i] & 0xFF;
            boolean online = data[i + 1] != 0;
            int level = data[i + 2] & 0xFF;
            int b3 = data[i + 3] & 0xFF, b4 = data[i + 4] & 0xFF, b5 = data[i + 5] & 0xFF;
            OnlineStatusEvent event;
            // With level 100 or less and b4 equal to 0xFC, b5 moves into the slot b4 fills in the
            // next branch, and 0xFF takes b5's slot. Levels up to 100, and 201, pass b3, b4 and b5
            // through as they are. Any other level packs the three bytes into one colour int, with
            // 0, 0xFF and 0xFF in the middle slots.
            if (level <= 100 && b4 == 0xFC) {
                event = new OnlineStatusEvent(address, level, b3, b5, 0xFF, online, 0);
            } else if (level <= 100 || level == 201) {
                event = new OnlineStatusEvent(address, level, b3, b4, b5, online, 0);
            } else {
                event = new OnlineStatusEvent(address, level, 0, 0xFF, 0xFF, online, ColorUtils.rgbToInt(b3, b4, b5));
            }
            // Set for every level above 100, which includes 201 even though 201 takes the second
            // branch.
            event.setRgbState(level > 100);
            list.add(event);
        }
        return list;
    }

    /**
     * Same result as parseStatusEvents for the same text.
     */
    public static List<OnlineStatusEvent> parseOnlineStatusList(String mesh) {
        return parseStatusEvents(mesh);
    }

    public static int toMinutes(int hour, int minute) {
        // 7:30 gives 450.
        return hour * 60 + minute;
    }

    public static int toSeconds(int hour, int minute) {
        // 1:30 gives 5400; there is no seconds part.
        return hour * 3600 + minute * 60;
    }

    public static boolean anyNonZero(int startHour, int startMin, int endHour, int endMin) {
        // False only when all four values are zero.
        return startHour != 0 || startMin != 0 || endHour != 0 || endMin != 0;
    }

    /** ifPositive when the value (a brightness) is above 0, else otherwise. */
    public static int selectIfPositive(int value, int ifPositive, int otherwise) {
        // Zero and negative values both pick otherwise.
        return value > 0 ? ifPositive : otherwise;
    }

    public static int pickByBrightness(int brightness, int on, int off) {
        return selectIfPositive(brightness, on, off);
    }

    public static int firstOrDefault(List<Integer> values, int defaultValue) {
        // A null first element also gives the default, so [null, 5] returns the default.
        return values == null || values.isEmpty() || values.get(0) == null ? defaultValue : values.get(0);
    }

    /** A 0-100 progress as Kelvin above the lower end of the range (3000-6500 K without one). */
    public static int scaleByRange(int progress, List<Integer> range) {
        int low = 3000, high = 6500;
        // Only a list of exactly two entries replaces the default range; any other size is
        // ignored.
        if (range != null && range.size() == 2) {
            low = range.get(0);
            high = range.get(1);
        }
        // The lower end is not added, and multiplying before dividing keeps precision: progress 50
        // with the default range gives 50 * 3500 / 100 = 1750, not 4750.
        return progress * (high - low) / 100;
    }

    /** Seconds as hours and minutes, "01:30". */
    public static String formatSecondsAsTime(int seconds) {
        // 5400 gives hour 1 and minute 90 % 60 = 30, so "01:30". Leftover seconds are dropped and
        // hours do not wrap at 24, so 90000 gives "25:00".
        return formatHoursMinutes(seconds / 3600, seconds / 60 % 60);
    }

    public static String formatHoursMinutes(int hour, int minute) {
        // Locale.ENGLISH keeps the digits ASCII whatever the phone's language.
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /** A time of day in the 12-hour form, "07:05 PM". */
    public static String formatClock12h(Context context, int hour, int minute) {
        // "hh" gives the 12-hour hour, so 19:05 prints "07:05 PM", and the English locale fixes
        // the AM/PM text.
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(at(hour, minute).getTime());
    }

    /** A time of day as the phone's settings show times. */
    public static String formatTime(Context context, int hour, int minute) {
        // Follows the phone's 12- or 24-hour setting and its locale.
        return DateFormat.getTimeFormat(context).format(at(hour, minute).getTime());
    }

    private static Calendar at(int hour, int minute) {
        // Starts from the current date and time and overrides only hour and minute; the formats
        // above show nothing finer. The lenient Calendar rolls over values out of range, so hour
        // 25 becomes 01 of the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }
}
