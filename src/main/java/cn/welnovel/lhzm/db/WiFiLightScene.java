/*
 * Mutable holder for one scene of a device. It stores a colour, lum and cct, an effect and a
 * picture reference, a name, and an edit flag, plus an optional numeric id.
 */
package cn.welnovel.lhzm.db;

public class WiFiLightScene {
    /**
     * Boxed so it can be null, unlike the int fields, which default to 0.
     */
    private Long id;
    private String deviceCode;
    /**
     * 情景的id
     */
    private int sceneId;
    private int red;
    private int green;
    private int blue;
    private int lum;
    private int cct;
    /**
     * 效果id
     */
    private int effectId;
    /**
     * 图片id
     */
    private int pictureId;
    /**
     * 名字
     */
    private String sceneName;

    /**
     * Two accessor pairs, getEditScene/setEditScene and getIsEditScene/setIsEditScene, read and
     * write this same field, so either pair works.
     */
    private boolean isEditScene;

    /**
     * Twelve positional parameters with long runs of ints. Swapping two of them, such as red and
     * blue, compiles and silently mixes up values.
     */
    public WiFiLightScene(Long id, String deviceCode, int sceneId, int red, int green, int blue, int lum, int cct, int effectId, int pictureId, String sceneName, boolean isEditScene) {
        this.id = id;
        this.deviceCode = deviceCode;
        this.sceneId = sceneId;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.lum = lum;
        this.cct = cct;
        this.effectId = effectId;
        this.pictureId = pictureId;
        this.sceneName = sceneName;
        this.isEditScene = isEditScene;
    }

    /**
     * Leaves id, deviceCode and sceneName null, every int 0, and isEditScene false.
     */
    public WiFiLightScene() {
    }

    public int getBlue() {
        return this.blue;
    }

    public int getCct() {
        return this.cct;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    /**
     * Same value as getIsEditScene.
     */
    public boolean getEditScene() {
        return this.isEditScene;
    }

    public int getEffectId() {
        return this.effectId;
    }

    public int getGreen() {
        return this.green;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsEditScene() {
        return this.isEditScene;
    }

    public int getLum() {
        return this.lum;
    }

    public int getPictureId() {
        return this.pictureId;
    }

    public int getRed() {
        return this.red;
    }

    public int getSceneId() {
        return this.sceneId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Same effect as setIsEditScene.
     */
    public void setEditScene(boolean isEditScene) {
        this.isEditScene = isEditScene;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsEditScene(boolean isEditScene) {
        this.isEditScene = isEditScene;
    }

    public void setLum(int lum) {
        this.lum = lum;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public String toString() {
        // Prints the edit flag under the name isEditScene. The string fields appear quoted, so a
        // null prints as 'null'.
        return "WiFiLightScene{" +
                "id=" + id +
                ", deviceCode='" + deviceCode + '\'' +
                ", sceneId=" + sceneId +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", lum=" + lum +
                ", cct=" + cct +
                ", effectId=" + effectId +
                ", pictureId=" + pictureId +
                ", sceneName='" + sceneName + '\'' +
                ", isEditScene=" + isEditScene +
                '}';
    }
}
