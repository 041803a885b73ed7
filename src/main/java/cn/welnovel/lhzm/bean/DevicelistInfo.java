/*
 * Models a device list as one bean: DevicelistInfo wraps a list of DeviceInfo records, and each
 * record holds identity codes, connection and mesh settings, permission fields, light state and
 * group counters, all through plain getters and setters with no validation. Only two methods
 * compute anything: isOnline merges three separate online flags, and compareTo orders records by
 * userSortNum. DeviceInfo is a non-static inner class, so each record is created through an
 * existing DevicelistInfo and keeps a hidden reference to it.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class DevicelistInfo implements Serializable,Cloneable{

    /**
     * Null until setList is called; nothing here creates an empty list, so code reading getList
     * has to handle null.
     */
    private List<DeviceInfo> list;

    /**
     * Returns the stored reference itself, not a copy, so adding or removing items through it
     * changes this object's contents.
     */
    public List<DeviceInfo> getList() {
        return list;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too; passing null clears it.
     */
    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Delegates to List.toString, which calls DeviceInfo.toString on each element; a null list
        // prints as DevicelistInfo{list=null}.
        return "DevicelistInfo{" +
                "list=" + list +
                '}';
    }
    /**
     * Inner (non-static) class: creating one needs an enclosing DevicelistInfo, as in outer.new
     * DeviceInfo(), and each instance keeps a hidden reference to that outer object, which Java
     * serialization writes out along with the record. Comparable is used without a type argument,
     * so compareTo takes Object and casts it.
     */
    public class DeviceInfo implements Serializable,Cloneable,Comparable {

        /**
         * Every String field starts as null and stays null until its setter runs, because no
         * constructor or initializer in this class assigns them.
         */
        private String deviceCode;
        private String productNum;
        private String deviceName;
        private String deviceUiid;
        /**
         * deviceType, activeStatus and the other int fields default to 0, and this class gives
         * none of their values a meaning, so 0 cannot be told apart from a value that was never
         * set.
         */
        private int deviceType;
        private int activeStatus;
        private int deviceUnread;
        private int deviceVideoUnread;
        /**
         * isEnabled, isMainser and isWholeTime are ints, not booleans, so their accessors are
         * getIsEnabled, getIsMainser and getIsWholeTime rather than isX-style boolean getters.
         */
        private int isEnabled;
        private String logo;
        private String account;
        private String password;
        private int connectModel;
        private String deviceMac;
        private int isMainser;
        private String userCode;
        private int connectStatus;
        private int isWholeTime;
        /**
         * startTime and endTime are plain strings; no parsing or range check happens here, so
         * whatever format the caller supplies is kept as is.
         */
        private String startTime;
        private String endTime;
        private int authType;
        private int videoAuthType;
        private String mainUserCode;
        private int mainUserShareNum;
        /**
         * Five strings declared in one statement; each still has its own getter and setter further
         * down.
         */
        private  String meshName, meshAccount, meshPassword, meshAddress, meshId;
        private int seriesCategory;
        private int productType;
        /**
         * Two ints in one declaration, each with its own accessor pair.
         */
        private  int userTodayBuyOrder, userBuyOrder;
        private  String familyCode;
        private String roomCode;
        private  String  smallGroupCode;
        private  String productKey, aliIotDeviceSecret;
        /**
         * colorTemperature is a String while temperature below is an int; they are separate fields
         * and nothing here keeps them in step.
         */
        private  String colorTemperature;
        private int isSupportRhythm;
        private int deviceConnectStatus;
        /**
         * Plain flag; in this class only its getter and toString read it.
         */
        private boolean reconnect;

        /**
         * isDeviceOnLine, isGatewayOnLine and isVirtualOnLine are the three inputs that isOnline
         * combines; setting one never changes the others.
         */
        private boolean isDeviceOnLine;

        private boolean isGatewayOnLine;
        private int lightBrightness;
        private int temperature;
        private boolean moveDetection;
        private int sceneMode;
        private int downLightRgb;
        private int tenTimingId;
        private String roomName;

        /**
         * Stored counts: nothing here recomputes them from groupDevice or groupOnlineDevice, so a
         * count and its list can disagree if only one of them is updated.
         */
        private int groupDeviceNum;
        private int onLineDeviceNum;
        private boolean isGroup;
        private boolean isRGBState;
        private int id;
        /**
         * Sort key read by compareTo; the explicit 0 equals the int default, so records that never
         * had it set all tie with each other.
         */
        private int userSortNum = 0;
        /**
         * Starts false, so isOnline depends only on the device and gateway flags until
         * setVirtualOnLine(true) is called.
         */
        private boolean isVirtualOnLine = false;

        /**
         * All three lists are null until set; setters keep the caller's list reference and getters
         * hand that same list back.
         */
        private List<String> groupDevice;
        private List<String> groupOnlineDevice;
        private List<String> gatewayOnlineDevice;

        /**
         * Two separate ints with no link between them in this class.
         */
        private int updateStatus;
        private int firmwareUpgradeStae;

        /**
         * Orders records by userSortNum ascending through Integer.compare, which avoids the
         * overflow a subtraction could hit: with 3 and 7 it returns a negative value, so the
         * record with 3 sorts first, and equal keys return 0. Passing an object that is not a
         * DeviceInfo throws ClassCastException at the cast, and passing null throws
         * NullPointerException at the getUserSortNum call.
         */
        @Override
        public int compareTo(Object o) {
            DeviceInfo deviceinfo = (DeviceInfo) o;

            return Integer.compare(userSortNum, deviceinfo.getUserSortNum());
        }

        public int getDeviceUnread() {
            return deviceUnread;
        }

        public void setDeviceUnread(int deviceUnread) {
            this.deviceUnread = deviceUnread;
        }

        public int getDeviceVideoUnread() {
            return deviceVideoUnread;
        }

        public void setDeviceVideoUnread(int deviceVideoUnread) {
            this.deviceVideoUnread = deviceVideoUnread;
        }

        public int getGroupDeviceNum() {
            return groupDeviceNum;
        }

        public void setGroupDeviceNum(int groupDeviceNum) {
            this.groupDeviceNum = groupDeviceNum;
        }

        public int getOnLineDeviceNum() {
            return onLineDeviceNum;
        }

        public void setOnLineDeviceNum(int onLineDeviceNum) {
            this.onLineDeviceNum = onLineDeviceNum;
        }

        public boolean isVirtualOnLine() {
            return isVirtualOnLine;
        }

        public void setVirtualOnLine(boolean virtualOnLine) {
            isVirtualOnLine = virtualOnLine;
        }

        /**
         * The group flag is stored on its own; nothing here checks it against groupDeviceNum or
         * the group lists.
         */
        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        /**
         * Derived, not stored: true when any of the three flags is set, e.g. device false, gateway
         * true, virtual false gives true, and only all three false gives false. Because the
         * virtual flag counts too, setVirtualOnLine(true) makes a record report online while both
         * other flags are false.
         */
        public boolean isOnline() {
            return isDeviceOnLine || isGatewayOnLine || isVirtualOnLine;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }


        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceUiid() {
            return deviceUiid;
        }

        public void setDeviceUiid(String deviceUiid) {
            this.deviceUiid = deviceUiid;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(int activeStatus) {
            this.activeStatus = activeStatus;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(int isEnabled) {
            this.isEnabled = isEnabled;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getConnectModel() {
            return connectModel;
        }

        public void setConnectModel(int connectModel) {
            this.connectModel = connectModel;
        }

        public String getDeviceMac() {
            return deviceMac;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public int getIsMainser() {
            return isMainser;
        }

        public void setIsMainser(int isMainser) {
            this.isMainser = isMainser;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public int getConnectStatus() {
            return connectStatus;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }

        public int getIsWholeTime() {
            return isWholeTime;
        }

        public void setIsWholeTime(int isWholeTime) {
            this.isWholeTime = isWholeTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getAuthType() {
            return authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public int getVideoAuthType() {
            return videoAuthType;
        }

        public void setVideoAuthType(int videoAuthType) {
            this.videoAuthType = videoAuthType;
        }

        public String getMainUserCode() {
            return mainUserCode;
        }

        public void setMainUserCode(String mainUserCode) {
            this.mainUserCode = mainUserCode;
        }

        public int getMainUserShareNum() {
            return mainUserShareNum;
        }

        public void setMainUserShareNum(int mainUserShareNum) {
            this.mainUserShareNum = mainUserShareNum;
        }


        public String getMeshName() {
            return meshName;
        }

        public void setMeshName(String meshName) {
            this.meshName = meshName;
        }

        public String getMeshAccount() {
            return meshAccount;
        }

        public void setMeshAccount(String meshAccount) {
            this.meshAccount = meshAccount;
        }

        public String getMeshPassword() {
            return meshPassword;
        }

        public void setMeshPassword(String meshPassword) {
            this.meshPassword = meshPassword;
        }

        public String getMeshAddress() {
            return meshAddress;
        }

        public void setMeshAddress(String meshAddress) {
            this.meshAddress = meshAddress;
        }

        public String getMeshId() {
            return meshId;
        }

        public void setMeshId(String meshId) {
            this.meshId = meshId;
        }

        public int getSeriesCategory() {
            return seriesCategory;
        }

        public void setSeriesCategory(int seriesCategory) {
            this.seriesCategory = seriesCategory;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getUserTodayBuyOrder() {
            return userTodayBuyOrder;
        }

        public void setUserTodayBuyOrder(int userTodayBuyOrder) {
            this.userTodayBuyOrder = userTodayBuyOrder;
        }

        public int getUserBuyOrder() {
            return userBuyOrder;
        }

        public void setUserBuyOrder(int userBuyOrder) {
            this.userBuyOrder = userBuyOrder;
        }

        public String getFamilyCode() {
            return familyCode;
        }

        public void setFamilyCode(String familyCode) {
            this.familyCode = familyCode;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public String getSmallGroupCode() {
            return smallGroupCode;
        }

        public void setSmallGroupCode(String smallGroupCode) {
            this.smallGroupCode = smallGroupCode;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getAliIotDeviceSecret() {
            return aliIotDeviceSecret;
        }

        public void setAliIotDeviceSecret(String aliIotDeviceSecret) {
            this.aliIotDeviceSecret = aliIotDeviceSecret;
        }

        public String getColorTemperature() {
            return colorTemperature;
        }

        public void setColorTemperature(String colorTemperature) {
            this.colorTemperature = colorTemperature;
        }

        public int getIsSupportRhythm() {
            return isSupportRhythm;
        }

        public void setIsSupportRhythm(int isSupportRhythm) {
            this.isSupportRhythm = isSupportRhythm;
        }

        public int getDeviceConnectStatus() {
            return deviceConnectStatus;
        }

        public void setDeviceConnectStatus(int deviceConnectStatus) {
            this.deviceConnectStatus = deviceConnectStatus;
        }

        public boolean isReconnect() {
            return reconnect;
        }

        public void setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
        }

        /**
         * Reads only the device's own flag; isOnline gives the combined result that also counts
         * the gateway and virtual flags.
         */
        public boolean isDeviceOnLine() {
            return isDeviceOnLine;
        }

        public void setDeviceOnLine(boolean deviceOnLine) {
            isDeviceOnLine = deviceOnLine;
        }

        public boolean isGatewayOnLine() {
            return isGatewayOnLine;
        }

        public void setGatewayOnLine(boolean gatewayOnLine) {
            isGatewayOnLine = gatewayOnLine;
        }


        public int getLightBrightness() {
            return lightBrightness;
        }

        public void setLightBrightness(int lightBrightness) {
            this.lightBrightness = lightBrightness;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public boolean isMoveDetection() {
            return moveDetection;
        }

        public void setMoveDetection(boolean moveDetection) {
            this.moveDetection = moveDetection;
        }

        public int getSceneMode() {
            return sceneMode;
        }

        public void setSceneMode(int sceneMode) {
            this.sceneMode = sceneMode;
        }

        public int getDownLightRgb() {
            return downLightRgb;
        }

        public void setDownLightRgb(int downLightRgb) {
            this.downLightRgb = downLightRgb;
        }

        public int getTenTimingId() {
            return tenTimingId;
        }

        public void setTenTimingId(int tenTimingId) {
            this.tenTimingId = tenTimingId;
        }

        public boolean isRGBState() {
            return isRGBState;
        }

        /**
         * Writes the field isRGBState; with the getter isRGBState, accessor-based tools see this
         * property as RGBState.
         */
        public void setRGBState(boolean RGBState) {
            isRGBState = RGBState;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Changing this value changes what compareTo returns, so a sorted collection holding this
         * record has to be re-sorted; a TreeSet, for example, does not move an element whose key
         * changed.
         */
        public int getUserSortNum() {
            return userSortNum;
        }

        public void setUserSortNum(int userSortNum) {
            this.userSortNum = userSortNum;
        }

        public List<String> getGroupDevice() {
            return groupDevice;
        }

        /**
         * Keeps the caller's reference; groupDeviceNum is not updated to match the new list's
         * size.
         */
        public void setGroupDevice(List<String> groupDevice) {
            this.groupDevice = groupDevice;
        }

        public List<String> getGroupOnlineDevice() {
            return groupOnlineDevice;
        }

        /**
         * Keeps the caller's reference; onLineDeviceNum is not updated to match the new list's
         * size.
         */
        public void setGroupOnlineDevice(List<String> groupOnlineDevice) {
            this.groupOnlineDevice = groupOnlineDevice;
        }

        public List<String> getGatewayOnlineDevice() {
            return gatewayOnlineDevice;
        }

        public void setGatewayOnlineDevice(List<String> gatewayOnlineDevice) {
            this.gatewayOnlineDevice = gatewayOnlineDevice;
        }

        public int getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }

        public int getFirmwareUpgradeStae() {
            return firmwareUpgradeStae;
        }

        public void setFirmwareUpgradeStae(int firmwareUpgradeStae) {
            this.firmwareUpgradeStae = firmwareUpgradeStae;
        }

        /**
         * Builds one line listing every field in declaration order; String values are wrapped in
         * single quotes, so an unset deviceName shows as deviceName='null', while ints, booleans
         * and lists print bare, e.g. groupDevice=null. The enclosing DevicelistInfo is not
         * printed, so DevicelistInfo.toString calling this does not loop back on itself.
         */
        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "deviceCode='" + deviceCode + '\'' +
                    ", productNum='" + productNum + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceUiid='" + deviceUiid + '\'' +
                    ", deviceType=" + deviceType +
                    ", activeStatus=" + activeStatus +
                    ", deviceUnread=" + deviceUnread +
                    ", deviceVideoUnread=" + deviceVideoUnread +
                    ", isEnabled=" + isEnabled +
                    ", logo='" + logo + '\'' +
                    ", account='" + account + '\'' +
                    ", password='" + password + '\'' +
                    ", connectModel=" + connectModel +
                    ", deviceMac='" + deviceMac + '\'' +
                    ", isMainser=" + isMainser +
                    ", userCode='" + userCode + '\'' +
                    ", connectStatus=" + connectStatus +
                    ", isWholeTime=" + isWholeTime +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", authType=" + authType +
                    ", videoAuthType=" + videoAuthType +
                    ", mainUserCode='" + mainUserCode + '\'' +
                    ", mainUserShareNum=" + mainUserShareNum +
                    ", meshName='" + meshName + '\'' +
                    ", meshAccount='" + meshAccount + '\'' +
                    ", meshPassword='" + meshPassword + '\'' +
                    ", meshAddress='" + meshAddress + '\'' +
                    ", meshId='" + meshId + '\'' +
                    ", seriesCategory=" + seriesCategory +
                    ", productType=" + productType +
                    ", userTodayBuyOrder=" + userTodayBuyOrder +
                    ", userBuyOrder=" + userBuyOrder +
                    ", familyCode='" + familyCode + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", smallGroupCode='" + smallGroupCode + '\'' +
                    ", productKey='" + productKey + '\'' +
                    ", aliIotDeviceSecret='" + aliIotDeviceSecret + '\'' +
                    ", colorTemperature='" + colorTemperature + '\'' +
                    ", isSupportRhythm=" + isSupportRhythm +
                    ", deviceConnectStatus=" + deviceConnectStatus +
                    ", reconnect=" + reconnect +
                    ", isDeviceOnLine=" + isDeviceOnLine +
                    ", isGatewayOnLine=" + isGatewayOnLine +
                    ", lightBrightness=" + lightBrightness +
                    ", temperature=" + temperature +
                    ", moveDetection=" + moveDetection +
                    ", sceneMode=" + sceneMode +
                    ", downLightRgb=" + downLightRgb +
                    ", tenTimingId=" + tenTimingId +
                    ", roomName='" + roomName + '\'' +
                    ", groupDeviceNum=" + groupDeviceNum +
                    ", onLineDeviceNum=" + onLineDeviceNum +
                    ", isGroup=" + isGroup +
                    ", isRGBState=" + isRGBState +
                    ", id=" + id +
                    ", userSortNum=" + userSortNum +
                    ", isVirtualOnLine=" + isVirtualOnLine +
                    ", groupDevice=" + groupDevice +
                    ", groupOnlineDevice=" + groupOnlineDevice +
                    ", gatewayOnlineDevice=" + gatewayOnlineDevice +
                    ", updateStatus=" + updateStatus +
                    ", firmwareUpgradeStae=" + firmwareUpgradeStae +
                    '}';
        }
    }
}
