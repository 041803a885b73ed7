/*
 * Holds two lists, one of devices and one of small groups, each made of nested Serializable beans
 * with plain getters and setters. Nothing in this class ties a DeviceListBean's smallGroupCode
 * string to a SmallGroupListBean, so the two lists are independent here. DeviceListBean also
 * carries state its constructor does not set (online flags, selection, sort number). It orders
 * itself by userSortNum, so a List of devices can be sorted directly with Collections.sort.
 * Getters return the stored list references, so changes made through them are seen by every holder
 * of this object.
 */
package cn.welnovel.lhzm.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class MeshGroupDeviceInfo implements Serializable {

    /**
     * Both lists stay null until set, so callers must null-check them before iterating. Java
     * serialization of this object also writes every element, so the list implementations must be
     * serializable.
     */
    private List<DeviceListBean> deviceList;
    private List<SmallGroupListBean> smallGroupList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public List<SmallGroupListBean> getSmallGroupList() {
        return smallGroupList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setSmallGroupList(List<SmallGroupListBean> smallGroupList) {
        this.smallGroupList = smallGroupList;
    }


    /**
     * Flat record with no declared constructor, so every field starts at its default (null, 0 or
     * 0L) until a setter runs.
     */
    public static class SmallGroupListBean implements Serializable {

        private String code;
        /**
         * Kept as a raw long, with no unit conversion applied in this class.
         */
        private long createTime;
        private int grade;
        private int id;
        /**
         * The Object-typed fields (isDefault, userMeshAccount, userMeshId, userMeshPassword)
         * accept any value, and Java serialization of this bean throws NotSerializableException if
         * one of them holds a non-serializable object.
         */
        private Object isDefault;
        private String name;
        private String upCode;
        private String upSCode;
        private String userCode;
        private Object userMeshAccount;
        private String userMeshAddress;
        private Object userMeshId;
        private Object userMeshPassword;
        private String userName;

        public String getCode() {
            return code;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getGrade() {
            return grade;
        }

        public int getId() {
            return id;
        }

        public Object getIsDefault() {
            return isDefault;
        }

        public String getName() {
            return name;
        }

        public String getUpCode() {
            return upCode;
        }

        public String getUpSCode() {
            return upSCode;
        }

        public String getUserCode() {
            return userCode;
        }

        public Object getUserMeshAccount() {
            return userMeshAccount;
        }

        public String getUserMeshAddress() {
            return userMeshAddress;
        }

        public Object getUserMeshId() {
            return userMeshId;
        }

        public Object getUserMeshPassword() {
            return userMeshPassword;
        }

        public String getUserName() {
            return userName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDefault(Object isDefault) {
            this.isDefault = isDefault;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUpCode(String upCode) {
            this.upCode = upCode;
        }

        public void setUpSCode(String upSCode) {
            this.upSCode = upSCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserMeshAccount(Object userMeshAccount) {
            this.userMeshAccount = userMeshAccount;
        }

        public void setUserMeshAddress(String userMeshAddress) {
            this.userMeshAddress = userMeshAddress;
        }

        public void setUserMeshId(Object userMeshId) {
            this.userMeshId = userMeshId;
        }

        public void setUserMeshPassword(Object userMeshPassword) {
            this.userMeshPassword = userMeshPassword;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


    /**
     * Its natural ordering comes from compareTo below, which reads nothing but userSortNum.
     */
    public static class DeviceListBean implements Serializable, Comparable<DeviceListBean> {
        /**
         * connectModel and productType are plain ints with no range checks in this class.
         */
        private int connectModel;
        private String deviceCode;
        private String deviceName;
        private String deviceLogo;
        private int productType;
        private int meshId;
        private String meshAddress;
        private String smallGroupCode;
        /**
         * compareTo reads only this field, and it defaults to 0, so beans that were never given a
         * sort number tie with each other.
         */
        private int userSortNum;

        /**
         * These flags start false and change only through their setters.
         */
        private boolean gatewayOnline;
        private boolean meshOnline;
        private boolean select;

        /**
         * Sets only the name, logo and group code, so deviceCode, meshId, meshAddress and the rest
         * keep their defaults (null or 0) until set. No no-argument constructor is declared.
         */
        public DeviceListBean(String deviceName, String deviceLogo, String smallGroupCode) {
            this.deviceName = deviceName;
            this.deviceLogo = deviceLogo;
            this.smallGroupCode = smallGroupCode;
        }

        public int getConnectModel() {
            return connectModel;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceLogo() {
            return deviceLogo;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getMeshAddress() {
            return meshAddress;
        }

        public int getMeshId() {
            return meshId;
        }

        public int getProductType() {
            return productType;
        }

        public String getSmallGroupCode() {
            return smallGroupCode;
        }

        public int getUserSortNum() {
            return userSortNum;
        }

        public boolean isGatewayOnline() {
            return gatewayOnline;
        }

        public boolean isMeshOnline() {
            return meshOnline;
        }

        public boolean isSelect() {
            return select;
        }

        public void setConnectModel(int connectModel) {
            this.connectModel = connectModel;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceLogo(String deviceLogo) {
            this.deviceLogo = deviceLogo;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setGatewayOnline(boolean gatewayOnline) {
            this.gatewayOnline = gatewayOnline;
        }

        public void setMeshAddress(String meshAddress) {
            this.meshAddress = meshAddress;
        }

        public void setMeshId(int meshId) {
            this.meshId = meshId;
        }

        public void setMeshOnline(boolean meshOnline) {
            this.meshOnline = meshOnline;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSmallGroupCode(String smallGroupCode) {
            this.smallGroupCode = smallGroupCode;
        }

        public void setUserSortNum(int userSortNum) {
            this.userSortNum = userSortNum;
        }

        @Override
        public String toString() {
            // Omits connectModel, userSortNum and gatewayOnline, and prints meshOnline under the
            // label Online.
            return "DeviceListBean{" +
                    "deviceCode='" + deviceCode + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceLogo='" + deviceLogo + '\'' +
                    ", productType=" + productType +
                    ", meshId=" + meshId +
                    ", meshAddress='" + meshAddress + '\'' +
                    ", smallGroupCode='" + smallGroupCode + '\'' +
                    ", Online=" + meshOnline +
                    ", select=" + select +
                    '}';
        }

        @Override
        public int compareTo(@NonNull DeviceListBean deviceListBean) {
            // Sorts ascending by userSortNum: comparing 3 with 7 returns a negative value, so the
            // 3 comes first. Integer.compare avoids the overflow that subtraction hits with values
            // such as Integer.MIN_VALUE and 1. Equal sort numbers return 0, and Collections.sort
            // is stable, so tied beans keep their list order.
            return Integer.compare(getUserSortNum(), deviceListBean.getUserSortNum());
        }
    }
}
