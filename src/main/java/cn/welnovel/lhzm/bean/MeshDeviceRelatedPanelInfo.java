/*
 * Serializable list of PanelInfo records, each describing one device by its family, room, product
 * type, series, mesh address, key and config strings. The outer class only holds and prints the
 * list, and PanelInfo is a flat getter-and-setter bean. Because PanelInfo is a static nested
 * Serializable class, the whole list serializes without needing an outer instance.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeshDeviceRelatedPanelInfo implements Serializable{

    /**
     * Null until setList runs. The ArrayList is stored as passed, so later changes made through
     * the caller's reference show up here too.
     */
    private ArrayList<PanelInfo> list;

    public ArrayList<PanelInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PanelInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MeshDeviceRelatedPanelInfo{" +
                "list=" + list +
                '}';
    }

    /**
     * Only productType and seriesCategory are ints; every other field, including meshAddress, is a
     * String. Callers that use int addresses elsewhere must convert this one and handle a null or
     * non-numeric text at that point.
     */
    public static class PanelInfo implements Serializable{
        private int productType;
        private int seriesCategory;
        private String familyCode;
        private String familyName;
        private String roomCode;
        private String roomName;
        private String deviceCode;
        private String deviceName;
        private String meshAddress;
        /**
         * key and deviceConfig are opaque strings here, and nothing in this class parses or
         * validates them.
         */
        private String key;
        private String deviceConfig;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceConfig() {
            return deviceConfig;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getFamilyCode() {
            return familyCode;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getKey() {
            return key;
        }

        public String getMeshAddress() {
            return meshAddress;
        }

        public int getProductType() {
            return productType;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getSeriesCategory() {
            return seriesCategory;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceConfig(String deviceConfig) {
            this.deviceConfig = deviceConfig;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setFamilyCode(String familyCode) {
            this.familyCode = familyCode;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMeshAddress(String meshAddress) {
            this.meshAddress = meshAddress;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setSeriesCategory(int seriesCategory) {
            this.seriesCategory = seriesCategory;
        }

        public String getSeriesNum() {
            return seriesNum;
        }

        public void setSeriesNum(String seriesNum) {
            this.seriesNum = seriesNum;
        }

        /**
         * Declared apart from the other fields and left out of toString, so logged PanelInfo text
         * does not show the series number.
         */
        private String seriesNum;

        /**
         * Quotes each string field, so an unset one prints as 'null' and an empty one as ''.
         */
        @Override
        public String toString() {
            return "PanelInfo{" +
                    "productType=" + productType +
                    ", seriesCategory=" + seriesCategory +
                    ", familyCode='" + familyCode + '\'' +
                    ", familyName='" + familyName + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", meshAddress='" + meshAddress + '\'' +
                    ", key='" + key + '\'' +
                    ", deviceConfig='" + deviceConfig + '\'' +
                    '}';
        }

    }




}
