/*
 * Static helpers for configuring a smart panel over a mesh network. They build default switch,
 * scene and countdown entries, copy a switch's address lists into scene or countdown configs, and
 * decode free switch addresses from the bytes of a panel reply event. They also send
 * fixed-temperature commands to related devices, delete device relations over HTTP, serialize a
 * config to JSON and adjust channel bitmasks and type codes. The fill methods call addAll on the
 * switch's three address lists, so a switch should come from createSwitchInfo or resetSwitchInfo,
 * which leave those lists non-null. The only static state is the icon table.
 */
package cn.welnovel.lhzm.api.command2;

import android.text.TextUtils;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.CountdownInfoConfig;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.SceneInfoConfig;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.BitUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import com.orhanobut.logger.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.List;

public class SmartPanelUtils {
    /**
     * Fifteen drawable ids indexed by icon position; getIconResIds hands out this same array, so
     * writes through the returned reference change it for every caller.
     */
    private static final int[] iconResIds = new int[]{R.drawable.fz, R.drawable.g0, R.drawable.fy, R.drawable.gp, R.drawable.fu, R.drawable.g6, R.drawable.g8, R.drawable.g3, R.drawable.ga, R.drawable.g1, R.drawable.g4, R.drawable.go, R.drawable.g2, R.drawable.g9, R.drawable.fx};

    public static int[] getIconResIds() {
        return iconResIds;
    }

    public static int getIconResId(int position) {
        // Out-of-range or negative positions fall back to R.drawable.fx, which is also the last
        // entry (index 14), so position 99 and position 14 give the same icon.
        return position >= 0 && position < iconResIds.length ? iconResIds[position] : R.drawable.fx;
    }

    public static byte[] toByteArray(List<String> list) {
        byte[] array = new byte[list.size()];
        for (int i = 0; i < list.size(); i++)
            array[i] = (byte) Integer.parseInt(list.get(i));
        return array;
    }

    /**
     * 判断两个地址列表是否包含相同元素
     */
    public static boolean isSameAddressList(List<String> first, List<String> second) {
        // Containment is checked both ways, so duplicates don't matter: [1,1,2] and [2,1] count as
        // the same. If either list is empty, the result is false, so two empty lists are never the
        // same.
        if (!ListUtils.isEmpty(first) && !ListUtils.isEmpty(second)) {
            return first.containsAll(second) && second.containsAll(first);
        }
        return false;
    }

    /**
     * 创建单个场景
     */
    private static SmartPanelConfigInfo.Scene.SceneInfo createScene(int key, int type) {
        SmartPanelConfigInfo.Scene.SceneInfo sceneInfo = new SmartPanelConfigInfo.Scene.SceneInfo();
        sceneInfo.setSwitchInfo_key(key);
        sceneInfo.setTaskType(type);
        sceneInfo.setRgb(-1);
        sceneInfo.setRGB(false);
        sceneInfo.setCct(0);
        sceneInfo.setDeviceCct(50);
        sceneInfo.setCompile(false);
        sceneInfo.setColorPercentage(0.682828f);
        return sceneInfo;
    }

    public static List<String> parseSwitchAddresses(int module, SmartPanelBackInfoEvent event) {
        Logger.d("--infoEvent = " + event);
        // Each module covers a block of 64 addresses, so module 2 starts at 128. Bytes two to nine
        // each cover 8 of them, at offsets 0, 8, ... 56, so module 0 ends at 63 and the blocks
        // never overlap.
        int startAddress = 64 * module;
        List<String> list = new ArrayList<>();
        int bit;
        // The outer loop runs over bit positions, so the list is grouped by bit, not sorted. With
        // every bit clear in module 0, it starts 8, 16, ... 56 (address 0 is skipped), then
        // continues 1, 9, 17 and so on.
        for (int k = 0; k < 8; k++) {
            bit = BitUtils.getBit(event.getSecond_byte(), k);
            if (bit == 0) {
                // A clear bit marks a free slot. The address is 64 * module + k + byte offset, so
                // for module 0 it reduces to k + offset (k = 3 in the third byte gives 11); for
                // module 1 and k = 2 it gives 64 + 2 + 8 = 74 in the third byte.
                int address = startAddress + k + 0;
                // Only the second byte skips address 0, so for module 0 bit 0 of that byte never
                // yields an entry; the other bytes have offsets of 8 or more and always add their
                // address.
                if (address != 0) list.add(String.valueOf(address));
            }

            bit = BitUtils.getBit(event.getThird_byte(), k);
            if (bit == 0) {
                int address3 = startAddress + k + 8;
                list.add(String.valueOf(address3));
            }

            bit = BitUtils.getBit(event.getFourth_byte(), k);
            if (bit == 0) {
                int address4 = startAddress + k + 16;
                list.add(String.valueOf(address4));
            }

            bit = BitUtils.getBit(event.getFifth_byte(), k);
            if (bit == 0) {
                int address5 = startAddress + k + 24;
                list.add(String.valueOf(address5));
            }

            bit = BitUtils.getBit(event.getSixth_byte(), k);
            if (bit == 0) {
                int address6 = startAddress + k + 32;
                list.add(String.valueOf(address6));
            }

            bit = BitUtils.getBit(event.getSeventh_byte(), k);
            if (bit == 0) {
                int address7 = startAddress + k + 40;
                list.add(String.valueOf(address7));
            }

            bit = BitUtils.getBit(event.getEight_byte(), k);
            if (bit == 0) {
                int address8 = startAddress + k + 48;
                list.add(String.valueOf(address8));
            }

            bit = BitUtils.getBit(event.getNinth_byte(), k);
            if (bit == 0) {
                int address9 = startAddress + k + 56;
                list.add(String.valueOf(address9));
            }
        }
        return list;
    }

