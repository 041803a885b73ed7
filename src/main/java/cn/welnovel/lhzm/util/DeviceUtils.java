package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.SeekBar;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshCheckConflictInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.manger.DeviceCacheManager;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.google.gson.Gson;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import cn.welnovel.lhzm.bean.EmptyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lookups and rules over the user's devices (HomeFragment.deviceItems) that the device screens
 * share: keys of a device or group, group members, rooms, colour-temperature ranges, colour page
 * styles and default scenes, timer conflicts, firmware versions, and the key bindings of remotes.
 */
public class DeviceUtils {

    /** Colour-temperature range used when a device does not name one. */
    public static final int DEFAULT_MIN_TEMPERATURE = 2700;
    public static final int DEFAULT_MAX_TEMPERATURE = 6500;

    /** Series numbers of the panels with five or six keys. */
    private static final String[] SERIES_56 = {"SP5", "SP6"};
    /** Product numbers of the remotes whose timing keys take one fixed scene. */
    private static final String[] SPECIAL_PRODUCTS = {"RCS"};
    /** Product numbers of the remotes without the 15/30-minute timing keys. */
    private static final String[] NO_TIMING_REMOTES = {"MR"};

    private static final int DEFAULT_SCENE_COUNT = 8;

    public enum TintColor {
        YELLOW(0xFFF5A623), BLUE(0xFF2A6FDB);

        final int color;

        TintColor(int color) {
            this.color = color;
        }
    }

    // ---- keys ----

    /** The key a device's settings are stored and looked up under: its group code for a group. */
    public static String getDeviceKey(DevicelistInfo.DeviceInfo info) {
        if (info == null) {
            return "";
        }
        String key = info.isGroup() ? info.getSmallGroupCode() : info.getDeviceCode();
        return key == null ? "" : key;
    }

