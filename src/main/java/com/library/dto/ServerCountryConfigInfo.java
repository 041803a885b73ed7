/*
 * Carries the server's country and configuration reply, which
 * SystemMessageApi.getServerCountryConfig returns inside JsonResult: a list of selectable
 * countries and a list of server configurations, each with plain getters and setters over public
 * fields. Both nested classes are inner rather than static, so each instance belongs to an
 * enclosing ServerCountryConfigInfo. That is why AppUtils creates a spare outer object before
 * building its preset countries. A ConfigInfo is also stored on its own in Hawk and read back by
 * AppUtils.restoreBaseUrl to pick the app server URL.
 */
package com.library.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only works end to end if the list objects assigned here and their elements are
 * serializable too; both element classes implement the interface.
 */
public class ServerCountryConfigInfo implements Serializable {
    /**
     * Null until a setter or deserialization fills it; the getter hands back this same list, so
     * changes made through it affect this object.
     */
    public List<CountryInfo> serverCountryList;
    /**
     * Filled and shared the same way as serverCountryList; AppUtils reads a single saved element
     * of this type from Hawk.
     */
    public List<ConfigInfo> serverConfigList;


    public List<ConfigInfo> getServerConfigList() {
        return serverConfigList;
    }

    public List<CountryInfo> getServerCountryList() {
        return serverCountryList;
    }

    public void setServerConfigList(List<ConfigInfo> serverConfigList) {
        this.serverConfigList = serverConfigList;
    }

    public void setServerCountryList(List<CountryInfo> serverCountryList) {
        this.serverCountryList = serverCountryList;
    }

    /**
     * Builds on each list's own toString, so every nested element is printed, and a list that was
     * never set prints as null.
     */
    @Override
    public String toString() {
        return "ServerCountryConfigInfo{" +
                "serverCountryList=" + serverCountryList +
                ", serverConfigList=" + serverConfigList +
                '}';
    }

    /**
     * As an inner class, each CountryInfo needs an enclosing instance, written outer.new
     * CountryInfo(...), and keeps a hidden reference to it that Java serialization writes out
     * along with the country.
     */
    public class CountryInfo implements Serializable {
        public int id;
        public String areaNum;
        public String nameAbb;
        public String namePinyin;
        public String nameCn;
        public String nameEn;
        /**
         * A plain int with no lookup in this class; the AppUtils presets pass 1 and 2.
         */
        public int serverId;
        /**
         * The constructor never sets this, so a new country starts unchecked (false) until
         * setCheck is called; toString reports it.
         */
        public boolean check;

        /**
         * This is the only constructor and it takes every field except check, so code building a
         * country must pass all seven values, as the AppUtils presets do.
         */
        public CountryInfo(int id, String areaNum, String nameAbb, String namePinyin, String nameCn, String nameEn, int serverId) {
            this.id = id;
            this.areaNum = areaNum;
            this.nameAbb = nameAbb;
            this.namePinyin = namePinyin;
            this.nameCn = nameCn;
            this.nameEn = nameEn;
            this.serverId = serverId;
        }

        public String getAreaNum() {
            return areaNum;
        }

        public int getId() {
            return id;
        }