    public static List<String> extractMeshAddresses(List<DeviceRelatedInfo.GroupDeviceInfo.GroupDeviceCodes> groupDeviceCodes) {
        List<String> addresses = new ArrayList<>();
        // Order follows the input list, one address per entry with duplicates kept; a null list
        // throws.
        for (DeviceRelatedInfo.GroupDeviceInfo.GroupDeviceCodes groupDeviceCode : groupDeviceCodes)
            addresses.add(groupDeviceCode.getMeshAddress());
        return addresses;
    }

    /**
     * Only one direction is checked: true when first holds every element of second, so [1,2,3]
     * with [2] is true but [2] with [1,2,3] is false. An empty list on either side gives false.
     */
    public static boolean containsAllAddresses(List<String> first, List<String> second) {
        if (ListUtils.isEmpty(first) || ListUtils.isEmpty(second)) {
            return false;
        }
        return first.containsAll(second);
    }

    /**
     * For a group, the first gateway address is taken, then replaced by the first group online
     * address if one exists. Gateway ["5"] with group ["12"] gives 12, gateway ["5"] alone gives
     * 5, and both empty leaves 0. A single device uses its own mesh address.
     */
    public static int getTargetMeshAddress(SceneInfoConfig item) {
        int meshAddress = 0;
        if (item.isGroup()) {
            if (!ListUtils.isEmpty(item.getGatewayOnlineAddress())) {
                meshAddress = Integer.parseInt(item.getGatewayOnlineAddress().get(0));
            }
            if (!ListUtils.isEmpty(item.getGroupOnlineAddress())) {
                meshAddress = Integer.parseInt(item.getGroupOnlineAddress().get(0));
            }
        } else
            meshAddress = item.getMeshAddress();
        return meshAddress;
    }

    /**
     * 设置场景内容
     */
    public static void copySceneInfo(SmartPanelConfigInfo.Scene.SceneInfo result, SceneInfoConfig item, SceneInfoConfig callback) {
        result.setSwitchInfo_key(item.getSwitchInfo_key());
        result.setBrightness(item.getBrightness());
        result.setColorPercentage(item.getColorPercentage());
        result.setRGB(item.isRGB());
        // The color mode decides which fields come from item: RGB mode takes rgb from item and
        // both cct values from callback. CCT mode takes the cct values from item and rgb from
        // callback, so the unused mode's values come from callback.
        if (item.isRGB()) {
            result.setRgb(item.getRgb());
            result.setCct(callback.getCct());
            result.setDeviceCct(callback.getDeviceCct());
        } else {
            result.setDeviceCct(item.getDeviceCct());
            result.setCct(item.getCct());
            result.setRgb(callback.getRgb());
        }
        result.setTaskType(item.getTaskType());
        // Marks the entry as edited, unlike createScene, which starts entries with compile false.
        result.setCompile(true);
    }

