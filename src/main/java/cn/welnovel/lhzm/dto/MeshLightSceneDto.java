/*
 * Holds one scene's settings as public fields: an id, a name and icon, brightness, temperature,
 * color channels and flags. Five constructors each set a different subset, and any field a
 * constructor skips keeps its Java default of 0, false or null.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;

public class MeshLightSceneDto implements Serializable {

    public int id;
    public String modeName;
    public int modeIcon;
    // 亮度
    public int brightness;
    // 色温
    public int temperature;
    /**
     * No constructor sets meshAddress, so it stays 0 until setMeshAddress runs or the field is
     * written.
     */
    public int meshAddress;
    public boolean isCheck;
    /**
     * rgbBrightness has no getter or setter; only direct field access or the six-argument
     * constructor sets it.
     */
    public int rgbBrightness;
    /**
     * Read and written through getRgd and setRgd; no accessor uses the name rgb.
     */
    public int rgb;
    public int green;
    public int blue;

    /**
     * No constructor sets isCCT, so it stays false until setCCT runs or the field is written.
     */
    public boolean isCCT;

    /**
     * Sets every field except meshAddress, rgbBrightness and isCCT. Example: new
     * MeshLightSceneDto(1, true, "A", 2, 50, 40, 10, 20, 30) leaves meshAddress 0, rgbBrightness 0
     * and isCCT false.
     */
    public MeshLightSceneDto(int id, boolean isCheck, String modeName, int modeIcon, int brightness, int temperature, int rgb, int green, int blue) {
        this.id = id;
        this.isCheck = isCheck;
        this.modeName = modeName;
        this.modeIcon = modeIcon;
        this.brightness = brightness;
        this.temperature = temperature;
        this.rgb = rgb;
        this.green = green;
        this.blue = blue;
    }

    public int getBlue() {
        return blue;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getGreen() {
        return green;
    }


    public int getId() {
        return id;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getModeIcon() {
        return modeIcon;
    }

    public String getModeName() {
        return modeName;
    }

    public int getRgd() {
        return rgb;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isCCT() {
        return isCCT;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCCT(boolean CCT) {
        isCCT = CCT;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setModeIcon(int modeIcon) {
        this.modeIcon = modeIcon;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public void setRgd(int rgd) {
        this.rgb = rgd;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, so defaults left by a partial constructor
        // show up as 0, false or null.
        return "MeshLightSceneDto{" +
                "id=" + id +
                ", modeName='" + modeName + '\'' +
                ", modeIcon=" + modeIcon +
                ", brightness=" + brightness +
                ", temperature=" + temperature +
                ", meshAddress=" + meshAddress +
                ", isCheck=" + isCheck +
                ", rgbBrightness=" + rgbBrightness +
                ", rgb=" + rgb +
                ", green=" + green +
                ", blue=" + blue +
                ", isCCT=" + isCCT +
                '}';
    }

    /**
     * Sets only the lighting values, so id stays 0, modeName null and isCheck false.
     */
    public MeshLightSceneDto(int brightness, int rgbBrightness, int temperature, int rgb, int green, int blue) {
        this.brightness = brightness;
        this.rgbBrightness = rgbBrightness;
        this.temperature = temperature;
        this.rgb = rgb;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Sets rgb but not green or blue, which stay 0. Example: (3, "B", 80, 20, 255, false) gives
     * rgb 255, green 0 and blue 0.
     */
    public MeshLightSceneDto(int id, String modeName, int brightness, int temperature, int rgb, boolean isCheck) {
        this.id = id;
        this.modeName = modeName;
        this.brightness = brightness;
        this.temperature = temperature;
        this.rgb = rgb;
        this.isCheck = isCheck;
    }

    /**
     * Sets only id, name and flag; brightness, temperature and all color fields stay 0.
     */
    public MeshLightSceneDto(int id, String modeName, boolean isCheck) {
        this.id = id;
        this.modeName = modeName;
        this.isCheck = isCheck;
    }

    /**
     * Like the three-argument overload, plus brightness and temperature; rgb, green and blue stay
     * 0.
     */
    public MeshLightSceneDto(int id, String modeName, int brightness, int temperature, boolean isCheck) {
        this.id = id;
        this.modeName = modeName;
        this.brightness = brightness;
        this.temperature = temperature;
        this.isCheck = isCheck;
    }
}
