/*
 * Holds a smart panel's configuration as plain serializable beans: one countdown, a list of scenes
 * and a list of switches, each reached through getters and setters that do no checking.
 * CountdownInfo and SceneInfo each carry an int switchInfo_key next to their own settings, while
 * SwitchInfo carries an int key plus device, room and group identifiers. Scene and SwitchInfo sort
 * ascending by sceneId and by key. SwitchInfo also keeps runtime state, such as online flags, that
 * fastjson leaves out when writing JSON, and offers a clone that copies its group mesh address
 * list.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts null and no setter checks its argument, so readers must handle a missing
 * countdown, scene list or switch list. Setters store the given list itself, so later changes to
 * that list show up here.
 */
public class SmartPanelConfigInfo implements Serializable {

    private Countdown countdown;
    private List<Scene> scene;
    private List<SwitchInfo> switchInfo;

    public Countdown getCountdown() {
        return countdown;
    }

    public List<Scene> getScene() {
        return scene;
    }

    public List<SwitchInfo> getSwitchInfo() {
        return switchInfo;
    }

    public void setCountdown(Countdown countdown) {
        this.countdown = countdown;
    }

    public void setScene(List<Scene> scene) {
        this.scene = scene;
    }

    public void setSwitchInfo(List<SwitchInfo> switchInfo) {
        this.switchInfo = switchInfo;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so nested scenes and switches appear in full; a
        // part that was never set prints as null.
        return "SmartPanelConfigInfo{" +
                "switchInfo=" + switchInfo +
                ", scene=" + scene +
                ", countdown=" + countdown +
                '}';
    }

    /**
     * Groups a single int delay with a list of CountdownInfo records; until set, delay reads 0 and
     * the list is null.
     */
    public static class Countdown implements Serializable{

        private List<CountdownInfo> countDownInfo;
        private int delay;

        public List<CountdownInfo> getCountDownInfo() {
            return countDownInfo;
        }

        public int getDelay() {
            return delay;
        }

        public void setCountDownInfo(List<CountdownInfo> countDownInfo) {
            this.countDownInfo = countDownInfo;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public String toString() {
            return "Countdown{" +
                    "delay=" + delay +
                    ", countDownInfo=" + countDownInfo +
                    '}';
        }

        /**
         * Pairs a boolean execute flag with an int switchInfo_key; until set, they read false and
         * 0.
         */
        public static class CountdownInfo implements Serializable{
            private boolean isExecute;
            private int switchInfo_key;

            public boolean getIsExecute() {
                return isExecute;
            }

            public int getSwitchInfo_key() {
                return switchInfo_key;
            }

            public void setExecute(boolean execute) {
                isExecute = execute;
            }

            public void setSwitchInfo_key(int switchInfo_key) {
                this.switchInfo_key = switchInfo_key;
            }

            @Override
            public String toString() {
                return "CountdownInfo{" +
                        "switchInfo_key=" + switchInfo_key +
                        ", isExecute=" + isExecute +
                        '}';
            }
        }
    }

    /**
     * Sorts by sceneId alone, so two scenes with the same id compare as equal even when their
     * names or contents differ. equals is not overridden, so such scenes stay distinct for equals
     * and hashing.
     */
    public static class Scene implements Serializable, Comparable<Scene>{

        private int sceneId;
        private int panelKey;
        private String sceneName;
        /**
         * Like the other lists here, sceneInfo may be null until set.
         */
        private List<SceneInfo> sceneInfo;
        private int imageType;

        public int getImageType() {
            return imageType;
        }

        public int getPanelKey() {
            return panelKey;
        }

        public int getSceneId() {
            return sceneId;
        }