    /**
     * 重置开关信息
     */
    public static void resetSwitchInfo(SmartPanelConfigInfo.SwitchInfo item) {
        // 初始化
        item.setDeviceName("");
        item.setRoomName("");
        item.setMeshAddress(0);
        // An existing list is cleared in place, so any other holder of that same list also sees it
        // emptied; a null list is replaced, so every address list is non-null afterwards.
        if (item.getGroupDeviceMeshAddress() == null) {
            item.setGroupDeviceMeshAddress(new ArrayList<>());
        } else {
            item.getGroupDeviceMeshAddress().clear();
        }
        item.setDeviceCode("");
        item.setRoomCode("");
        item.setGroupCode("");
        item.setSeriesCategory(-1);
        item.setCctMax(0);
        item.setCctMin(0);
        item.setSmallGroup(false);
        item.setDeviceOnLine(false);
        if (item.getGroupOnlineAddress() == null) {
            item.setGroupOnlineAddress(new ArrayList<>());
        } else {
            item.getGroupOnlineAddress().clear();
        }
        if (item.getGatewayOnlineAddress() == null) {
            item.setGatewayOnlineAddress(new ArrayList<>());
        } else {
            item.getGatewayOnlineAddress().clear();
        }
    }

    /**
     * 创建开关信息
     */
    public static SmartPanelConfigInfo.SwitchInfo createSwitchInfo(int key) {
        SmartPanelConfigInfo.SwitchInfo item = new SmartPanelConfigInfo.SwitchInfo();
        item.setKey(key);
        // The key is set first; resetSwitchInfo leaves the key untouched.
        resetSwitchInfo(item);
        return item;
    }

    public static List<SmartPanelConfigInfo.Scene.SceneInfo> createScenes(int count, int start, int brightness, int taskType) {
        List<SmartPanelConfigInfo.Scene.SceneInfo> scenes = new ArrayList<>();
        // Keys run from start to start + count - 1, so count 3 and start 4 give keys 4, 5 and 6; a
        // count of zero or less gives an empty list. Every scene gets the same brightness and task
        // type on top of createScene's defaults.
        for (int i = start; i < start + count; i++) {
            int scene_key = i;
            SmartPanelConfigInfo.Scene.SceneInfo sceneInfo = createScene(scene_key, taskType);
            sceneInfo.setBrightness(brightness);
            scenes.add(sceneInfo);
        }
        return scenes;
    }

    /**
     * 创建多个倒计时信息
     */
    public static List<SmartPanelConfigInfo.Countdown.CountdownInfo> createCountdownInfos(int count, int start) {
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> list = new ArrayList<>();
        // Keys follow the same range as createScenes, and every entry starts with execute set to
        // true.
        for (int i = start; i < start + count; i++) {
            int key = i;
            SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo = new SmartPanelConfigInfo.Countdown.CountdownInfo();
            countdownInfo.setSwitchInfo_key(key);
            countdownInfo.setExecute(true);
            list.add(countdownInfo);
        }
        return list;
    }

    public static void fillSceneAddresses(SceneInfoConfig item, SmartPanelConfigInfo.SwitchInfo switchInfo) {
        // The addresses are copied into new lists, so a later resetSwitchInfo that clears the
        // switch's lists leaves this item's addresses intact.
        List<String> meshAddressList = new ArrayList<>();
        List<String> groupOnlineList = new ArrayList<>();
        List<String> gatewayOnlineList = new ArrayList<>();
        meshAddressList.addAll(switchInfo.getGroupDeviceMeshAddress());
        groupOnlineList.addAll(switchInfo.getGroupOnlineAddress());
        gatewayOnlineList.addAll(switchInfo.getGatewayOnlineAddress());
        item.setGatewayOnlineAddress(gatewayOnlineList);
        // Each online flag is derived from its copied list: any gateway address sets gateway
        // online, and any group online address sets device online.
        item.setGatewayOnLine(gatewayOnlineList.size() > 0);
        item.setDeviceOnLine(groupOnlineList.size() > 0);
        item.setGroupDeviceAddress(meshAddressList);
        item.setGroupOnlineAddress(groupOnlineList);
    }

    public static void fillCountdownAddresses(CountdownInfoConfig item, SmartPanelConfigInfo.SwitchInfo switchInfo) {
        List<String> meshAddressList = new ArrayList<>();
        List<String> groupOnlineList = new ArrayList<>();
        List<String> gatewayOnlineList = new ArrayList<>();

        // Copies the switch's lists into new lists exactly as fillSceneAddresses does, but for a
        // countdown config.
        meshAddressList.addAll(switchInfo.getGroupDeviceMeshAddress());
        groupOnlineList.addAll(switchInfo.getGroupOnlineAddress());
        gatewayOnlineList.addAll(switchInfo.getGatewayOnlineAddress());
        item.setGatewayOnlineAddress(gatewayOnlineList);
        item.setGatewayOnLine(gatewayOnlineList.size() > 0); //是否有网关在线
        item.setDeviceOnLine(groupOnlineList.size() > 0); //是否有设备在线
        item.setGroupDeviceAddress(meshAddressList);
        item.setGroupOnlineAddress(groupOnlineList);
    }

