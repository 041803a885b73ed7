/*
 * Builds once a sorted list of region time zones as DTOs and hands each caller fresh copies, so
 * callers may edit rows without touching the cache. toDto is the single converter, also used for
 * the phone's zone and for lookups by id; it derives the display names, the GMT text and the
 * reversed-sign POSIX text from the zone's raw offset, which ignores daylight saving.
 */
package cn.welnovel.lhzm.util;

import cn.welnovel.lhzm.dto.TimeZoneDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones a device can be set to: one row per region time zone of the system's table, with
 * its offset ("GMT+08:00") and the POSIX zone text the devices take ("UTC-8", the sign reversed).
 */
public class TimeZoneUtils {

    /**
     * Null until the first loadTimeZones call; after that never reassigned or changed.
     */
    private static List<TimeZoneDto> zones;

    /**
     * synchronized keeps two threads from building the list at the same time.
     */
    public static synchronized List<TimeZoneDto> loadTimeZones() {
        if (zones == null) {
            List<TimeZoneDto> list = new ArrayList<>();
            for (String id : TimeZone.getAvailableIDs()) {
                if (isRegionZone(id)) {
                    list.add(toDto(TimeZone.getTimeZone(id)));
                }
            }
            // Ordered by raw offset, west to east, then by id, so zones sharing an offset keep a
            // stable order.
            Collections.sort(list, new Comparator<TimeZoneDto>() {
                @Override
                public int compare(TimeZoneDto a, TimeZoneDto b) {
                    int offset = Integer.compare(TimeZone.getTimeZone(a.getTimeZoneID()).getRawOffset(),
                            TimeZone.getTimeZone(b.getTimeZoneID()).getRawOffset());
                    return offset != 0 ? offset : a.getTimeZoneID().compareTo(b.getTimeZoneID());
                }
            });
            zones = list;
        }
        List<TimeZoneDto> copy = new ArrayList<>();
        for (TimeZoneDto dto : zones) {
            copy.add(copyOf(dto));
        }
        return copy;
    }

    private static boolean isRegionZone(String id) {
        int slash = id.indexOf('/');
        // Ids with no slash, such as UTC, are dropped here; prefixes outside the list below, such
        // as Etc/ or US/, fail the region test.
        if (slash <= 0) {
            return false;
        }
        String region = id.substring(0, slash);
        return region.equals("Africa") || region.equals("America") || region.equals("Asia")
                || region.equals("Atlantic") || region.equals("Australia") || region.equals("Europe")
                || region.equals("Indian") || region.equals("Pacific");
    }

    private static TimeZoneDto copyOf(TimeZoneDto dto) {
        TimeZoneDto copy = new TimeZoneDto();
        copy.setCnCountry(dto.getCnCountry());
        copy.setEnCountry(dto.getEnCountry());
        copy.setTimezone(dto.getTimezone());
        copy.setTzstr(dto.getTzstr());
        copy.setTimeZoneID(dto.getTimeZoneID());
        return copy;
    }

    static TimeZoneDto toDto(TimeZone zone) {
        TimeZoneDto dto = new TimeZoneDto();
        String id = zone.getID();
        // The last path segment with underscores as spaces: America/Argentina/Buenos_Aires gives
        // Buenos Aires.
        String city = id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
        dto.setTimeZoneID(id);
        // false asks for the standard-time name, even while daylight saving is in force.
        dto.setEnCountry(city + " (" + zone.getDisplayName(false, TimeZone.LONG, Locale.ENGLISH) + ")");
        dto.setCnCountry(city + " (" + zone.getDisplayName(false, TimeZone.LONG, Locale.CHINESE) + ")");
        dto.setTimezone(gmtText(zone.getRawOffset()));
        dto.setTzstr(posixText(zone.getRawOffset()));
        return dto;
    }

    /** "GMT+08:00". */
    private static String gmtText(int offsetMillis) {
        // Example: -12600000 ms gives 210 minutes and GMT-03:30; the sign comes from the offset,
        // the digits from its absolute value.
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.ENGLISH, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /** POSIX zone text: "UTC-8" is eight hours ahead of UTC, "UTC3:30" three and a half behind. */
    private static String posixText(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        // The sign is reversed and zero gets none, so UTC itself is UTC0; +5:45 (20700000 ms, 345
        // minutes) gives UTC-5:45.
        String sign = offsetMillis > 0 ? "-" : "";
        String text = "UTC" + sign + (minutes / 60);
        if (minutes % 60 != 0) {
            text += String.format(Locale.ENGLISH, ":%02d", minutes % 60);
        }
        return text;
    }

    /** The phone's own time zone. */
    public static TimeZoneDto getCurrentTimeZone() {
        // Neither cached nor filtered, so the result may be a zone absent from loadTimeZones.
        return toDto(TimeZone.getDefault());
    }

    /** The zone of that id, or null for an unknown id. */
    public static TimeZoneDto getTimeZoneById(String id) {
        if (id == null) {
            return null;
        }
        for (String known : TimeZone.getAvailableIDs()) {
            // Case-insensitive match; the DTO carries the system's spelling of the id, not the
            // caller's.
            if (known.equalsIgnoreCase(id)) {
                return toDto(TimeZone.getTimeZone(known));
            }
        }
        return null;
    }
}
