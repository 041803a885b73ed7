/*
 * Static helpers over the shared device list in HomeFragment.deviceItems, plus login and logout
 * bookkeeping. Lookups scan that list in order and return the first match or a filtered copy,
 * while the group routines walk the members that share a smallGroupCode and write online counts,
 * address lists and status into a group or panel entry. Permission and mode checks compare integer
 * codes on a device entry. Login state lives in the static Http fields and in Hawk keys:
 * saveLoginInfo writes them, isLoggedIn reads one, and clearLoginData together with the two logout
 * routines erases them before opening LoginActivity.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.CustomerServiceInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.push.PushManager;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.domain.EaseUser;
import com.library.activity.BaseActivity;
import com.library.api.SystemMessageApi;
import com.library.dto.EmptyDto;
import com.library.dto.ServerCountryConfigInfo;
import com.library.util.ActivityStack;
import com.library.util.AppUtils;
import com.library.util.PermissionUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 设备相关工具类
 */
public class DeviceHelper {

    /**
     * Keeps only devices of the family that belong to no group (empty smallGroupCode), so group
     * members are left out; a null familyCode matches nothing and gives an empty list, never null.
     */
    public static List<DeviceListItem> getFamilyDevices(List<DeviceListItem> deviceList, String familyCode) {
        List<DeviceListItem> familyDevices = new ArrayList<>();
        if (!ListUtils.isEmpty(deviceList)) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceListItem item = deviceList.get(i);
                DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
                if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getFamilyCode()) && dbDevice.getFamilyCode().equals(familyCode)) {
                    if (TextUtils.isEmpty(dbDevice.getSmallGroupCode())) {
                        familyDevices.add(item);
                    }
                }
            }
        }
        return familyDevices;
    }

    /**
     * Same filter as the family version but by room: a device needs a non-empty roomCode equal to
     * roomCode and an empty smallGroupCode, so members of a group are skipped.
     */
    public static List<DeviceListItem> getRoomDevices(List<DeviceListItem> deviceList, String roomCode) {
        List<DeviceListItem> roomDevices = new ArrayList<>();
        if (!ListUtils.isEmpty(deviceList)) {
            for (DeviceListItem deviceListItem : deviceList) {
                DevicelistInfo.DeviceInfo dbDevice = deviceListItem.getDeviceInfo();
                if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getRoomCode()) &&
                        dbDevice.getRoomCode().equals(roomCode) && TextUtils.isEmpty(dbDevice.getSmallGroupCode())) {
                    roomDevices.add(deviceListItem);
                }
            }
        }
        return roomDevices;
    }

    /**
     * 获取房间下的所有设备(包括组合设备)
     *
     * @param deviceList 设备列表
     * @param roomCode   房间编码
     * @return 房间下的所有设备
     */
    public static List<DeviceListItem> getRoomDevicesIncludingGroups(List<DeviceListItem> deviceList, String roomCode) {
        // Unlike getRoomDevices, the smallGroupCode is not checked here, so group members in the
        // room are returned as well.
        List<DeviceListItem> roomDevices = new ArrayList<>();
        if (!ListUtils.isEmpty(deviceList)) {
            for (DeviceListItem deviceListItem : deviceList) {
                DevicelistInfo.DeviceInfo dbDevice = deviceListItem.getDeviceInfo();
                if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getRoomCode()) &&
                        dbDevice.getRoomCode().equals(roomCode)) {
                    roomDevices.add(deviceListItem);
                }
            }
        }
        return roomDevices;
    }

    /**
     * 通过meshAddress获取设备
     *
     * @param meshAddress meshAddress
     * @return 设备
     */
    public static DevicelistInfo.DeviceInfo getDeviceByMeshAddress(String meshAddress) {
        // Searches the shared home list, not a list passed in; the first entry whose mesh address
        // equals meshAddress wins, and null means no match.
        if (ListUtils.isEmpty(HomeFragment.deviceItems)) {
            return null;
        }
        for (int i = 0; i < HomeFragment.deviceItems.size(); i++) {
            DeviceListItem item = HomeFragment.deviceItems.get(i);
            DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
            if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getMeshAddress()) && dbDevice.getMeshAddress().equals(meshAddress)) {
                return dbDevice;
            }
        }
        return null;
    }

    /**
     * @return 用户是否已经登录
     */
    public static boolean isLoggedIn() {
        // Defaults to false when the key was never written; saveLoginInfo sets it true and
        // clearLoginData sets it false.
        return Hawk.get("hawk_has_login", false);
    }

    /**
     * 从数据库加载家庭下的房间列表
     */
    public static List<FamilyRoomInfo> loadRoomList(String familyCode) {
        // Without a scheduler, subscribe runs the action on the calling thread, so roomInfos is
        // already filled when it is returned; a database error is only logged and yields an empty
        // list.
        List<FamilyRoomInfo> roomInfos = new ArrayList<>();
        Observable.just(familyCode).subscribe(new Action1<String>() {
            @Override
            public void call(String familyCode) {
                List<FamilyRoomInfo> roomInfoList = DBHelper.getInstance().getRoomList(familyCode);
                if (!ListUtils.isEmpty(roomInfoList)) {
                    // Clearing first keeps the result equal to the database rows and not appended
                    // to anything earlier.
                    roomInfos.clear();
                    roomInfos.addAll(roomInfoList);
                }
                Logger.e("--getRoomList--roomInfos = " + roomInfoList, new Object[0]);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e("--getRoomList--throwable = " + throwable, new Object[0]);
            }
        });
        return roomInfos;
    }

    public static boolean isValidMeshAddress(String meshAddress) {
        // An address counts as usable only when it is non-empty and is neither "10000" nor "0";
        // for example "10000" gives false and "23" gives true.
        return !TextUtils.isEmpty(meshAddress) && !meshAddress.equals("10000") && !meshAddress.equals("0");
    }

    /**
     * 更新智能面板组的状态
     *
     * @param config 配置信息,需要更新的
     */
    public static void updateSmartPanelGroupStatus(SmartPanelDeviceInfo config, String smallGroupCode) {
        // HomeFragment.deviceItems and smallGroupCode must be non-null here, since both are read
        // without a check.
        List<String> groupDeviceAddress = new ArrayList<>();
        List<String> groupOnlineAddress = new ArrayList<>();
        List<String> gatewayOnlineAddress = new ArrayList<>();
        int onLineDeviceNum = 0;
        int groupNum = 0;
        boolean status = false;
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSmallGroupCode())
                    && smallGroupCode.equals(deviceInfo.getSmallGroupCode())) {
                groupNum++;
                groupDeviceAddress.add(deviceInfo.getMeshAddress());
                if (deviceInfo.isDeviceOnLine()) {
                    // Overwritten for each online member, so the last online member in list order
                    // decides: members A (online, brightness 50) then B (online, brightness 0)
                    // give status false. With no online member the status stays false.
                    status = deviceInfo.getLightBrightness() > 0;
                    onLineDeviceNum++;
                    groupOnlineAddress.add(deviceInfo.getMeshAddress());
                }
                if (deviceInfo.isGatewayOnLine()) {
                    gatewayOnlineAddress.add(deviceInfo.getMeshAddress());
                }
            }
        }
        // Every summary field is overwritten on each call, so config reflects only the current
        // list; a group with no members ends with zero counts and empty address lists.
        config.setStatus(status);
        config.setGroupDeviceNum(groupNum);
        config.setOnLineDeviceNum(onLineDeviceNum);
        config.setDeviceOnLine(groupOnlineAddress.size() > 0);
        config.setGroupDeviceAddress(groupDeviceAddress);
        config.setGroupOnlineAddress(groupOnlineAddress);
        config.setGatewayOnlineAddress(gatewayOnlineAddress);
        config.setGatewayOnLine(gatewayOnlineAddress.size() > 0);
    }

    /**
     * 获取组内的设备
     *
     * @param smallGroupCode 组code
     * @return 组内的设备,没有时为null
     */
    public static ArrayList<DeviceListItem> getGroupDevices(String smallGroupCode) {
        // Returns null, not an empty list, both for an empty code and when no member matches, so
        // callers must check for null.
        if (TextUtils.isEmpty(smallGroupCode)) {
            return null;
        }
        ArrayList<DeviceListItem> result = null;
        for (int i = 0; i < HomeFragment.deviceItems.size(); i++) {
            DeviceListItem item = HomeFragment.deviceItems.get(i);
            DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
            if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getSmallGroupCode()) && smallGroupCode.equals(dbDevice.getSmallGroupCode())) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 用户是否已经初始化完成
     *
     * @return 用户是否已经初始化完成
     */
    public static boolean isUserSessionReady() {
        // Both conditions are needed: the login flag alone is true before a family room has been
        // chosen.
        return isLoggedIn() && MyApplication.getInstance().getFamilyRoom() != null;
    }

    /**
     * 是否包含房子里有可以设置的mesh address的设备
     *
     * @return 是否包含房子里有可以设置的mesh address的设备
     */
    public static synchronized boolean hasValidMeshAddress() {
        // Returns true at the first device whose mesh address passes isValidMeshAddress; if the
        // loop finishes, meshEmpty is false, so the last line can only give false.
        if (ListUtils.isEmpty(HomeFragment.deviceItems)) {
            return false;
        }
        boolean meshEmpty = false;
        for (int i = 0; i < HomeFragment.deviceItems.size(); i++) {
            DevicelistInfo.DeviceInfo deviceInfo = HomeFragment.deviceItems.get(i).getDeviceInfo();
            if (deviceInfo != null) {
                meshEmpty = isValidMeshAddress(deviceInfo.getMeshAddress());
                if (meshEmpty) {
                    return true;
                }
            }
        }
        return meshEmpty;
    }

    /**
     * 获取组中的第一个设备
     *
     * @return 获取组中的第一个设备
     */
    public static DevicelistInfo.DeviceInfo getFirstGroupDevice(String smallGroupCode) {
        // List order decides which member is "first"; the shared list and smallGroupCode must be
        // non-null, and null is returned when the group has no member.
        for (int i = 0; i < HomeFragment.deviceItems.size(); i++) {
            DevicelistInfo.DeviceInfo deviceInfo = HomeFragment.deviceItems.get(i).getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSmallGroupCode()) && smallGroupCode.equals(deviceInfo.getSmallGroupCode())) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * @return AreaData
     */
    public static String buildAreaData() {
        ServerCountryConfigInfo.ConfigInfo configInfo;
        // Either stored value may be missing; a null is then passed on to JsonParser and not
        // replaced by a default.
        ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
        configInfo = Hawk.get("server_config_info");
        return JsonParser.packageAreaData(countryInfo != null ? countryInfo.getNameAbb() : null, configInfo != null ? configInfo.getDeviceServerUrl() : null, "HomeLinking");
    }

    /**
     * 是否为主管理员
     *
     * @return 是否为主管理员
     */
    public static boolean isMainServer(DevicelistInfo.DeviceInfo dbdevice) {
        if (dbdevice != null) {
            // Only the value 1 marks the main administrator; a null device is never one.
            return dbdevice.getIsMainser() == 1;
        }
        return false;
    }

    /**
     * 检查权限
     *
     * @return 操作权限
     */
    public static boolean checkControlPermission(DevicelistInfo.DeviceInfo dbdevice, Context mActivity) {
        // The main administrator always passes; anyone else needs authType 1. A null device fails
        // too, because isMainServer(null) is false, and it also gets the toast.
        if (!isMainServer(dbdevice) && (dbdevice == null || dbdevice.getAuthType() != 1)) {
            android.widget.Toast.makeText(mActivity, R.string.ft, android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 支持的设备
     */
    public static boolean isSupportedDevice(int productType, int runMode) {
        // isNotModeTwo is applied to productType here, so only productType 2 can pass, and then
        // only with one of the listed run modes: (2, 9) gives true, (2, 3) false, (5, 2) false.
        return !isNotModeTwo(productType) &&
                (runMode == 2 || runMode == 4 || runMode == 19 || runMode == 9
                        || runMode == 11 || runMode == 18);
    }

    /**
     * 支持的产品类型
     */
    public static boolean isSupportedProduct(DevicelistInfo.DeviceInfo deviceInfo) {
        // deviceInfo must be non-null. Type 7 is always accepted; type 17 only when
        // SmartPanelUtils treats its series category as special.
        final int productType = deviceInfo.getProductType();
        switch (productType) {
            case 7:
                return true;
            case 17:
                return !SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory());
            default:
                return false;
        }
    }

    /**
     * Not GatewayOnline mode
     */
    public static boolean isNotModeTwo(int connectModel) {
        // True for every connect model except 2, which fillGroupInfo and isWiFiLight treat as the
        // gateway/mesh path.
        return connectModel != 2;
    }

    /**
     * 是否不是默认模式
     *
     * @param connectModel 连接模式
     * @return 是否不是默认模式
     */
    public static boolean isNotDefaultMode(int connectModel) {
        // True for every value except 1, the model that isAllowedForMode checks case by case.
        return connectModel != 1;
    }

    /**
     * 该连接模式下是否允许
     *
     * @param productType  产品类型
     * @param hasDevice    与3比较的值
     * @param connectModel 连接模式
     * @return 是否允许
     */
    public static boolean isAllowedForMode(int productType, int hasDevice, int connectModel) {
        // Only model 1 depends on the product. There, type 1 is allowed only when hasDevice is 3,
        // and types 6 and 13 never are: (1, 3, 1) gives true, (1, 0, 1) false, (6, 3, 1) false.
        // Model 3 allows everything, and model 2 or any other value allows nothing.
        switch (connectModel) {
            case 1:
                return (productType != 1 || hasDevice == 3)
                        && productType != 6
                        && productType != 13;
            case 2:
                return false;
            case 3:
                return true;
            default:
                return false;
        }
    }

    public static void clearLoginData() {
        // These per-user keys and the background file path below are built from the user code, so
        // this block must run before user_code is set to null further down.
        if (Http.getUserCode() != null) {
            Hawk.put(Http.getUserCode() + "SplashCode", "0000");
            Hawk.put(Http.getUserCode() + "0000", true);
            Hawk.put(Http.getUserCode() + "1111", true);
        }
        //删除背景文件
        File file = new File(StoragePaths.HOME_BACKUP_PATH + Http.getUserCode() + File.separator + AppUtils.getSelectPageImageName());
        if (file.exists()) {
            file.delete();
        }
        //取消订阅
        PushManager.getInstance().unsubscribe2(Http.getUserCode());
        PushManager.getInstance().pausePush();

        //联网后台部分
        Http.user_token = null;
        Http.user_code = null;
        Hawk.delete("hawk_session_id");
        Hawk.delete("hawk_user");
        // Written as false and not deleted, so isLoggedIn reads false even though the default
        // would also be false.
        Hawk.put("hawk_has_login", false);
        Hawk.delete("top_message_user_name");
        Hawk.delete("hawk_contact_list");
        Hawk.delete("hawk_view_type");
        Hawk.delete("hawk_user_code");
        Hawk.delete("hawk_user_token");
        ContactsCacheUtils.getInstance().deleteAll();
        // Drops IoT topic subscriptions and region flags that belong to the old account, so a new
        // login starts from empty maps.
        IotControlSingleton.getInstance().clearSubscriptionMaps();
        AwsTopicUtil.regionFlags.clear();
    }

    /**
     * 更新开关组合的状态
     *
     * @param config 配置信息
     */
    public static void updateSwitchStatus(SmartPanelConfigInfo.SwitchInfo config, String smallGroupCode) {
        // HomeFragment.deviceItems and smallGroupCode must be non-null, as in the other group
        // routines.
        List<String> groupDeviceAddress = new ArrayList<>();
        List<String> groupOnlineAddress = new ArrayList<>();
        List<String> gatewayOnlineAddress = new ArrayList<>();
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSmallGroupCode())
                    && smallGroupCode.equals(deviceInfo.getSmallGroupCode())) {
                groupDeviceAddress.add(deviceInfo.getMeshAddress());
                if (deviceInfo.isDeviceOnLine()) {
                    // Status is written by every member that is online directly or through a
                    // gateway, so the last such member in list order wins; when no member is
                    // online at all, config keeps whatever status it had before.
                    config.setStatus(deviceInfo.getLightBrightness() > 0);
                    groupOnlineAddress.add(deviceInfo.getMeshAddress());
                }
                if (deviceInfo.isGatewayOnLine()) {
                    config.setStatus(deviceInfo.getLightBrightness() > 0);
                    gatewayOnlineAddress.add(deviceInfo.getMeshAddress());
                }
            }
        }
        config.setGatewayOnlineAddress(gatewayOnlineAddress);
        config.setGatewayOnLine(gatewayOnlineAddress.size() > 0);
        // Set true whenever the group has at least one member in the shared list, whether or not
        // any member is online.
        config.setMainShareDevice(groupDeviceAddress.size() > 0);
        config.setDeviceOnLine(groupOnlineAddress.size() > 0);
        config.setGroupOnlineAddress(groupOnlineAddress);
    }

    /**
     * 设置组设备的排序值
     *
     * @param smallGroupCode 组code
     * @param userSortNum    排序值
     */
    public static void setGroupSortNum(String smallGroupCode, int userSortNum) {
        // Writes the same sort value into every member of the group in place, so the members stay
        // together when the list is sorted by it.
        for (int i = 0; i < HomeFragment.deviceItems.size(); i++) {
            DeviceListItem item = HomeFragment.deviceItems.get(i);
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSmallGroupCode())
                    && smallGroupCode.equals(deviceInfo.getSmallGroupCode())) {
                deviceInfo.setUserSortNum(userSortNum);
            }
        }
    }

    /**
     * Copies the members' state into a synthetic group entry. representative becomes the first member found
     * and is then replaced by each later online member, so the last online member supplies the
     * shared attributes.
     */
    public static void fillGroupInfo(DevicelistInfo.DeviceInfo dbGroupDevice, String smallGroupCode) {
        List<String> groupDevice = new ArrayList<>();
        List<String> groupOnlineDevice = new ArrayList<>();
        List<String> gatewayOnline = new ArrayList<>();
        DevicelistInfo.DeviceInfo representative = null;
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSmallGroupCode()) && smallGroupCode.equals(deviceInfo.getSmallGroupCode())) {
                if (representative == null || deviceInfo.isOnline()) {
                    representative = deviceInfo;
                }
                // For members outside model 2 the group is addressed by device codes, so its mesh
                // address is blanked; model 2 members are listed by mesh address, and only they
                // feed the gateway list.
                if (isNotModeTwo(deviceInfo.getConnectModel())) {
                    //Not GatewayOnline mode.
                    dbGroupDevice.setMeshAddress("");
                    groupDevice.add(deviceInfo.getDeviceCode());
                    if (deviceInfo.isDeviceOnLine()) {
                        groupOnlineDevice.add(deviceInfo.getDeviceCode());
                    }
                } else {
                    groupDevice.add(deviceInfo.getMeshAddress());
                    if (deviceInfo.isDeviceOnLine()) {
                        groupOnlineDevice.add(deviceInfo.getMeshAddress());
                    }
                    if (deviceInfo.isGatewayOnLine()) {
                        gatewayOnline.add(deviceInfo.getMeshAddress());
                    }
                }
            }
        }
        dbGroupDevice.setGatewayOnlineDevice(gatewayOnline);
        dbGroupDevice.setGatewayOnLine(gatewayOnline.size() > 0);
        // Falls back to the gateway count when no member is directly online: 0 direct and 2
        // gateway-online members give 2, while 1 direct and 3 gateway give 1.
        dbGroupDevice.setOnLineDeviceNum(groupOnlineDevice.size() > 0 ? groupOnlineDevice.size() : gatewayOnline.size());
        dbGroupDevice.setDeviceOnLine(groupOnlineDevice.size() > 0);
        dbGroupDevice.setGroupOnlineDevice(groupOnlineDevice);
        dbGroupDevice.setGroupDevice(groupDevice);
        dbGroupDevice.setGroupDeviceNum(groupDevice.size());
        if (representative != null) {
            dbGroupDevice.setVirtualOnLine(representative.isVirtualOnLine());
            dbGroupDevice.setAuthType(representative.getAuthType());
            dbGroupDevice.setIsMainser(representative.getIsMainser());
            dbGroupDevice.setLightBrightness(representative.getLightBrightness());
            // An empty member logo does not overwrite a logo the group entry already has.
            if (!TextUtils.isEmpty(representative.getLogo())) {
                dbGroupDevice.setLogo(representative.getLogo());
            }
            dbGroupDevice.setConnectModel(representative.getConnectModel());
            dbGroupDevice.setProductType(representative.getProductType());
            dbGroupDevice.setSeriesCategory(representative.getSeriesCategory());
            dbGroupDevice.setProductNum(representative.getProductNum());
            // The group flag, like every other shared attribute, is set only when at least one
            // member exists; with no members the entry gets empty lists and zero counts and
            // nothing else changes.
            dbGroupDevice.setGroup(true);
            dbGroupDevice.setUserSortNum(representative.getUserSortNum());
            dbGroupDevice.setId(representative.getId());
            // A virtually online representative replaces the computed count with the full member
            // count, e.g. 4 members report 4 online.
            if (representative.isVirtualOnLine()) {
                dbGroupDevice.setOnLineDeviceNum(groupDevice.size());
            }
            // The rhythm flag is copied only when the representative uses connect model 2.
            if (!isNotModeTwo(representative.getConnectModel())) {
                dbGroupDevice.setIsSupportRhythm(representative.getIsSupportRhythm());
            }
        }
    }

    /** The group summary of a panel's device entry (see updateSmartPanelGroupStatus). */
    public static void fillGroupInfo(SmartPanelDeviceInfo config, String smallGroupCode) {
        // Delegates so that callers can use one overloaded name for device entries, panels and
        // switches.
        updateSmartPanelGroupStatus(config, smallGroupCode);
    }

    /** The group summary of a panel key bound to a group (see updateSwitchStatus). */
    public static void fillGroupInfo(SmartPanelConfigInfo.SwitchInfo config, String smallGroupCode) {
        updateSwitchStatus(config, smallGroupCode);
    }

    /**
     * 获取房间组是否已经设备在线
     *
     * @param smallGroupCode 组code
     * @param roomCode       房间code
     * @return 房间组的状态
     */
    public static Map<String, Boolean> getRoomGroupStatus(String roomCode, String smallGroupCode) {
        Map<String, Boolean> resultMap = new HashMap<>();
        // Both keys are always present and start false, so callers never get a missing key,
        // including for an empty list.
        resultMap.put(LightIcons.meshOnlineKey, false);
        resultMap.put(LightIcons.gatewayOnlineKey, false);
        if (ListUtils.isEmpty(HomeFragment.deviceItems)) {
            return resultMap;
        }
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
            // roomCode and smallGroupCode must be non-null; a device has to be both in the room
            // and in the group to count.
            if (dbDevice != null && !TextUtils.isEmpty(dbDevice.getSmallGroupCode()) && roomCode.equals(dbDevice.getRoomCode())
                    && smallGroupCode.equals(dbDevice.getSmallGroupCode())) {
                // The loop stops at the first matching member that is online in either way, so at
                // most one key becomes true: if that member is only gateway-online, meshOnlineKey
                // stays false even when a later member is directly online.
                if (dbDevice.isDeviceOnLine()) {
                    resultMap.put(LightIcons.meshOnlineKey, true);
                    break;
                }
                if (dbDevice.isGatewayOnLine()) {
                    resultMap.put(LightIcons.gatewayOnlineKey, true);
                    break;
                }
            }
        }
        return resultMap;
    }

    /**
     * 更新运动检测状态
     */
    public static int updateMoveDetection(List<DeviceListItem> list, String deviceCode, boolean moveDetection) {
        // Returns the position of the updated entry so the caller can refresh just that row, or -1
        // for an empty list or no match.
        if (ListUtils.isEmpty(list)) {
            return -1;
        }
        int len = list.size();
        int index = -1;
        for (int i = 0; i < len; i++) {
            DeviceListItem info = list.get(i);
            if (info != null) {
                DevicelistInfo.DeviceInfo deviceInfo = info.getDeviceInfo();
                if (deviceInfo != null) {
                    // Only product type 1 outside series category 3 is considered, and the match
                    // is on the device UIID compared with deviceCode, not on the device code;
                    // deviceCode must be non-null.
                    if (deviceInfo.getProductType() == 1 && deviceInfo.getSeriesCategory() != 3) {
                        if (deviceCode.equals(deviceInfo.getDeviceUiid())) {
                            deviceInfo.setMoveDetection(moveDetection);
                            // The unread marker follows the flag: 1 when motion detection is
                            // turned on, 0 when it is turned off.
                            deviceInfo.setDeviceVideoUnread(moveDetection ? 1 : 0);
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * First entry in the shared list whose device code matches by PermissionUtils.isEqual; null
     * for an empty list or no match.
     */
    public static DevicelistInfo.DeviceInfo findDeviceByCode(String deviceCode) {
        if (ListUtils.isEmpty(HomeFragment.deviceItems)) {
            return null;
        }
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
            if (dbDevice != null && PermissionUtils.isEqual(dbDevice.getDeviceCode(), deviceCode)) {
                return dbDevice;
            }
        }
        return null;
    }

    /**
     * Does the same scan as findDeviceByCode and returns the same result.
     */
    public static DevicelistInfo.DeviceInfo getDeviceByCode(String deviceCode) {
        if (ListUtils.isEmpty(HomeFragment.deviceItems)) {
            return null;
        }
        for (DeviceListItem item : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo dbDevice = item.getDeviceInfo();
            if (dbDevice != null && PermissionUtils.isEqual(dbDevice.getDeviceCode(), deviceCode)) {
                return dbDevice;
            }
        }
        return null;
    }

    /**
     * 根据 uuid 查找设备
     *
     * @param uuid uuid
     * @return 设备,找不到时为null
     */
    public static DevicelistInfo.DeviceInfo getDeviceByUiid(String uuid) {
        // Stops at the first entry whose UIID matches; null when the shared list is empty or
        // nothing matches.
        DevicelistInfo.DeviceInfo dbDevice = null;
        if (!ListUtils.isEmpty(HomeFragment.deviceItems)) {
            for (DeviceListItem item : HomeFragment.deviceItems) {
                DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
                if (deviceInfo != null && PermissionUtils.isEqual(deviceInfo.getDeviceUiid(), uuid)) {
                    dbDevice = deviceInfo;
                    break;
                }
            }
        }
        return dbDevice;
    }

    public static DevicelistInfo.DeviceInfo findGatewayByCode(List<DeviceListItem> deviceList, String code) {
        // deviceList must be non-null, and only product type 13 entries are compared, by their
        // device code.
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceListItem item = deviceList.get(i);
            if (item == null) {
                continue;
            }
            DevicelistInfo.DeviceInfo gateWayDevice = item.getDeviceInfo();
            if (gateWayDevice != null && gateWayDevice.getProductType() == 13 && gateWayDevice.getDeviceCode().equals(code)) {
                return gateWayDevice;
            }
        }
        return null;
    }

    /**
     * 当前用户是否为房间的创建者
     *
     * @return 是否为房间的创建者
     */
    public static boolean isOwnerOfRoom(FamilyRoomInfo roomInfo) {
        if (roomInfo == null) {
            // A missing room is treated as owned, so callers pass the owner check when they have
            // no room.
            return true;
        }
        // Owned only when the room's user code is non-empty and equals the logged-in user's code.
        return !TextUtils.isEmpty(roomInfo.getUserCode()) && roomInfo.getUserCode().equals(Http.getUserCode());
    }

    /**
     * 获取设备的 DeviceCode,组设备取组中第一个设备的
     *
     * @return DeviceCode
     */
    public static String getDisplayDeviceCode(DevicelistInfo.DeviceInfo info) {
        // Gives an empty string, not null, for a null entry and for a group whose members are no
        // longer in the shared list.
        if (info == null) {
            return "";
        }
        String deviceCode;
        if (info.isGroup()) {
            DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getFirstGroupDevice(info.getSmallGroupCode());
            if (deviceInfo == null) {
                deviceCode = "";
            } else {
                deviceCode = deviceInfo.getDeviceCode();
            }
        } else {
            deviceCode = info.getDeviceCode();
        }
        return deviceCode;
    }

    /**
     * 检查视频的预览权限
     *
     * @param mActivity 上下文
     */
    public static boolean checkVideoPermission(DevicelistInfo.DeviceInfo dbDevice, BaseActivity mActivity) {
        // Non-administrators need both video permission and control permission equal to 1; missing
        // either, or a null device, shows the toast and returns false.
        if (!isMainServer(dbDevice) && (dbDevice == null || dbDevice.getVideoAuthType() != 1 || dbDevice.getAuthType() != 1)) {
            mActivity.showToast(R.string.ft);
            return false;
        }
        return true;
    }

    /**
     * 添加客服
     *
     * @param data 客服列表
     */
    public static void addCustomerServiceUsers(List<CustomerServiceInfo.ListBean> data) {
        // Each service agent is cached as a chat contact keyed by its chat id, with nickname and
        // avatar taken from the bean.
        if (!ListUtils.isEmpty(data)) {
            for (CustomerServiceInfo.ListBean bean : data) {
                EaseUser hxContact = new EaseUser(bean.getCsHxId());
                hxContact.setNickname(bean.getCsName());
                hxContact.setAvatar(bean.getCsHeadImg());
                hxContact.setHxId(bean.getCsHxId());
                ContactsCacheUtils.getInstance().addUser(bean.getCsHxId(), hxContact);
            }
        }
    }

    /**
     * 保存token信息
     *
     * @param accessToken accessToken
     * @param user        user
     */
    public static void saveLoginInfo(String accessToken, UserDetailInfo.UserInfo user) {
        // Push is refreshed and resumed here, the counterpart of the unsubscribe and pause done in
        // clearLoginData.
        PushManager.getInstance().refreshToken();
        PushManager.getInstance().resumePush();

        // The in-memory Http fields serve requests right away, while the Hawk copies below keep
        // the session for the next start.
        Http.user_token = accessToken;
        Http.user_code = user.getOnlyCode();
        // Asks JPush for the current alias; 1001 is the sequence number of the request, and the
        // reply arrives asynchronously.
        JPushInterface.getAlias(MyApplication.getInstance(), 1001);
        Hawk.put("hawk_user", user);
        Hawk.put("hawk_user_token", accessToken);
        Hawk.put("hawk_user_code", user.getOnlyCode());
        // Sets the flag that isLoggedIn reads; the account name below goes to SPUtils, which
        // clearLoginData does not touch, so it survives logout.
        Hawk.put("hawk_has_login", true);
        SPUtils.getInstance().put("hawk_user_account", user.getUserName());
        EaseUser hxContact = new EaseUser(user.getHxId());
        hxContact.setNickname("" + user.getUserName());
        hxContact.setAvatar(user.getHeadImage());
        hxContact.setHxId(user.getHxId());
        ContactsCacheUtils.getInstance().addUser(user.getHxId(), hxContact);
    }

    /**
     * 退出登录
     */
    public static void logoutToLogin(Context context) {
        // The chat logout is asynchronous, so local data is cleared without waiting for its
        // result.
        logoutChat();
        clearLoginData();
        // The video download service is stopped before the database is cleared.
        Intent serviceIntent = new Intent(context, MoveDetectionVideoDownloadService.class);
        context.stopService(serviceIntent);
        DBHelper.getInstance().deleteFamilyRoomInfo();
        DBHelper.getInstance().clearDb();
        IotControlSingleton.getInstance().clearSubscriptionMaps();
        // No FLAG_ACTIVITY_NEW_TASK is set here, so context has to be an Activity for
        // startActivity to work.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        //关闭首页
        ActivityStack.getInstance().finishActivitiesOfClass(MainActivity.class);
    }

    /**
     * 退出登录
     *
     * @param context context
     * @param message message
     * @param info    info
     */
    public static void logoutWithForceMessage(Context context, String message, String info) {
        // Same teardown as logoutToLogin, but the login screen also receives a title and a message
        // under the keys force_title and force_content.
        logoutChat();
        clearLoginData();
        Intent serviceIntent = new Intent(context, MoveDetectionVideoDownloadService.class);
        context.stopService(serviceIntent);
        DBHelper.getInstance().deleteFamilyRoomInfo();
        DBHelper.getInstance().clearDb();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK lets this run from a non-Activity context and removes the old
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle bundle = new Bundle();
        bundle.putString("force_title", message);
        bundle.putString("force_content", info);
        intent.putExtras(bundle);
        context.startActivity(intent);

        //关闭首页
        ActivityStack.getInstance().finishActivitiesOfClass(MainActivity.class);
    }

    public static void requestLogout() {
        // Sends the current user code to checkUserAlreadyKnowMes; both callbacks are empty, so
        // neither the reply nor a failure changes anything here.
        Http.http.createApi(SystemMessageApi.class)
                .checkUserAlreadyKnowMes(Http.getUserCode())
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {

                    }

                    @Override
                    public void fail(int i) {

                    }
                });
    }

    private static void logoutChat() {
        // The false argument is the unbind-token flag of the chat SDK's logout.
        EMClient.getInstance().logout(false, new EMCallBack() {
            //退出登录
            @Override
            public void onSuccess() {
                Logger.e("--logout==onSuccess--", new Object[0]);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.e("--logout==onProgress = " + status, new Object[0]);
            }

            @Override
            public void onError(int code, String message) {
                Logger.e("--logout==onError = " + message, new Object[0]);
                // On error, logout is run again through the overload without a callback, with the
                // same flag.
                EMClient.getInstance().logout(false);
            }
        });
    }

    public static DevicelistInfo.DeviceInfo findDeviceInfo(String deviceCode) {
        // Another name for findDeviceByCode, with the same lookup and the same null result.
        return findDeviceByCode(deviceCode);
    }

    public static DevicelistInfo.DeviceInfo getDeviceInfo(String deviceCode) {
        // Also delegates to findDeviceByCode; all three code lookups give the same entry.
        return findDeviceByCode(deviceCode);
    }

    /** The entry standing for a group (its members' state). */
    public static DevicelistInfo.DeviceInfo findGroupInfo(String smallGroupCode) {
        // Reads the group entry from DeviceCacheManager, not from the shared list; getGroupDevice
        // below returns the first member instead.
        return cn.welnovel.lhzm.manger.DeviceCacheManager.getInstance().getGroupDevice(smallGroupCode);
    }

    public static DevicelistInfo.DeviceInfo getGroupDevice(String smallGroupCode) {
        // Returns the first member of the group, not a group summary, despite the name.
        return getFirstGroupDevice(smallGroupCode);
    }

    /** Connected through the Bluetooth mesh (connect model 2). */
    public static boolean isMeshDevice(DevicelistInfo.DeviceInfo deviceInfo) {
        // A null entry is never a mesh device.
        return deviceInfo != null && isModeTwo(deviceInfo.getConnectModel());
    }

    public static boolean isModeTwo(int connectModel) {
        // True only for connect model 2.
        return !isNotModeTwo(connectModel);
    }

    /** A Wi-Fi light: one of the light product types, connected over Wi-Fi. */
    public static boolean isWiFiLight(int productType, int seriesCategory, int connectModel) {
        // Only the listed product types can qualify, and then only when the connect model is not
        // 2.
        switch (productType) {
            case 2:
            case 4:
            case 8:
            case 9:
            case 11:
            case 18:
            case 19:
            case 20:
                return isNotModeTwo(connectModel);
            default:
                return false;
        }
    }

    /** Bluetooth is off on a phone that has it, so mesh devices cannot be reached directly. */
    public static boolean needBluetoothPrompt() {
        // Both checks come from AppSettings: no prompt on a phone without Bluetooth, or when it is
        // already on.
        return cn.welnovel.lhzm.manger.AppSettings.isBluetoothSupported()
                && !cn.welnovel.lhzm.manger.AppSettings.isBluetoothEnabled();
    }

    /** Keeps the customer-service contacts (for the chat list and the next start). */
    public static void saveCustomerServiceList(List<CustomerServiceInfo.ListBean> list) {
        // Stores the list first and then registers each agent as a chat contact.
        Hawk.put("customer_service_list", list);
        addCustomerServiceUsers(list);
    }
}