        public String getNameAbb() {
            return nameAbb;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNamePinyin() {
            return namePinyin;
        }

        public int getServerId() {
            return serverId;
        }

        public boolean isCheck() {
            return this.check;
        }

        public void setAreaNum(String areaNum) {
            this.areaNum = areaNum;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNameAbb(String nameAbb) {
            this.nameAbb = nameAbb;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setNamePinyin(String namePinyin) {
            this.namePinyin = namePinyin;
        }

        public void setServerId(int serverId) {
            this.serverId = serverId;
        }

        @Override
        public String toString() {
            return "CountryInfo{" +
                    "id=" + id +
                    ", areaNum='" + areaNum +
                    "" + nameAbb + "'" +
                    ", namePinyin='" + namePinyin + '\'' +
                    ", nameCn='" + nameCn + '\'' +
                    ", nameEn='" + nameEn + '\'' +
                    ", serverId=" + serverId +
                    ", check=" + check +
                    '}';
        }
    }

    /**
     * Inner class for one server entry: three base URLs, then platform, endpoint, key pair, pool
     * id and area values for an IoT service, and platform, endpoint and key pair for a video
     * service. It has only the implicit constructor, so values arrive through setters, direct
     * field writes or deserialization.
     */
    public class ConfigInfo implements Serializable {
        public int id;
        public String serverName;
        /**
         * AppUtils.restoreBaseUrl passes this value to Http.setBaseUrl when no newer base URL is
         * set.
         */
        public String appServerUrl;
        public String deviceServerUrl;
        public String adminServerUrl;
        /**
         * From here to videoPlatform come the IoT service settings; this class only stores them,
         * with no check that they are complete or agree.
         */
        public String iotPlatform;
        public String iotEndpoint;
        public String iotAccessKey;
        public String iotAccessSecret;
        /**
         * Four settings for the video service, kept alongside the IoT ones and likewise only
         * stored.
         */
        public String videoPlatform;
        public String videoEndpoint;
        public String videoAccessKey;
        public String videoAccessSecret;
        /**
         * Two more IoT values, declared after the video block.
         */
        public String iotPoolId;
        public String iotAndroidArea;


        public String getAdminServerUrl() {
            return adminServerUrl;
        }

        public String getAppServerUrl() {
            return appServerUrl;
        }

        public String getDeviceServerUrl() {
            return deviceServerUrl;
        }

        public int getId() {
            return id;
        }

        public String getIotAccessKey() {
            return iotAccessKey;
        }

        public String getIotAccessSecret() {
            return iotAccessSecret;
        }

        public String getIotAndroidArea() {
            return iotAndroidArea;
        }

        public String getIotEndpoint() {
            return iotEndpoint;
        }

        public String getIotPlatform() {
            return iotPlatform;
        }

        public String getIotPoolId() {
            return iotPoolId;
        }

        public String getServerName() {
            return serverName;
        }

        public String getVideoAccessKey() {
            return videoAccessKey;
        }

        public String getVideoAccessSecret() {
            return videoAccessSecret;
        }

        public String getVideoEndpoint() {
            return videoEndpoint;
        }

        public String getVideoPlatform() {
            return videoPlatform;
        }

        public void setAdminServerUrl(String adminServerUrl) {
            this.adminServerUrl = adminServerUrl;
        }

        public void setAppServerUrl(String appServerUrl) {
            this.appServerUrl = appServerUrl;
        }

        public void setDeviceServerUrl(String deviceServerUrl) {
            this.deviceServerUrl = deviceServerUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIotAccessKey(String iotAccessKey) {
            this.iotAccessKey = iotAccessKey;
        }

        public void setIotAccessSecret(String iotAccessSecret) {
            this.iotAccessSecret = iotAccessSecret;
        }

        public void setIotAndroidArea(String iotAndroidArea) {
            this.iotAndroidArea = iotAndroidArea;
        }

        public void setIotEndpoint(String iotEndpoint) {
            this.iotEndpoint = iotEndpoint;
        }

        public void setIotPlatform(String iotPlatform) {
            this.iotPlatform = iotPlatform;
        }

        public void setIotPoolId(String iotPoolId) {
            this.iotPoolId = iotPoolId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setVideoAccessKey(String videoAccessKey) {
            this.videoAccessKey = videoAccessKey;
        }

        public void setVideoAccessSecret(String videoAccessSecret) {
            this.videoAccessSecret = videoAccessSecret;
        }

        public void setVideoEndpoint(String videoEndpoint) {
            this.videoEndpoint = videoEndpoint;
        }

        public void setVideoPlatform(String videoPlatform) {
            this.videoPlatform = videoPlatform;
        }

        @Override
        public String toString() {
            return "ConfigInfo{" +
                    "id=" + id +
                    ", serverName='" + serverName + '\'' +
                    ", appServerUrl='" + appServerUrl + '\'' +
                    ", deviceServerUrl='" + deviceServerUrl + '\'' +
                    ", adminServerUrl='" + adminServerUrl + '\'' +
                    ", iotPlatform='" + iotPlatform + '\'' +
                    ", iotEndpoint='" + iotEndpoint + '\'' +
                    ", iotAccessKey='" + iotAccessKey + '\'' +
                    ", iotAccessSecret='" + iotAccessSecret + '\'' +
                    ", videoPlatform='" + videoPlatform + '\'' +
                    ", videoEndpoint='" + videoEndpoint + '\'' +
                    ", videoAccessKey='" + videoAccessKey + '\'' +
                    ", videoAccessSecret='" + videoAccessSecret +
                        "" + iotPoolId + '\'' +
                    ", iotAndroidArea='" + iotAndroidArea + '\'' +
                    '}';
        }
    }
}
