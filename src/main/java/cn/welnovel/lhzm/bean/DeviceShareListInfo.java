/*
 * Serializable container for two share views returned together. MyShareDeviceArrayInfo describes a
 * device the user shares out, with counts and a list of ShareUserInfo recipients.
 * FamilyShareArrayInfo describes a device shared to the user, with one ShareUserInfo and a sharer
 * name. ShareUserInfo is reused by both views. None of the classes define toString, so printing
 * them shows only class name and hash code.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceShareListInfo implements Serializable {

    private List<FamilyShareArrayInfo> familyShareArrayInfo;
    private List<MyShareDeviceArrayInfo> myShareDeviceArrayInfo;

    public List<FamilyShareArrayInfo> getFamilyShareArrayInfo() {
        return familyShareArrayInfo;
    }

    public List<MyShareDeviceArrayInfo> getMyShareDeviceArrayInfo() {
        return myShareDeviceArrayInfo;
    }

    public void setFamilyShareArrayInfo(List<FamilyShareArrayInfo> familyShareArrayInfo) {
        this.familyShareArrayInfo = familyShareArrayInfo;
    }

    public void setMyShareDeviceArrayInfo(List<MyShareDeviceArrayInfo> myShareDeviceArrayInfo) {
        this.myShareDeviceArrayInfo = myShareDeviceArrayInfo;
    }

    public static class MyShareDeviceArrayInfo implements Serializable {

        private String deviceCode;
        private String deviceLogo;
        private String deviceName;
        /**
         * Both counts are plain ints set independently. Nothing here keeps alreadyShareNum equal
         * to the size of shareArrayInfo or ties the two counts together.
         */
        private int alreadyShareNum;
        private int surplusShareNum;
        private List<ShareUserInfo> shareArrayInfo;

        public int getAlreadyShareNum() {
            return alreadyShareNum;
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

        public List<ShareUserInfo> getShareArrayInfo() {
            return shareArrayInfo;
        }

        public int getSurplusShareNum() {
            return surplusShareNum;
        }

        public void setAlreadyShareNum(int alreadyShareNum) {
            this.alreadyShareNum = alreadyShareNum;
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

        public void setShareArrayInfo(List<ShareUserInfo> shareArrayInfo) {
            this.shareArrayInfo = shareArrayInfo;
        }

        public void setSurplusShareNum(int surplusShareNum) {
            this.surplusShareNum = surplusShareNum;
        }
    }

    public static class FamilyShareArrayInfo implements Serializable {

        private String deviceCode;
        private String deviceLogo;
        private String deviceName;
        private int alreadyShareNum;
        /**
         * Typed as String here but int in MyShareDeviceArrayInfo, so code reading surplusShareNum
         * from both views has to handle the two types separately.
         */
        private String surplusShareNum;
        private String shareUserName;
        /**
         * Holds a single ShareUserInfo rather than a list, unlike shareArrayInfo in
         * MyShareDeviceArrayInfo.
         */
        private ShareUserInfo shareObjectInfo;

        public int getAlreadyShareNum() {
            return alreadyShareNum;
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

        public ShareUserInfo getShareObjectInfo() {
            return shareObjectInfo;
        }

        public String getShareUserName() {
            return shareUserName;
        }

        public String getSurplusShareNum() {
            return surplusShareNum;
        }

        public void setAlreadyShareNum(int alreadyShareNum) {
            this.alreadyShareNum = alreadyShareNum;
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

        public void setShareObjectInfo(ShareUserInfo shareObjectInfo) {
            this.shareObjectInfo = shareObjectInfo;
        }

        public void setShareUserName(String shareUserName) {
            this.shareUserName = shareUserName;
        }

        public void setSurplusShareNum(String surplusShareNum) {
            this.surplusShareNum = surplusShareNum;
        }
    }

    /**
     * Used both as a list element (shareArrayInfo) and as a single field (shareObjectInfo). All
     * six fields are strings, including the start and end times and the auth type, and no format
     * is checked.
     */
    public static class ShareUserInfo implements Serializable {

        private String familyCode;
        private String familyName;
        private String familyAuthType;
        private String familyHeadImg;
        private String familyStartTime;
        private String familyEndTime;

        public String getFamilyAuthType() {
            return familyAuthType;
        }

        public String getFamilyCode() {
            return familyCode;
        }

        public String getFamilyEndTime() {
            return familyEndTime;
        }

        public String getFamilyHeadImg() {
            return familyHeadImg;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getFamilyStartTime() {
            return familyStartTime;
        }


        public void setFamilyAuthType(String familyAuthType) {
            this.familyAuthType = familyAuthType;
        }

        public void setFamilyCode(String familyCode) {
            this.familyCode = familyCode;
        }

        public void setFamilyEndTime(String familyEndTime) {
            this.familyEndTime = familyEndTime;
        }

        public void setFamilyHeadImg(String familyHeadImg) {
            this.familyHeadImg = familyHeadImg;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setFamilyStartTime(String familyStartTime) {
            this.familyStartTime = familyStartTime;
        }
    }
}