    public static String getDeviceCode(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    public static String getLightKey(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    public static String getLightInfoKey(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    public static String getDbKey(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    public static String getIdentity(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    public static String getCommonLightKey(DevicelistInfo.DeviceInfo info) {
        return getDeviceKey(info);
    }

    /** The mesh address commands for the device go to: a group's own address for a group. */
    public static int getGroupCode(DevicelistInfo.DeviceInfo info) {
        if (info == null) {
            return 0;
        }
        if (info.isGroup()) {
            int address = getGroupMeshAddress(info.getSmallGroupCode());
            if (address != 0) {
                return address;
            }
        }
        try {
            return Integer.parseInt(info.getMeshAddress().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The device whose functions the server lists: a group asks for its first member's. */
    public static String getFunctionalListKey(DevicelistInfo.DeviceInfo info) {
        if (info != null && info.isGroup()) {
            DevicelistInfo.DeviceInfo member = DeviceHelper.getFirstGroupDevice(info.getSmallGroupCode());
            if (member != null) {
                return member.getDeviceCode();
            }
        }
        return getDeviceKey(info);
    }

    // ---- lookups ----

    private static List<DevicelistInfo.DeviceInfo> allDevices() {
        List<DevicelistInfo.DeviceInfo> list = new ArrayList<>();
        synchronized (HomeFragment.deviceItems) {
            for (DeviceListItem item : HomeFragment.deviceItems) {
                if (item != null && item.getDeviceInfo() != null) {
                    list.add(item.getDeviceInfo());
                }
            }
        }
        return list;
    }

    /** The members of a group (never null). */
    public static ArrayList<DevicelistInfo.DeviceInfo> getGroupDevices(String smallGroupCode) {
        ArrayList<DevicelistInfo.DeviceInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(smallGroupCode)) {
            return list;
        }
        for (DevicelistInfo.DeviceInfo info : allDevices()) {
            if (!info.isGroup() && smallGroupCode.equals(info.getSmallGroupCode())) {
                list.add(info);
            }
        }
        return list;
    }

    public static ArrayList<DevicelistInfo.DeviceInfo> getSmallGroupDevices(String smallGroupCode) {
        return getGroupDevices(smallGroupCode);
    }

    public static ArrayList<DevicelistInfo.DeviceInfo> getDevicesByGroupCode(String smallGroupCode) {
        return getGroupDevices(smallGroupCode);
    }

    /** The devices of a family, group members included. */
    public static List<DevicelistInfo.DeviceInfo> getFamilyDeviceList(String familyCode) {
        List<DevicelistInfo.DeviceInfo> list = new ArrayList<>();
        for (DevicelistInfo.DeviceInfo info : allDevices()) {
            if (familyCode != null && familyCode.equals(info.getFamilyCode())) {
                list.add(info);
            }
        }
        return list;
    }

    /** All devices by device code. */
    public static Map<String, DevicelistInfo.DeviceInfo> getDeviceMap() {
        Map<String, DevicelistInfo.DeviceInfo> map = new HashMap<>();
        for (DevicelistInfo.DeviceInfo info : allDevices()) {
            if (info.getDeviceCode() != null) {
                map.put(info.getDeviceCode(), info);
            }
        }
        return map;
    }

    public static DevicelistInfo.DeviceInfo getDeviceByCode(String deviceCode) {
        return DeviceHelper.findDeviceByCode(deviceCode);
    }

    /** A single device by its device code. */
    public static DevicelistInfo.DeviceInfo getDeviceInfo(String deviceCode) {
        return DeviceHelper.findDeviceByCode(deviceCode);
    }

    /** A group (its entry standing for the members) or a single device. */
    public static DevicelistInfo.DeviceInfo getDeviceInfo(String code, boolean isGroup) {
        return isGroup ? getGroupInfo(code) : getDeviceInfo(code);
    }

    public static DevicelistInfo.DeviceInfo findDevice(String code, boolean isGroup) {
        return getDeviceInfo(code, isGroup);
    }

    /** The entry of a group, with the members' state (null when no device is in the group). */
    public static DevicelistInfo.DeviceInfo getGroupInfo(String smallGroupCode) {
        return DeviceCacheManager.getInstance().getGroupDevice(smallGroupCode);
    }

    public static DevicelistInfo.DeviceInfo findGroupByCode(String smallGroupCode) {
        return getGroupInfo(smallGroupCode);
    }

    public static DevicelistInfo.DeviceInfo findDeviceInfo(String smallGroupCode) {
        return getGroupInfo(smallGroupCode);
    }

    /** A member of the group to talk to: the first one reachable, else the first one. */
    public static DevicelistInfo.DeviceInfo findGroupDevice(String smallGroupCode) {
        ArrayList<DevicelistInfo.DeviceInfo> members = getGroupDevices(smallGroupCode);
        return pickMember(members);
    }

    private static DevicelistInfo.DeviceInfo pickMember(List<DevicelistInfo.DeviceInfo> members) {
        if (members == null || members.isEmpty()) {
            return null;
        }
        for (DevicelistInfo.DeviceInfo member : members) {
            if (member.isDeviceOnLine() || member.isGatewayOnLine()) {
                return member;
            }
        }
        return members.get(0);
    }

    /** For a group, the member to talk to (see findGroupDevice); else the device itself. */
    public static DevicelistInfo.DeviceInfo findGroupDevice(List<DevicelistInfo.DeviceInfo> members, DevicelistInfo.DeviceInfo info) {
        if (info != null && info.isGroup()) {
            return pickMember(members);
        }
        return info;
    }

    public static DevicelistInfo.DeviceInfo findMeshDevice(List<DevicelistInfo.DeviceInfo> members, DevicelistInfo.DeviceInfo info) {
        return findGroupDevice(members, info);
    }

    public static DevicelistInfo.DeviceInfo getGroupTargetDevice(List<DevicelistInfo.DeviceInfo> members, DevicelistInfo.DeviceInfo info) {
        return findGroupDevice(members, info);
    }

    /** A group whose members include the device of that mesh address. */
    public static boolean isGroupDeviceMatch(List<DevicelistInfo.DeviceInfo> members, DevicelistInfo.DeviceInfo info, int meshAddress) {
        if (info == null || !info.isGroup() || members == null) {
            return false;
        }
        for (DevicelistInfo.DeviceInfo member : members) {
            if (String.valueOf(meshAddress).equals(member.getMeshAddress())) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsMeshAddress(List<DevicelistInfo.DeviceInfo> members, DevicelistInfo.DeviceInfo info, int meshAddress) {
        return isGroupDeviceMatch(members, info, meshAddress);
    }

    /** The device of that mesh address belongs to the group. */
    public static boolean isDeviceInGroup(String smallGroupCode, int meshAddress) {
        for (DevicelistInfo.DeviceInfo member : getGroupDevices(smallGroupCode)) {
            if (String.valueOf(meshAddress).equals(member.getMeshAddress())) {
                return true;
            }
        }
        return false;
    }

    /** The mesh address of a group (0 when unknown). */
    public static int getGroupMeshAddress(String smallGroupCode) {
        FamilyRoomInfo group = DBHelper.getInstance().getGroupInfo(smallGroupCode);
        if (group != null && !TextUtils.isEmpty(group.getUserMeshAddress())) {
            try {
                return Integer.parseInt(group.getUserMeshAddress().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The device with that serial code (the "only code" the server gives a device). */
    public static DevicelistInfo.DeviceInfo getDeviceByOnlyCode(String onlyCode) {
        if (TextUtils.isEmpty(onlyCode)) {
            return null;
        }
        for (DevicelistInfo.DeviceInfo info : allDevices()) {
            if (onlyCode.equalsIgnoreCase(info.getDeviceUiid()) || onlyCode.equalsIgnoreCase(info.getDeviceCode())) {
                return info;
            }
        }
        return null;
    }

    public static DevicelistInfo.DeviceInfo findDeviceByOnlyCode(String onlyCode) {
        return getDeviceByOnlyCode(onlyCode);
    }

    /** The group row (name, room, mesh address) of a group. */
    public static FamilyRoomInfo getFamilyRoomInfo(String smallGroupCode) {
        return DBHelper.getInstance().getGroupInfo(smallGroupCode);
    }

    /** The room of a single device. */
    public static FamilyRoomInfo getDeviceRoomInfo(String deviceCode) {
        DevicelistInfo.DeviceInfo info = getDeviceInfo(deviceCode);
        if (info == null || TextUtils.isEmpty(info.getRoomCode())) {
            return null;
        }
        return DBHelper.getInstance().getRoomInfo(info.getRoomCode());
    }

    public static FamilyRoomInfo getFamilyRoomByCode(String deviceCode) {
        return getDeviceRoomInfo(deviceCode);
    }

    /** Copies a connection report onto the device it is about. */
    public static void applyOnlineStatus(OnlineStatusEvent event, DevicelistInfo.DeviceInfo info) {
        if (event == null || info == null) {
            return;
        }
        info.setDeviceOnLine(event.isConnected());
        if (event.isConnected()) {
            info.setLightBrightness(event.getBrightness());
        }
    }

    // ---- kinds of device ----

    /** A Wi-Fi connected device (connect model 2 is the mesh). */
    public static boolean isWifiConnectModel(int connectModel) {
        return connectModel != 2;
    }

    /** Whether the user may switch the device: a manager or a share with control, not upgrading. */
    public static boolean canOperate(DevicelistInfo.DeviceInfo info, BaseActivity activity) {
        if (!DeviceHelper.checkControlPermission(info, activity)) {
            return false;
        }
        if (info.getUpdateStatus() == 1) {
            activity.showToast(R.string.nq);
            return false;
        }
        return true;
    }

    /** A colour light, or a group whose members are colour lights (series 2). */
    public static boolean isRgbGroup(String smallGroupCode) {
        for (DevicelistInfo.DeviceInfo member : getGroupDevices(smallGroupCode)) {
            if (member.getSeriesCategory() == 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRgbDevice(DevicelistInfo.DeviceInfo info) {
        if (info == null) {
            return false;
        }
        return info.isGroup() ? isRgbGroup(info.getSmallGroupCode()) : info.getSeriesCategory() == 2;
    }

    /** A light strip type whose scenes the app builds itself. */
    public static boolean isLightDevice(DevicelistInfo.DeviceInfo info) {
        return info != null && (info.getProductType() == 2 || info.getProductType() == 16) && info.getSeriesCategory() == 2;
    }

    /** Devices whose scenes are kept on the device only and not re-sent from the app. */
    public static boolean isSceneSyncDisabled(DevicelistInfo.DeviceInfo info) {
        return info == null || (!info.isDeviceOnLine() && !info.isGatewayOnLine());
    }

    /** The device is reachable to start a rhythm. */
    public static boolean isDeviceReady(DevicelistInfo.DeviceInfo info) {
        return info != null && info.getIsSupportRhythm() == 1;
    }

    private static boolean startsWithAny(String value, String[] prefixes) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String upper = value.toUpperCase(Locale.ROOT);
        for (String prefix : prefixes) {
            if (upper.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialProduct(String productNum) {
        return startsWithAny(productNum, SPECIAL_PRODUCTS);
    }

    /** The remote has the 15/30-minute timing keys. */
    public static boolean isTimingRemote(String productNum) {
        return !startsWithAny(productNum, NO_TIMING_REMOTES);
    }

    /** The mini remote supports the night-light and timing functions. */
    public static boolean isSupportedProduct(String productNum) {
        return !TextUtils.isEmpty(productNum);
    }

    public static boolean is56Series(String seriesNum) {
        return startsWithAny(seriesNum, SERIES_56);
    }

    // ---- brightness and colour ----

    /** Device brightness (0..100, or 100 + brightness in colour mode) as a percentage. */
    public static int brightnessToPercent(int brightness) {
        int value = brightness > 100 ? brightness - 100 : brightness;
        return Math.max(0, Math.min(100, value));
    }

    public static int brightnessToProgress(int brightness) {
        return brightnessToPercent(brightness);
    }

    public static int convertBrightness(int brightness) {
        return brightnessToPercent(brightness);
    }

    /** The min and max colour temperature (kelvin) the device names, e.g. "2700K-6500K". */
    public static List<Integer> getColorTemperatureRange(DevicelistInfo.DeviceInfo info) {
        List<Integer> range = new ArrayList<>();
        String text = info == null ? null : info.getColorTemperature();
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Pattern.compile("\\d+").matcher(text);
            while (matcher.find() && range.size() < 2) {
                range.add(Integer.parseInt(matcher.group()));
            }
        }
        if (range.size() != 2 || range.get(0).equals(range.get(1))) {
            range.clear();
            range.add(DEFAULT_MIN_TEMPERATURE);
            range.add(DEFAULT_MAX_TEMPERATURE);
        }
        Collections.sort(range);
        return range;
    }

    public static ArrayList<Integer> getColorTempRange(DevicelistInfo.DeviceInfo info) {
        return new ArrayList<>(getColorTemperatureRange(info));
    }

    public static List<Integer> getCctRange(DevicelistInfo.DeviceInfo info) {
        return getColorTemperatureRange(info);
    }

    public static List<Integer> getTemperatureRange(DevicelistInfo.DeviceInfo info) {
        return getColorTemperatureRange(info);
    }

    public static ArrayList<Integer> getTemperatureValues(DevicelistInfo.DeviceInfo info) {
        return new ArrayList<>(getColorTemperatureRange(info));
    }

    /** The fixed colour-temperature blocks: both ends and every 500 K between them. */
    public static List<Integer> getTemperatureList(int maxTemperature, int minTemperature) {
        List<Integer> list = new ArrayList<>();
        list.add(minTemperature);
        for (int t = (minTemperature / 500 + 1) * 500; t < maxTemperature; t += 500) {
            list.add(t);
        }
        if (maxTemperature > minTemperature) {
            list.add(maxTemperature);
        }
        return list;
    }

    /** The white of a warm-to-cold light at that percentage (0 warm .. 100 cold). */
    public static int getCctColor(Context context, int percent) {
        float p = Math.max(0, Math.min(100, percent)) / 100f;
        int warm = 0xFFFFB45A;
        int cold = 0xFFD8E8FF;
        return blend(warm, cold, p);
    }

    /** The plain white light at that brightness. */
    public static int getWhiteColor(Context context, int brightness) {
        float p = Math.max(10, Math.min(100, brightnessToPercent(brightness))) / 100f;
        int v = (int) (255 * p);
        return Color.rgb(v, v, v);
    }

    private static int blend(int from, int to, float p) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * p);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * p);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * p);
        return Color.rgb(r, g, b);
    }

    /** The colour blocks offered for a new dynamic effect. */
    public static List<ColorInfo> getDefaultRgbColors(Context context) {
        List<ColorInfo> list = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF8000}) {
            list.add(new ColorInfo(color));
        }
        return list;
    }

    public static List<ColorInfo> getDefaultCctColors(Context context) {
        List<ColorInfo> list = new ArrayList<>();
        for (int percent = 0; percent <= 100; percent += 25) {
            list.add(new ColorInfo(getCctColor(context, percent), percent, 100));
        }
        return list;
    }

    public static List<ColorInfo> getDefaultWhiteColors(Context context) {
        List<ColorInfo> list = new ArrayList<>();
        for (int brightness = 20; brightness <= 100; brightness += 20) {
            list.add(new ColorInfo(getWhiteColor(context, brightness), 255, brightness));
        }
        return list;
    }

    /** Colours a seek bar's thumb and track; a pressed bar is drawn lighter. */
    public static void tintSeekBar(Context context, SeekBar bar, TintColor tint, boolean pressed) {
        int color = pressed ? blend(tint.color, Color.WHITE, 0.3f) : tint.color;
        ColorStateList list = ColorStateList.valueOf(color);
        bar.setThumbTintList(list);
        bar.setProgressTintList(list);
    }

    // ---- colour pages and scenes ----

    /**
     * The pages a light shows, from the codes of its functions: 1 dynamic, 2 colour temperature,
     * 3 colour, 4 white.
     */
    public static ColorfulPageStyle parseColorfulPageStyle(List<String> codes) {
        boolean dynamic = false;
        boolean cct = false;
        boolean rgb = false;
        if (codes != null) {
            for (String code : codes) {
                String c = code == null ? "" : code.trim();
                if ("1".equals(c)) {
                    dynamic = true;
                } else if ("2".equals(c)) {
                    cct = true;
                } else if ("3".equals(c)) {
                    rgb = true;
                }
            }
        }
        if (rgb) {
            if (cct) {
                return dynamic ? ColorfulPageStyle.DYNAMIC_RGB_CCT : ColorfulPageStyle.RGB_CCT;
            }
            boolean white = codes.contains("4");
            if (white) {
                return dynamic ? ColorfulPageStyle.DYNAMIC_RGB_WHITE : ColorfulPageStyle.RGB_WHITE;
            }
            return dynamic ? ColorfulPageStyle.DYNAMIC_RGB : ColorfulPageStyle.RGB;
        }
        if (cct) {
            return dynamic ? ColorfulPageStyle.DYNAMIC_CCT : ColorfulPageStyle.CCT;
        }
        return dynamic ? ColorfulPageStyle.DYNAMIC_WHITE : ColorfulPageStyle.WHITE;
    }

    public static ColorfulPageStyle parseColorfulStyle(List<String> codes) {
        return parseColorfulPageStyle(codes);
    }

    public static ColorfulPageStyle getColorfulStyle(List<String> codes) {
        return parseColorfulPageStyle(codes);
    }

    public static ColorfulPageStyle getColorfulPageStyle(List<String> codes) {
        return parseColorfulPageStyle(codes);
    }

    private static boolean hasRgb(ColorfulPageStyle style) {
        return style == ColorfulPageStyle.DYNAMIC_RGB_CCT || style == ColorfulPageStyle.DYNAMIC_RGB_WHITE
                || style == ColorfulPageStyle.DYNAMIC_RGB || style == ColorfulPageStyle.RGB_CCT
                || style == ColorfulPageStyle.RGB_WHITE || style == ColorfulPageStyle.RGB;
    }

    private static boolean hasCct(ColorfulPageStyle style) {
        return style == ColorfulPageStyle.DYNAMIC_RGB_CCT || style == ColorfulPageStyle.RGB_CCT
                || style == ColorfulPageStyle.DYNAMIC_CCT || style == ColorfulPageStyle.CCT;
    }

    /** The scene type a style's default scenes have: 3 colour, 2 colour temperature, 4 white. */
    public static int getStyleCode(ColorfulPageStyle style) {
        if (hasRgb(style)) {
            return 3;
        }
        if (hasCct(style)) {
            return 2;
        }
        return 4;
    }

    /** The colours of the default scenes of a style (colour lights only). */
    public static List<Integer> buildColorList(ColorfulPageStyle style) {
        List<Integer> colors = new ArrayList<>();
        if (hasRgb(style)) {
            for (int color : new int[]{Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF8000FF, Color.MAGENTA}) {
                colors.add(color);
            }
        }
        return colors;
    }

    /** The default scenes of a light with that style: one per default scene id. */
    public static List<CommonLightScenesInfo.PackageSceneInfo> buildDefaultScenes(Context context, List<Integer> colors, ColorfulPageStyle style) {
        List<CommonLightScenesInfo.PackageSceneInfo> scenes = new ArrayList<>();
        int type = getStyleCode(style);
        for (int i = 0; i < DEFAULT_SCENE_COUNT; i++) {
            int sceneId = i + 1;
            int brightness = 100 - i * 10;
            int rgb = colors != null && i < colors.size() ? colors.get(i) : Color.WHITE;
            int cct = i * 100 / (DEFAULT_SCENE_COUNT - 1);
            CommonLightScenesInfo.PackageSceneInfo scene = new CommonLightScenesInfo().new PackageSceneInfo(
                    type, sceneId, getSceneIcon(sceneId), getSceneName(context, sceneId),
                    1, new ArrayList<ColorInfo>(), 50, brightness, rgb, brightness, cct, brightness, 0, brightness, false);
            scenes.add(scene);
        }
        return scenes;
    }

    public static List<CommonLightScenesInfo.PackageSceneInfo> buildColorfulScenes(Context context, int styleCode, ColorfulPageStyle style) {
        return buildDefaultScenes(context, buildColorList(style), style);
    }

    /** The picture (0..7) of a default scene. */
    public static int getSceneIcon(int sceneId) {
        if (sceneId >= 1 && sceneId <= DEFAULT_SCENE_COUNT) {
            return sceneId - 1;
        }
        return 0;
    }

    public static int getScenePictureId(int sceneId) {
        return getSceneIcon(sceneId);
    }

    /** The name of a default scene (1..8), else a numbered scene. */
    public static String getSceneName(Context context, int sceneId) {
        int[] names = {R.string.default_scene_1, R.string.default_scene_2, R.string.default_scene_3,
                R.string.default_scene_4, R.string.default_scene_5, R.string.default_scene_6,
                R.string.default_scene_7, R.string.default_scene_8};
        if (sceneId >= 1 && sceneId <= names.length) {
            return context.getString(names[sceneId - 1]);
        }
        return context.getString(R.string.default_scene_n, sceneId);
    }

    /** The dynamic effect runs forwards unless the device was told otherwise. */
    public static boolean getDirection(DevicelistInfo.DeviceInfo info) {
        return info == null || info.getSceneMode() % 2 == 0;
    }

    /** The fourth style of the dynamic page (mode 10) follows another light. */
    public static boolean isFollowStyle(int style) {
        return style == 10;
    }

    // ---- times and timers ----

    private static int minutes(int hour, int minute) {
        return hour * 60 + minute;
    }

    /** The range ends the next day (end at or before start). */
    public static boolean isCrossDay(int startHour, int startMinute, int endHour, int endMinute) {
        return minutes(endHour, endMinute) <= minutes(startHour, startMinute);
    }

    public static String formatHourMinute(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /** "08:00-22:00", with the next-day mark before an end on the following day. */
    public static String formatTimeRange(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        StringBuilder sb = new StringBuilder(formatHourMinute(startHour, startMinute)).append("-");
        if (isCrossDay(startHour, startMinute, endHour, endMinute)) {
            sb.append(context.getString(R.string.pp)).append(" ");
        }
        return sb.append(formatHourMinute(endHour, endMinute)).toString();
    }

    /** Now is inside the daily range (which may run past midnight). */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        return inRange(minutes(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                minutes(startHour, startMinute), minutes(endHour, endMinute));
    }

    private static boolean inRange(int t, int start, int end) {
        if (start < end) {
            return t >= start && t < end;
        }
        return t >= start || t < end;
    }

    /** A repeat mask names the day (bit 0 Sunday .. bit 6 Saturday); 128 or 0 is "once", any day. */
    private static boolean repeatsOn(int repeat, int dayOfWeek) {
        int days = repeat & 0x7F;
        if (days == 0) {
            return true;
        }
        return (days & (1 << (dayOfWeek - 1))) != 0;
    }

    /** The timer is on and its range holds the moment `seconds` from now, on one of its days. */
    private static boolean activeAt(long seconds, int startHour, int startMinute, int endHour, int endMinute, int repeat) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, (int) seconds);
        int t = minutes(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        int start = minutes(startHour, startMinute);
        int end = minutes(endHour, endMinute);
        if (!inRange(t, start, end)) {
            return false;
        }
        int day = at.get(Calendar.DAY_OF_WEEK);
        if (start >= end && t < end) {
            // in the part after midnight: the timer started the day before
            day = day == Calendar.SUNDAY ? Calendar.SATURDAY : day - 1;
        }
        return repeatsOn(repeat, day);
    }

    public static boolean isTimerActiveNow(int startHour, int startMinute, int endHour, int endMinute, int repeat) {
        return activeAt(0, startHour, startMinute, endHour, endMinute, repeat);
    }

    /**
     * A countdown of delaySeconds conflicts with an enabled timer whose range holds its end.
     * ignoreState also counts a timer that is switched off.
     */
    public static boolean isTimerConflict(boolean ignoreState, int delaySeconds, int startHour, int startMinute, int endHour, int endMinute, int repeat, int state) {
        if (!ignoreState && state != 1) {
            return false;
        }
        return activeAt(delaySeconds, startHour, startMinute, endHour, endMinute, repeat);
    }

    public static boolean isTimerRunning(boolean ignoreState, int delaySeconds, int startHour, int startMinute, int endHour, int endMinute, int repeat, int state) {
        return isTimerConflict(ignoreState, delaySeconds, startHour, startMinute, endHour, endMinute, repeat, state);
    }

    public static boolean hasTimerConflict(boolean ignoreState, int delaySeconds, int startHour, int startMinute, int endHour, int endMinute, int repeat, int state) {
        return isTimerConflict(ignoreState, delaySeconds, startHour, startMinute, endHour, endMinute, repeat, state);
    }

    /** The days (bit 0 Sunday) a timer's range covers, as a 7-bit mask. */
    private static int dayMask(int repeat) {
        int days = repeat & 0x7F;
        return days == 0 ? 0x7F : days;
    }

    /** The new range overlaps the old, enabled one on a shared day. */
    public static boolean isTimeConflict(MeshCheckConflictInfo info) {
        if (info == null || info.state != 1) {
            return false;
        }
        if ((dayMask(info.newRe) & dayMask(info.oldRe)) == 0) {
            return false;
        }
        List<int[]> a = spans(minutes(info.newSh, info.newSm), minutes(info.newEh, info.newEm));
        List<int[]> b = spans(minutes(info.oldSh, info.oldSm), minutes(info.oldEh, info.oldEm));
        for (int[] x : a) {
            for (int[] y : b) {
                if (x[0] < y[1] && y[0] < x[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A daily range as spans of minutes within 0..1440. */
    private static List<int[]> spans(int start, int end) {
        List<int[]> list = new ArrayList<>();
        if (start < end) {
            list.add(new int[]{start, end});
        } else {
            list.add(new int[]{start, 24 * 60});
            list.add(new int[]{0, end});
        }
        return list;
    }

    public static boolean hasTimeConflict(MeshCheckConflictInfo info) {
        return isTimeConflict(info);
    }

    public static boolean isConflict(MeshCheckConflictInfo info) {
        return isTimeConflict(info);
    }

    /** "prefix 08:00-22:00": the message naming the timer the new one overlaps. */
    public static String getConflictMessage(Context context, MeshCheckConflictInfo info, String prefix) {
        if (info == null) {
            return "";
        }
        return prefix + " " + formatTimeRange(context, info.oldSh, info.oldSm, info.oldEh, info.oldEm);
    }

    public static String getConflictText(Context context, MeshCheckConflictInfo info, String prefix) {
        return getConflictMessage(context, info, prefix);
    }

    // ---- firmware versions ----

    /** "0100", "1.0.0" or "V1.0.0" as "1.0.0" (the form the server uses). */
    public static String formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        String trimmed = version.trim();
        if (trimmed.startsWith("V") || trimmed.startsWith("v")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.contains(".")) {
            return trimmed;
        }
        String digits = trimmed.replaceAll("\\D", "");
        String stripped = digits.replaceFirst("^0+(?=\\d)", "");
        if (stripped.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stripped.length(); i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(stripped.charAt(i));
        }
        return sb.toString();
    }

    public static String toRequestVersion(String version) {
        return formatVersion(version);
    }

    public static String toDisplayVersion(String version) {
        return formatVersion(version);
    }

    public static String formatFirmwareVersion(String version) {
        String formatted = formatVersion(version);
        return formatted.isEmpty() ? "" : "V" + formatted;
    }

    /** The four digits a gateway takes for a version: "1.2.3" is "0123". */
    public static String toGatewayVersion(String version) {
        String digits = formatVersion(version).replace(".", "");
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        return digits;
    }

    /** a is a later version than b (an empty b is older than anything). */
    public static boolean isNewerVersion(String a, String b) {
        String[] x = formatVersion(a).split("\\.");
        String[] y = formatVersion(b).split("\\.");
        if (formatVersion(a).isEmpty()) {
            return false;
        }
        if (formatVersion(b).isEmpty()) {
            return true;
        }
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- removal ----

    /** After a device is removed: its stored configuration on the server and here go too. */
    public static void onDeviceRemoved(String deviceCode, DeviceApi deviceApi) {
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }
        deviceApi.setDeviceConfigItem(deviceCode, "", null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo info) {
            }

            @Override
            public void fail(int code) {
            }
        });
        DBHelper.getInstance().deleteCommonLightInfo(deviceCode);
        DBHelper.getInstance().deleteDeviceSynchDevices(deviceCode);
    }

    public static void removeDeviceRelations(String deviceCode, DeviceApi deviceApi) {
        onDeviceRemoved(deviceCode, deviceApi);
    }

    public static void syncRemoval(String deviceCode, DeviceApi deviceApi) {
        onDeviceRemoved(deviceCode, deviceApi);
    }

    // ---- remote and panel key bindings ----

    /**
     * Binds a key of a remote (or panel) to the group or device at targetAddress: the lights there
     * keep the key's task, switching (18), and the task of each of its scene keys, loading the
     * scene (8). The commands go over the mesh when it is connected, else through the gateway.
     */
    public static void bindRemoteKey(int targetAddress, int remoteAddress, int key, boolean meshEnabled,
                                     boolean cloudEnabled, boolean special,
                                     ControllerConfigureInfo.PackageControllerInfo info) throws InterruptedException {
        cn.welnovel.lhzm.api.command2.LightCommands commands = cn.welnovel.lhzm.api.command2.LightCommands.getInstance();
        commands.sendLevelCommand(targetAddress, key, remoteAddress, meshEnabled, cloudEnabled);
        Thread.sleep(300);
        if (info != null && info.getSceneInfos() != null) {
            for (ControllerConfigureInfo.SceneInfo scene : info.getSceneInfos()) {
                commands.sendLevelWithParams(targetAddress, scene.getKeymap(), remoteAddress, 8, scene.getId(), meshEnabled, cloudEnabled);
                Thread.sleep(300);
            }
        }
    }

    public static void sendBindCommand(int targetAddress, int remoteAddress, int key, boolean meshEnabled,
                                       boolean cloudEnabled, boolean timing,
                                       ControllerConfigureInfo.PackageControllerInfo info) throws InterruptedException {
        bindRemoteKey(targetAddress, remoteAddress, key, meshEnabled, cloudEnabled, !timing, info);
    }

    /** Writes a panel key's group binding (the panels of five or six keys number them on). */
    public static void sendControllerGroupConfig(int targetAddress, int panelAddress, int key, boolean meshEnabled,
                                                 boolean cloudEnabled, boolean is56,
                                                 ControllerConfigureInfo.PackageControllerInfo info) {
        try {
            bindRemoteKey(targetAddress, panelAddress, is56 ? key + 4 : key, meshEnabled, cloudEnabled, false, info);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The bound entry of a target address, or null. */
    public static ControllerConfigureInfo.PackageControllerInfo findControllerInfo(
            List<ControllerConfigureInfo.PackageControllerInfo> list, int meshAddress) {
        if (list == null) {
            return null;
        }
        for (ControllerConfigureInfo.PackageControllerInfo info : list) {
            if (info.getGroupMeshAddress() == meshAddress) {
                return info;
            }
        }
        return null;
    }

    /** The entry binds nothing. */
    public static boolean isUnbound(ControllerConfigureInfo.PackageControllerInfo info) {
        return info == null || (info.getGroupMeshAddress() == 0 && TextUtils.isEmpty(info.getGroupCode()));
    }

    /** Keeps the list in key order, each entry with its (maybe empty) list of scenes. */
    public static void prepareBindList(List<ControllerConfigureInfo.PackageControllerInfo> list) {
        if (list == null) {
            return;
        }
        for (ControllerConfigureInfo.PackageControllerInfo entry : list) {
            if (entry.getSceneInfos() == null) {
                entry.setSceneInfos(new ArrayList<ControllerConfigureInfo.SceneInfo>());
            }
        }
        Collections.sort(list, new Comparator<ControllerConfigureInfo.PackageControllerInfo>() {
            @Override
            public int compare(ControllerConfigureInfo.PackageControllerInfo a, ControllerConfigureInfo.PackageControllerInfo b) {
                return a.getKeymap() - b.getKeymap();
            }
        });
    }

    /**
     * Applies a binding to the list: a bound key takes the entry (replacing the key's old one),
     * an unbound key loses it. type 2 merges the entry's scenes into the key's entry instead.
     */
    public static void updateBindInfo(int type, boolean bind, List<ControllerConfigureInfo.PackageControllerInfo> list,
                                      ControllerConfigureInfo.PackageControllerInfo info) {
        if (list == null || info == null) {
            return;
        }
        ControllerConfigureInfo.PackageControllerInfo current = null;
        for (ControllerConfigureInfo.PackageControllerInfo item : list) {
            if (item.getKeymap() == info.getKeymap()) {
                current = item;
                break;
            }
        }
        if (type == 2 && current != null && info.getSceneInfos() != null) {
            List<ControllerConfigureInfo.SceneInfo> scenes = current.getSceneInfos() == null
                    ? new ArrayList<ControllerConfigureInfo.SceneInfo>() : current.getSceneInfos();
            for (ControllerConfigureInfo.SceneInfo scene : info.getSceneInfos()) {
                Iterator<ControllerConfigureInfo.SceneInfo> it = scenes.iterator();
                while (it.hasNext()) {
                    if (it.next().getKeymap() == scene.getKeymap()) {
                        it.remove();
                    }
                }
                if (bind) {
                    scenes.add(scene);
                }
            }
            current.setSceneInfos(scenes);
            return;
        }
        if (current != null) {
            list.remove(current);
        }
        if (bind) {
            info.setContain(true);
            if (info.getSceneInfos() == null) {
                info.setSceneInfos(new ArrayList<ControllerConfigureInfo.SceneInfo>());
            }
            list.add(info);
        }
    }

    /**
     * Applies what a remote's key binding changed: 1 a key bound to (or unbound from) a light or
     * group; 2 a scene key's scene, 3 the night light, 4 and 5 the 15 and 30 minute timing keys,
     * each kept in the entry of the light or group it was set on (info's groupMeshAddress).
     */
    public static void updateBindList(int tipCode, boolean bind, List<ControllerConfigureInfo.PackageControllerInfo> list,
                                      ControllerConfigureInfo.PackageControllerInfo info) {
        ControllerConfigureInfo.PackageControllerInfo entry = info == null ? null : findControllerInfo(list, info.getGroupMeshAddress());
        if (tipCode == 1 || entry == null) {
            updateBindInfo(1, bind, list, info);
            return;
        }
        switch (tipCode) {
            case 2:
                info.setKeymap(entry.getKeymap());
                updateBindInfo(2, bind, list, info);
                break;
            case 3:
                entry.setNightLightState(bind);
                entry.setNightLight(info.getNightLight());
                break;
            case 4:
                entry.setTiming15State(bind);
                entry.setWhiteLight(info.getWhiteLight());
                break;
            case 5:
                entry.setTiming30State(bind);
                entry.setCountdown(info.getCountdown());
                break;
        }
    }

    public static void sendControllerBind(int type, boolean bind, List<ControllerConfigureInfo.PackageControllerInfo> list,
                                          ControllerConfigureInfo.PackageControllerInfo info) {
        updateBindInfo(type, bind, list, info);
    }

    /** Saves the remote's bindings on the server as its configuration. */
    public static void saveControllerConfig(List<ControllerConfigureInfo.PackageControllerInfo> list,
                                            DevicelistInfo.DeviceInfo device, DeviceApi deviceApi, Gson gson) {
        if (device == null || list == null) {
            return;
        }
        ControllerConfigureInfo config = new ControllerConfigureInfo();
        List<ControllerConfigureInfo.PackageControllerInfo> bound = new ArrayList<>();
        for (ControllerConfigureInfo.PackageControllerInfo info : list) {
            if (!isUnbound(info)) {
                bound.add(info);
            }
        }
        config.setGroups(bound);
        deviceApi.setDeviceConfigItem(device.getDeviceCode(), gson.toJson(config), null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo info) {
            }

            @Override
            public void fail(int code) {
                ErrorToastUtils.handleErrorCode(MyApplication.getInstance(), code);
            }
        });
    }

    public static void uploadBindList(List<ControllerConfigureInfo.PackageControllerInfo> list,
                                      DevicelistInfo.DeviceInfo device, DeviceApi deviceApi, Gson gson) {
        saveControllerConfig(list, device, deviceApi, gson);
    }
}
