/*
 * Groups two lists for one response: single mesh devices and device groups. Each entry carries a
 * code, a room code, an int mesh address and a key string. A group entry also lists its members as
 * GroupDeviceCodes, each with a member code and a mesh address held as a String. None of the
 * classes implement Serializable, and they hold only accessors and toString methods.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

public class DeviceRelatedInfo {
    private List<MeshDeviceInfo> device;
    private List<GroupDeviceInfo> deviceGroup;

    public List<MeshDeviceInfo> getDevice() {
        return device;
    }

    public List<GroupDeviceInfo> getDeviceGroup() {
        return deviceGroup;
    }

    public void setDevice(List<MeshDeviceInfo> device) {
        this.device = device;
    }

    public void setDeviceGroup(List<GroupDeviceInfo> deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    @Override
    public String toString() {
        return "DeviceRelatedInfo{" +
                "device=" + device +
                ", deviceGroup=" + deviceGroup +
                '}';
    }



    /**
     * Static nested record for one device, creatable without a DeviceRelatedInfo instance.
     */
    public static class MeshDeviceInfo{
        private String deviceCode;
        private String roomCode;
        private int meshAddress;
        /**
         * The key is printed verbatim by toString, so logging a MeshDeviceInfo writes the key
         * value into the log.
         */
        private String key;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getKey() {
            return key;
        }

        public int getMeshAddress() {
            return meshAddress;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMeshAddress(int meshAddress) {
            this.meshAddress = meshAddress;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        @Override
        public String toString() {
            return "MeshDeviceInfo{" +
                    "deviceCode='" + deviceCode + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", meshAddress=" + meshAddress +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    /**
     * A group has its own int meshAddress as well as a member list, so the group address and
     * member addresses are read separately.
     */
    public static class GroupDeviceInfo{
        private String deviceGroupCode;
        private String roomCode;
        private int meshAddress;
        private String key;
        private List<GroupDeviceCodes> groupDeviceCodes;

        public String getDeviceGroupCode() {
            return deviceGroupCode;
        }

        public List<GroupDeviceCodes> getGroupDeviceCodes() {
            return groupDeviceCodes;
        }

        public String getKey() {
            return key;
        }

        public int getMeshAddress() {
            return meshAddress;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setDeviceGroupCode(String deviceGroupCode) {
            this.deviceGroupCode = deviceGroupCode;
        }

        public void setGroupDeviceCodes(List<GroupDeviceCodes> groupDeviceCodes) {
            this.groupDeviceCodes = groupDeviceCodes;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMeshAddress(int meshAddress) {
            this.meshAddress = meshAddress;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        /**
         * The member list prints through List.toString, which calls each
         * GroupDeviceCodes.toString. For example, one member gives
         * groupDeviceCodes=[GroupDeviceCodes{groupDeviceCode='…', meshAddress='…'}].
         */
        @Override
        public String toString() {
            return "GroupDeviceInfo{" +
                    "deviceGroupCode='" + deviceGroupCode + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", meshAddress=" + meshAddress +
                    ", key='" + key + '\'' +
                    ", groupDeviceCodes=" + groupDeviceCodes +
                    '}';
        }
        /**
         * Its meshAddress is a String while the enclosing classes use int, so matching a member to
         * a MeshDeviceInfo by address needs a conversion.
         */
        public static class GroupDeviceCodes{
            private String groupDeviceCode;
            private String meshAddress;

            public String getGroupDeviceCode() {
                return groupDeviceCode;
            }

            public String getMeshAddress() {
                return meshAddress;
            }

            public void setGroupDeviceCode(String groupDeviceCode) {
                this.groupDeviceCode = groupDeviceCode;
            }

            public void setMeshAddress(String meshAddress) {
                this.meshAddress = meshAddress;
            }

            @Override
            public String toString() {
                return "GroupDeviceCodes{" +
                        "groupDeviceCode='" + groupDeviceCode + '\'' +
                        ", meshAddress='" + meshAddress + '\'' +
                        '}';
            }
        }
    }

}
