/*
 * Carries a list of preset light scenes, each held as a PackageSceneInfo with a type, id, icon,
 * name, switch mode and speed, colors and several brightness values. A scene can store colors two
 * ways: seven separate legacy ints, color1 to color7, and a colors list of ColorInfo.
 * transformOldToNewMold moves a scene still marked as old into the newer form. It renumbers the
 * type and switch mode, builds the colors list from the nonzero legacy slots, and marks the scene
 * new. Everything else is plain getters and setters over mutable fields.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import cn.welnovel.lhzm.bean.ColorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录预留场景信息数据
 */

public class CommonLightScenesInfo implements Serializable {
    /** 场景预设数据 */
    private List<PackageSceneInfo> scenes;

    /**
     * Leaves scenes null until setScenes is called, so callers of getScenes must expect null.
     */
    public CommonLightScenesInfo() {
    }

    /**
     * Returns the stored list itself, so adding or removing scenes through it changes this object.
     */
    public List<PackageSceneInfo> getScenes() {
        return scenes;
    }

    public void setScenes(List<PackageSceneInfo> scenes) {
        this.scenes = scenes;
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing
     * CommonLightScenesInfo, so it can only be created through one, and serializing a scene also
     * serializes that enclosing object.
     */
    public class PackageSceneInfo implements Serializable {
        /**
         * Marks whether the scene already uses the newer layout. It is false by default and set
         * true by three of the four constructors. transformOldToNewMold converts the scene only
         * while this is false, and sets it true when it does.
         */
        private boolean isNewStripLight;
        /** 场景类型 */
        private int sceneType;
        /** 场景ID */
        private int sceneId;
        /** 场景图标 */
        private int iconId;
        /** 场景名字 */
        private String sceneName;
        /** 场景切换模式，旧值1、2、3分别对应新值7、8、9 */
        private int switchMode;
        /** 场景切换速度值 */
        private int switchSpeed;
        /** 旧版场景颜色值 */
        private int color1;
        /**
         * color2 to color7 continue the legacy slots begun by color1; transformOldToNewMold reads
         * them in order from 1 to 7 and treats 0 as an empty slot.
         */
        private int color2;
        private int color3;
        private int color4;
        private int color5;
        private int color6;
        private int color7;
        /** 总的场景颜色值 */
        private List<ColorInfo> colors;
        /** dynamic场景ID */
        private int dynamicId;
        /** dynamic场景亮度值 */
        private int dynamicBri;

        /** RGB场景颜色值 */
        private int rgb;
        /** RGB场景亮度值 */
        private int rgbBri;
        /** CCT场景颜色值 */
        private int cct;
        /** CCT场景亮度值 */
        private int cctBri;
        /** 白光场景亮度值 */
        private int whiteLightBri;

        /** 是否被选中 */
        private boolean choose;

        /**
         * Marks the scene new, so transformOldToNewMold leaves it untouched; type, mode, colors
         * and brightness values stay 0 or null.
         */
        public PackageSceneInfo(String sceneName, int iconId, int sceneId) {
            isNewStripLight = true;
            this.sceneName = sceneName;
            this.iconId = iconId;
            this.sceneId = sceneId;
        }

        public int getCct() {
            return cct;
        }

        public int getCctBri() {
            return cctBri;
        }

        public int getColor1() {
            return color1;
        }

        public int getColor2() {
            return color2;
        }

        public int getColor3() {
            return color3;
        }

        public int getColor4() {
            return color4;
        }

        public int getColor5() {
            return color5;
        }

        public int getColor6() {
            return color6;
        }

        public int getColor7() {
            return color7;
        }

        public List<ColorInfo> getColors() {
            return colors;
        }

        public int getDynamicBri() {
            return dynamicBri;
        }

        public int getDynamicId() {
            return dynamicId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getRgb() {
            return rgb;
        }

        public int getRgbBri() {
            return rgbBri;
        }

        public int getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public int getSceneType() {
            return sceneType;
        }

        public int getSwitchMode() {
            return switchMode;
        }

        public int getSwitchSpeed() {
            return switchSpeed;
        }

        public int getWhiteLightBri() {
            return whiteLightBri;
        }

        public boolean isChoose() {
            return choose;
        }

        public boolean isNewStripLight() {
            return isNewStripLight;
        }

        public void setCct(int cct) {
            this.cct = cct;
        }

        public void setCctBri(int cctBri) {
            this.cctBri = cctBri;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public void setColor1(int color1) {
            this.color1 = color1;
        }

        public void setColor2(int color2) {
            this.color2 = color2;
        }

        public void setColor3(int color3) {
            this.color3 = color3;
        }

        public void setColor4(int color4) {
            this.color4 = color4;
        }

        public void setColor5(int color5) {
            this.color5 = color5;
        }

        public void setColor6(int color6) {
            this.color6 = color6;
        }

        public void setColor7(int color7) {
            this.color7 = color7;
        }

        public void setColors(List<ColorInfo> colors) {
            this.colors = colors;
        }

        public void setDynamicBri(int dynamicBri) {
            this.dynamicBri = dynamicBri;
        }

        public void setDynamicId(int dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public void setNewStripLight(boolean newStripLight) {
            isNewStripLight = newStripLight;
        }

        public void setRgb(int rgb) {
            this.rgb = rgb;
        }

        public void setRgbBri(int rgbBri) {
            this.rgbBri = rgbBri;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public void setSwitchMode(int switchMode) {
            this.switchMode = switchMode;
        }

        public void setSwitchSpeed(int switchSpeed) {
            this.switchSpeed = switchSpeed;
        }

        public void setWhiteLightBri(int whiteLightBri) {
            this.whiteLightBri = whiteLightBri;
        }

        /**
         * The only constructor that does not set isNewStripLight, so it stays false and a later
         * transformOldToNewMold call will convert the scene; every field but sceneId starts at 0
         * or null.
         */
        public PackageSceneInfo(int sceneId) {
            this.sceneId = sceneId;
        }

        /**
         * Builds a scene from its RGB and CCT values, marked new; switch mode, speed, colors,
         * dynamic values and the legacy slots stay 0 or null.
         */
        public PackageSceneInfo(int sceneType, int sceneId, int iconId, String sceneName, int rgb, int rgbBri, int cct, int cctBri) {
            isNewStripLight = true;
            this.sceneType = sceneType;
            this.sceneName = sceneName;
            this.iconId = iconId;
            this.sceneId = sceneId;
            this.rgb = rgb;
            this.rgbBri = rgbBri;
            this.cct = cct;
            this.cctBri = cctBri;
        }

        /**
         * Sets every newer-layout field and marks the scene new; the seven legacy color slots stay
         * 0, and colors keeps the passed list object.
         */
        public PackageSceneInfo(int sceneType, int sceneId, int iconId, String sceneName, int switchMode, List<ColorInfo> colors,
                                int switchSpeed, int dynamicBri, int rgb, int rgbBri, int cct, int cctBri, int dynamicId, int whiteLightBri, boolean choose) {
            isNewStripLight = true;
            this.sceneType = sceneType;
            this.sceneId = sceneId;
            this.iconId = iconId;
            this.sceneName = sceneName;
            this.switchMode = switchMode;
            this.colors = colors;
            this.switchSpeed = switchSpeed;
            this.dynamicBri = dynamicBri;
            this.rgb = rgb;
            this.rgbBri = rgbBri;
            this.cct = cct;
            this.cctBri = cctBri;
            this.dynamicId = dynamicId;
            this.whiteLightBri = whiteLightBri;
            this.choose = choose;
        }

        /**
         * Lists both color forms, the colors list and all seven legacy slots, so a converted scene
         * shows its old and new values side by side.
         */
        @Override
        public String toString() {
            return "PackageSceneInfo{" +
                    "isNewStripLight=" + isNewStripLight +
                    ", sceneType=" + sceneType +
                    ", sceneId=" + sceneId +
                    ", iconId=" + iconId +
                    ", sceneName='" + sceneName + '\'' +
                    ", switchMode=" + switchMode +
                    ", colors=" + colors +
                    ", switchSpeed=" + switchSpeed +
                    ", dynamicId=" + dynamicId +
                    ", dynamicBri=" + dynamicBri +
                    ", rgb=" + rgb +
                    ", rgbBri=" + rgbBri +
                    ", cct=" + cct +
                    ", cctBri=" + cctBri +
                    ", whiteLightBri=" + whiteLightBri +
                    ", choose=" + choose +
                    ", color1=" + color1 +
                    ", color2=" + color2 +
                    ", color3=" + color3 +
                    ", color4=" + color4 +
                    ", color5=" + color5 +
                    ", color6=" + color6 +
                    ", color7=" + color7 +
                    '}';
        }

        /**
         * Returns true only when it converted the scene. If the scene was already new, it returns
         * false and changes nothing, so a second call on the same scene always returns false. On
         * conversion the flag is set first, then the type and switch mode are renumbered and the
         * colors list is replaced; the legacy slots are left as they were.
         */
        public boolean transformOldToNewMold(){

            if(!isNewStripLight){
                isNewStripLight = true;

                // Swaps the type numbers 2 and 3 in both directions: a 2 becomes 3 and a 3 becomes
                // 2, while any other type is kept unchanged.
                switch (sceneType) {
                    case 2:
                        sceneType = 3;
                        break;
                    case 3:
                        sceneType = 2;
                        break;
                }

                // Switch modes outside 1 to 3 fall through unchanged, so a mode already in the 7
                // to 9 range is not shifted again.
                switch (switchMode) {
                    case 1:
                        switchMode = 7;
                        break;
                    case 2:
                        switchMode = 8;
                        break;
                    case 3:
                        switchMode = 9;
                        break;
                }

                // A fresh list, so any colors set earlier are discarded rather than added to.
                List<ColorInfo> colors = new ArrayList<>();

                // A slot holding 0 is skipped, and the surviving slots keep their order. With
                // color1 = 5, color2 = 0, color3 = 9 and the rest 0, the list ends up with two
                // entries, built from 5 and then 9.
                if(color1 != 0){
                    colors.add(new ColorInfo(color1));
                }
                if(color2 != 0){
                    colors.add(new ColorInfo(color2));
                }
                if(color3 != 0){
                    colors.add(new ColorInfo(color3));
                }
                if(color4 != 0){
                    colors.add(new ColorInfo(color4));
                }
                if(color5 != 0){
                    colors.add(new ColorInfo(color5));
                }
                if(color6 != 0){
                    colors.add(new ColorInfo(color6));
                }
                if(color7 != 0){
                    colors.add(new ColorInfo(color7));
                }

                setColors(colors);

                return true;
            }

            return false;

        }
    }


}
