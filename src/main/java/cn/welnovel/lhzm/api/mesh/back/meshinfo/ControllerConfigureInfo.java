/*
 * Carries panel configuration as a list of PackageControllerInfo entries. Each entry holds the
 * panel's address, naming and room strings, a keymap, a group flag with a list of group addresses,
 * and a list of SceneInfo scene controls. It also holds night-light and white-light SceneInfo
 * values, on/off flags, two timer flags and a countdown. SceneInfo is the small record those scene
 * slots share; each of its three constructors fills a different subset of its fields. All state is
 * mutable and passed by reference through getters and setters.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 记录面板配置数据
 */

public class ControllerConfigureInfo implements Serializable {
    /** 每组面板配置数据 */
    private List<PackageControllerInfo> groups;

    /**
     * Returns the stored list itself, which is null until setGroups is called, since no
     * constructor creates it.
     */
    public List<PackageControllerInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<PackageControllerInfo> groups) {
        this.groups = groups;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing ControllerConfigureInfo
     * and is serialized together with it. With no constructor declared, booleans start false, ints
     * 0, and lists, strings and SceneInfo references null.
     */
    public class PackageControllerInfo implements Serializable{
        /** 面板默认模式 */
        private boolean isContain;
        /** 面板地址 */
        private int groupMeshAddress;
        /** 面板名字 */
        private String groupName;
        /** 面板编码 */
        private String groupCode;
        /** 面板图标 */
        private String groupLogo;
        private String roomName;
        private String roomCode;
        /**
         * A keymap for the whole panel, kept apart from the keymap each SceneInfo carries.
         */
        private int keymap;
        /** 面板是否为组 */
        private boolean isGroup;
        /**
         * Unlike the other fields this one is public, so it can be read or replaced directly as
         * well as through getGroupAddressList and setGroupAddressList; both routes share the same
         * list object.
         */
        public List<Integer> groupAddressList;
        /** 面板的系列场景控制 */
        private List<SceneInfo> sceneInfos;
        /** 夜灯模式 */
        private SceneInfo nightLight;
        /** 夜灯状态 */
        private boolean nightLightState;
        /** 15分钟延时 */
        private boolean timing15State;
        /** 30分钟延时 */
        private boolean timing30State;
        /** 白光模式 */
        private SceneInfo whiteLight;
        /** 倒计时 */
        private int countdown;

        /**
         * Prints nested SceneInfo values through their own toString, so the scene list and the
         * night and white light entries appear inline.
         */
        @Override
        public String toString() {
            return "PackageControllerInfo{" +
                    "isContain=" + isContain +
                    ", groupMeshAddress=" + groupMeshAddress +
                    ", groupName='" + groupName + '\'' +
                    ", groupCode='" + groupCode + '\'' +
                    ", groupLogo='" + groupLogo + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", roomCode='" + roomCode + '\'' +
                    ", keymap=" + keymap +
                    ", isGroup=" + isGroup +
                    ", groupAddressList=" + groupAddressList +
                    ", sceneInfos=" + sceneInfos +
                    ", nightLight=" + nightLight +
                    ", nightLightState=" + nightLightState +
                    ", timing15State=" + timing15State +
                    ", timing30State=" + timing30State +
                    ", whiteLight=" + whiteLight +
                    ", countdown=" + countdown +
                    '}';
        }

        public int getCountdown() {
            return countdown;
        }

        public List<Integer> getGroupAddressList() {
            return groupAddressList;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getGroupLogo() {
            return groupLogo;
        }

        public int getGroupMeshAddress() {
            return groupMeshAddress;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getKeymap() {
            return keymap;
        }

        public SceneInfo getNightLight() {
            return nightLight;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getRoomName() {
            return roomName;
        }

        public List<SceneInfo> getSceneInfos() {
            return sceneInfos;
        }

        public SceneInfo getWhiteLight() {
            return whiteLight;
        }

        public boolean isContain() {
            return isContain;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public boolean isNightLightState() {
            return nightLightState;
        }

        public boolean isTiming15State() {
            return timing15State;
        }

        public boolean isTiming30State() {
            return timing30State;
        }

        public void setContain(boolean contain) {
            isContain = contain;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        public void setGroupAddressList(List<Integer> groupAddressList) {
            this.groupAddressList = groupAddressList;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupLogo(String groupLogo) {
            this.groupLogo = groupLogo;
        }

        public void setGroupMeshAddress(int groupMeshAddress) {
            this.groupMeshAddress = groupMeshAddress;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setKeymap(int keymap) {
            this.keymap = keymap;
        }

        public void setNightLight(SceneInfo nightLight) {
            this.nightLight = nightLight;
        }

        public void setNightLightState(boolean nightLightState) {
            this.nightLightState = nightLightState;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setSceneInfos(List<SceneInfo> sceneInfos) {
            this.sceneInfos = sceneInfos;
        }

        public void setTiming15State(boolean timing15State) {
            this.timing15State = timing15State;
        }

        public void setTiming30State(boolean timing30State) {
            this.timing30State = timing30State;
        }

        public void setWhiteLight(SceneInfo whiteLight) {
            this.whiteLight = whiteLight;
        }
    }

    /**
     * Also a non-static inner class, so a SceneInfo can only be built through a
     * ControllerConfigureInfo instance, even when it ends up inside a PackageControllerInfo.
     */
    public class SceneInfo implements Serializable{
        /** 场景id */
        private int id;
        /** 场景名字 */
        private String sceneName;
        /** keymap状态集 */
        private int keymap;
        /** 亮度数据 */
        private int brightness;
        /** 色温数据 */
        private int temperature;

        /**
         * Sets only id and keymap; sceneName stays null, and brightness and temperature stay 0.
         */
        public SceneInfo(int id, int keymap){
            this.id = id;
            this.keymap = keymap;
        }

        /**
         * Chosen over the three-int overload when the third argument is a String; brightness and
         * temperature stay 0.
         */
        public SceneInfo(int id, int keymap, String sceneName){
            this.id = id;
            this.keymap = keymap;
            this.sceneName = sceneName;
        }

        /**
         * Sets brightness and temperature instead of keymap, which stays 0, and sceneName stays
         * null. With ints only, the argument count picks the overload: new SceneInfo(3, 80, 40)
         * lands here with brightness 80 and temperature 40, while new SceneInfo(3, 80) sets keymap
         * 80.
         */
        public SceneInfo(int id, int brightness, int temperature){
            this.id = id;
            this.brightness = brightness;
            this.temperature = temperature;
        }

        @Override
        public String toString() {
            return "SceneInfo{" +
                    "id=" + id +
                    ", sceneName='" + sceneName + '\'' +
                    ", keymap=" + keymap +
                    ", brightness=" + brightness +
                    ", temperature=" + temperature +
                    '}';
        }

        public int getBrightness() {
            return brightness;
        }

        public int getId() {
            return id;
        }

        public int getKeymap() {
            return keymap;
        }

        public String getSceneName() {
            return sceneName;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKeymap(int keymap) {
            this.keymap = keymap;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }
    }
}