        public List<SceneInfo> getSceneInfo() {
            return sceneInfo;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public void setPanelKey(int panelKey) {
            this.panelKey = panelKey;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneInfo(List<SceneInfo> sceneInfo) {
            this.sceneInfo = sceneInfo;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        @Override
        public String toString() {
            return "Scene{" +
                    "sceneId=" + sceneId +
                    ", panelKey=" + panelKey +
                    ", sceneName='" + sceneName + '\'' +
                    ", imageType=" + imageType +
                    ", sceneInfo=" + sceneInfo +
                    '}';
        }

        @Override
        public int compareTo(Scene o) {
            // Returns the difference of the ids: a scene with id 3 against one with id 5 gives -2,
            // so sorting puts id 3 first, and equal ids give 0.
            return this.sceneId - o.getSceneId();
        }

        /**
         * Per-switch settings inside a scene: a key, a task type, RGB and compile flags, and
         * brightness, rgb, cct, deviceCct and colorPercentage values, all stored exactly as set
         * with no range checks.
         */
        public static class SceneInfo implements Serializable{

            /**
             * A plain int; nothing here ties it to any SwitchInfo key.
             */
            private int switchInfo_key;
            private int taskType;
            private boolean isRGB;
            private boolean isCompile;
            private int brightness;
            private int rgb;
            private int cct;
            private int deviceCct;
            private float colorPercentage;

            public int getBrightness() {
                return brightness;
            }

            public int getCct() {
                return cct;
            }

            public float getColorPercentage() {
                return colorPercentage;
            }

            public int getDeviceCct() {
                return deviceCct;
            }

            public boolean getIsCompile() {
                return isCompile;
            }

            public boolean getIsRGB() {
                return isRGB;
            }

            public int getRgb() {
                return rgb;
            }

            public int getSwitchInfo_key() {
                return switchInfo_key;
            }

            public int getTaskType() {
                return taskType;
            }

            public void setBrightness(int brightness) {
                this.brightness = brightness;
            }

            public void setCct(int cct) {
                this.cct = cct;
            }

            public void setColorPercentage(float colorPercentage) {
                this.colorPercentage = colorPercentage;
            }

            public void setCompile(boolean compile) {
                isCompile = compile;
            }

            public void setDeviceCct(int deviceCct) {
                this.deviceCct = deviceCct;
            }

            /**
             * setRGB(boolean) sets the isRGB flag, while setRgb(int) below sets the rgb value; the
             * two names differ only in letter case.
             */
            public void setRGB(boolean RGB) {
                isRGB = RGB;
            }

            public void setRgb(int rgb) {
                this.rgb = rgb;
            }

            public void setSwitchInfo_key(int switchInfo_key) {
                this.switchInfo_key = switchInfo_key;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            @Override
            public String toString() {
                return "SceneInfo{" +
                        "switchInfo_key=" + switchInfo_key +
                        ", taskType=" + taskType +
                        ", isRGB=" + isRGB +
                        ", isCompile=" + isCompile +
                        ", brightness=" + brightness +
                        ", rgb=" + rgb +
                        ", cct=" + cct +
                        ", deviceCct=" + deviceCct +
                        ", colorPercentage=" + colorPercentage +
                        '}';
            }
        }
    }

    /**
     * Describes one switch: an int key used for ordering, names and codes for the device, room and
     * group, a mesh address, a list of group mesh addresses, a series category and a cct range. As
     * with Scene, equals is not overridden, so equal keys sort together without making two
     * switches equal.
     */
    public static class SwitchInfo implements Serializable,Cloneable, Comparable<SwitchInfo> {

        private int key;
        private String deviceName;
        private String roomName;
        private int meshAddress;
        private String deviceCode;
        private String roomCode;
        private String groupCode;
        private List<String> groupDeviceMeshAddress;
        private int seriesCategory;

        /**
         * cctMin and cctMax are stored independently; nothing keeps cctMin at or below cctMax.
         */
        private int cctMin;
        private int cctMax;
        private boolean isSmallGroup;

        // 此处属于内部使用，不需要和JSON交互
        @JSONField(serialize = false)
        private boolean status;
        /**
         * These runtime fields, like status above, are dropped only from fastjson output. fastjson
         * can still read them from input, and Java serialization still writes them because they
         * are not transient.
         */
        @JSONField(serialize = false)
        private boolean isDeviceOnLine;
        @JSONField(serialize = false)
        private boolean isGatewayOnLine;
        @JSONField(serialize = false)
        private List<String> groupOnlineAddress;
        @JSONField(serialize = false)
        private List<String> gatewayOnlineAddress;
        @JSONField(serialize = false)
        private boolean isMainShareDevice;

        /**
         * The clone copies primitives and strings as they are. groupDeviceMeshAddress gets a new
         * list, so adding to or removing from the copy leaves the source untouched. The other
         * lists, including the online-address lists, stay shared. A null groupDeviceMeshAddress
         * stays null in the copy.
         */
        @Override
        public Object clone() {
            // o stays null only if Object.clone throws, which it does not here because the class
            // implements Cloneable; callers cast the returned Object back to SwitchInfo.
            SwitchInfo o = null;
            try {
                o = (SwitchInfo) super.clone();
                if (groupDeviceMeshAddress != null) {
                    o.groupDeviceMeshAddress = new ArrayList<>(groupDeviceMeshAddress);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }

        public int getCctMax() {
            return cctMax;
        }

        public int getCctMin() {
            return cctMin;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public List<String> getGatewayOnlineAddress() {
            return gatewayOnlineAddress;
        }

        public String getGroupCode() {
            return groupCode;
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes this switch; a clone
         * has its own copy of this list.
         */
        public List<String> getGroupDeviceMeshAddress() {
            return groupDeviceMeshAddress;
        }

        public List<String> getGroupOnlineAddress() {
            return groupOnlineAddress;
        }

        public boolean getIsSmallGroup() {
            return isSmallGroup;
        }

        public int getKey() {
            return key;
        }

        public int getMeshAddress() {
            return meshAddress;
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

        public boolean isDeviceOnLine() {
            return isDeviceOnLine;
        }

        public boolean isGatewayOnLine() {
            return isGatewayOnLine;
        }

        public boolean isMainShareDevice() {
            return isMainShareDevice;
        }

        public boolean isStatus() {
            return status;
        }

        public void setCctMax(int cctMax) {
            this.cctMax = cctMax;
        }

        public void setCctMin(int cctMin) {
            this.cctMin = cctMin;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceOnLine(boolean deviceOnLine) {
            isDeviceOnLine = deviceOnLine;
        }

        public void setGatewayOnLine(boolean gatewayOnLine) {
            isGatewayOnLine = gatewayOnLine;
        }

        public void setGatewayOnlineAddress(List<String> gatewayOnlineAddress) {
            this.gatewayOnlineAddress = gatewayOnlineAddress;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupDeviceMeshAddress(List<String> groupDeviceMeshAddress) {
            this.groupDeviceMeshAddress = groupDeviceMeshAddress;
        }

        public void setGroupOnlineAddress(List<String> groupOnlineAddress) {
            this.groupOnlineAddress = groupOnlineAddress;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setMainShareDevice(boolean mainShareDevice) {
            isMainShareDevice = mainShareDevice;
        }

        public void setMeshAddress(int meshAddress) {
            this.meshAddress = meshAddress;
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

        public void setSmallGroup(boolean smallGroup) {
            isSmallGroup = smallGroup;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Includes the fields that JSON output leaves out, so the text also shows runtime
            // state such as the online flags and online address lists.
            return "SwitchInfo{" +
                    "key=" + key +
                    ", deviceName='" + deviceName + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", meshAddress=" + meshAddress +
                    ", groupDeviceMeshAddress=" + groupDeviceMeshAddress +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", groupCode='" + groupCode + '\'' +
                    ", seriesCategory=" + seriesCategory +
                    ", cctMin=" + cctMin +
                    ", cctMax=" + cctMax +
                    ", isSmallGroup=" + isSmallGroup +
                    ", status=" + status +
                    ", isDeviceOnLine=" + isDeviceOnLine +
                    ", isGatewayOnLine=" + isGatewayOnLine +
                    ", groupOnlineAddress=" + groupOnlineAddress +
                    ", gatewayOnlineAddress=" + gatewayOnlineAddress +
                    ", isMainShareDevice=" + isMainShareDevice +
                    '}';
        }

        @Override
        public int compareTo(SwitchInfo o) {
            // Difference of the keys: key 7 against key 2 gives 5, so the key-2 switch sorts
            // first. Switches with equal keys compare as 0 even if their other fields differ.
            return this.key - o.getKey();
        }
    }


}