    public static void sendDeviceRelatedCommands(DeviceRelatedInfo deviceRelatedInfo, DevicelistInfo.DeviceInfo deviceInfo) {
        if (deviceRelatedInfo == null || deviceInfo == null)
            return;
        // The device's own mesh address is sent as the second argument of every command below; a
        // non-numeric address throws NumberFormatException.
        int enabledAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        // 关联单个设备
        if (!ListUtils.isEmpty(deviceRelatedInfo.getDevice())) {
            for (DeviceRelatedInfo.MeshDeviceInfo deviceInfo2 : deviceRelatedInfo.getDevice()) {
                int targetAddress = deviceInfo2.getMeshAddress();
                // Every related single device and every related group gets one fixed-temperature
                // command, with both flags false.
                LightCommands.getInstance().sendFixedTemperature(targetAddress, enabledAddress, false, false);
            }
        }

        // 这里是灯关联了组设备的情况
        if (!ListUtils.isEmpty(deviceRelatedInfo.getDeviceGroup())) {
            for (DeviceRelatedInfo.GroupDeviceInfo groupDeviceInfo : deviceRelatedInfo.getDeviceGroup()) {
                int targetAddress = groupDeviceInfo.getMeshAddress();
                LightCommands.getInstance().sendFixedTemperature(targetAddress, enabledAddress, false, false);
            }
        }
    }

    public static String toJsonString(SmartPanelConfigInfo configItem) {
        // DisableCircularReferenceDetect makes fastjson write repeated objects out in full instead
        // of as "$ref" references.
        String jsonString = JSON.toJSONString(configItem, SerializerFeature.DisableCircularReferenceDetect);
        Logger.d("--configItem = " + jsonString);
        return jsonString;
    }

    public static void deleteDeviceRelated2(DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo) {
        final String oneselfCode;
        final String gatewayCode;
        // For product types 0x11 and 0x07, the code goes out as oneselfCode. Any other type must
        // pass DeviceHelper.isSupportedDevice and then sends its code as gatewayCode. Only one of
        // the two codes is ever set.
        if (deviceInfo.getProductType() != 0x11 && deviceInfo.getProductType() != 0x07) {
            if (!DeviceHelper.isSupportedDevice(deviceInfo.getConnectModel(), deviceInfo.getProductType()))
                return;
            gatewayCode = deviceInfo.getOnlyCode();
            oneselfCode = null;
        } else {
            gatewayCode = null;
            oneselfCode = deviceInfo.getOnlyCode();
        }

        // The request is skipped when the one code that was set is empty or null.
        if (TextUtils.isEmpty(gatewayCode) && TextUtils.isEmpty(oneselfCode))
            return;
        // The call is asynchronous: success is ignored and a failure is only logged with its code.
        Http.http.createApi(DeviceApi.class).deleteDeviceRelated(oneselfCode, gatewayCode, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
            }
        });
    }

    /**
     * Modes 1 and 25 drive bit 0, modes 2 and 26 drive bit 1, and modes 3 and 27 drive bit 2; any
     * other mode returns oldChannel unchanged. With oldChannel 5, mode 2 on gives 7 and mode 1 off
     * gives 4. The clearing masks also zero every bit above the lowest eight.
     */
    public static int setChannelBit(boolean power, int oldChannel, int channelMode) {
        int newChannel = oldChannel;
        switch (channelMode) {
            case 25:
            case 1:
                if (power)
                    newChannel |= 1;
                else
                    newChannel &= 0xfe;
                break;
            case 26:
            case 2:
                if (power)
                    newChannel |= 2;
                else
                    newChannel &= 0xfd;
                break;
            case 27:
            case 3:
                if (power)
                    newChannel |= 4;
                else
                    newChannel &= 0xfb;
                break;
        }
        return newChannel;
    }

    /**
     * Only types 21, 22 and 23 return false.
     */
    public static boolean isNotSpecialType(int deviceType) {
        switch (deviceType) {
            case 21:
            case 22:
            case 23:
                return false;
        }
        return true;
    }

    /**
     * Folds 25, 26 and 27 onto 1, 2 and 3, the same pairs setChannelBit treats alike; every other
     * code passes through unchanged.
     */
    public static int mapModeCode(int code) {
        switch (code) {
            case 25: return 1;
            case 26: return 2;
            case 27: return 3;
        }
        return code;
    }

    /**
     * Types 18 and 21 map to 1, and 19 and 22 map to 2; every other type, including 23, maps to 3.
     */
    public static int mapProductTypeToChannel(int productType) {
        switch (productType) {
            case 18:
            case 21: return 1;
            case 19:
            case 22: return 2;
        }
        return 3;
    }
}
