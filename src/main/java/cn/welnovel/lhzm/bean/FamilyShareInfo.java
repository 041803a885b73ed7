/*
 * Describes a family share as a three-level tree: FamilyShareInfo holds two user codes, the family
 * code and name, and a list of RoomInfo; each RoomInfo holds its GroupInfo and DeviceInfo lists;
 * both leaf types carry a select flag next to their code, name and image URL. Every nested class
 * is static, so each can be created without an outer instance. No list is created here: each
 * starts null, setters store the caller's reference and getters return that same reference.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

public class FamilyShareInfo {

    private String mainUserCode;
    private String beShareUserCode;
    private String familyCode;
    private String familyName;
    /**
     * The field is named roomInfo but its accessors are getRoomInfoList and setRoomInfoList, so a
     * tool that maps by accessor names sees a roomInfoList property while one that maps by field
     * names sees roomInfo.
     */
    private List<RoomInfo> roomInfo;

    public String getBeShareUserCode() {
        return beShareUserCode;
    }

    public String getFamilyCode() {
        return familyCode;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getMainUserCode() {
        return mainUserCode;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<RoomInfo> getRoomInfoList() {
        return roomInfo;
    }

    public void setBeShareUserCode(String beShareUserCode) {
        this.beShareUserCode = beShareUserCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setMainUserCode(String mainUserCode) {
        this.mainUserCode = mainUserCode;
    }

    public void setRoomInfoList(List<RoomInfo> roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public String toString() {
        // Each RoomInfo prints through its own toString, which in turn prints its groups and
        // devices, so one call renders the whole tree.
        return "FamilyShareInfo{" +
                "mainUserCode='" + mainUserCode + '\'' +
                ", beShareUserCode='" + beShareUserCode + '\'' +
                ", familyCode='" + familyCode + '\'' +
                ", familyName='" + familyName + '\'' +
                ", roomInfo=" + roomInfo +
                '}';
    }

    /**
     * Static nested, so it is built with new FamilyShareInfo.RoomInfo() and holds no link back to
     * any FamilyShareInfo.
     */
    public static class RoomInfo {

        private String roomCode;
        private String roomName;
        /**
         * Same naming pattern as roomInfo above: deviceInfo and groupInfo are exposed as
         * getDeviceInfoList/setDeviceInfoList and getGroupInfoList/setGroupInfoList.
         */
        private List<DeviceInfo> deviceInfo;
        private List<GroupInfo> groupInfo;

        /**
         * The room's select flag is separate from the select flags on its groups and devices;
         * setting one does not change the others.
         */
        private boolean select;

        public List<DeviceInfo> getDeviceInfoList() {
            return deviceInfo;
        }

        public List<GroupInfo> getGroupInfoList() {
            return groupInfo;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getRoomName() {
            return roomName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setDeviceInfoList(List<DeviceInfo> deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setGroupInfoList(List<GroupInfo> groupInfo) {
            this.groupInfo = groupInfo;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            // Prints select before the two lists and labels the device list groupDeviceInfo, so
            // log output shows that label rather than the field name deviceInfo.
            return "RoomInfo{" +
                    "roomCode='" + roomCode + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", select=" + select +
                    ", groupInfo=" + groupInfo +
                    ", groupDeviceInfo=" + deviceInfo +
                    '}';
        }

        /**
         * GroupInfo and DeviceInfo are nested inside RoomInfo, so their full names are
         * FamilyShareInfo.RoomInfo.GroupInfo and FamilyShareInfo.RoomInfo.DeviceInfo; the latter
         * is a different type from DevicelistInfo.DeviceInfo despite the shared simple name.
         */
        public static class GroupInfo {

            private String name;
            private String code;
            private String imgUrl;

            /**
             * Starts false; only setSelect changes it.
             */
            private boolean select;

            public String getCode() {
                return code;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public String toString() {
                return "GroupInfo{" +
                        "code='" + code + '\'' +
                        ", name='" + name + '\'' +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", select=" + select +
                        '}';
            }
        }

        /**
         * Carries productType and seriesCategory as ints, the same names as fields on
         * DevicelistInfo.DeviceInfo, but nothing here converts between the two classes.
         */
        public static class DeviceInfo {

            private String name;
            private String code;
            private String imgUrl;
            private int productType;
            private int seriesCategory;

            private boolean select;

            public String getCode() {
                return code;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getName() {
                return name;
            }

            public int getProductType() {
                return productType;
            }

            public int getSeriesCategory() {
                return seriesCategory;
            }

            public boolean isSelect() {
                return select;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setSeriesCategory(int seriesCategory) {
                this.seriesCategory = seriesCategory;
            }

            @Override
            public String toString() {
                // Prints code before name even though name is declared first; String values are
                // quoted, while the two ints and select print bare.
                return "DeviceInfo{" +
                        "code='" + code + '\'' +
                        ", name='" + name + '\'' +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", productType=" + productType +
                        ", seriesCategory=" + seriesCategory +
                        ", select=" + select +
                        '}';
            }
        }
    }
}
