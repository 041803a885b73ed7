/*
 * Holds the stored settings of one light device, keyed by its device code, as a plain bean with a
 * no-argument constructor, a full constructor, getters, setters and toString. CommonLightInfoDao
 * builds instances through the full constructor, or fills an empty one through the setters, when
 * it reads rows. It reads every field back through the getters when binding a statement. The field
 * order here matches the DAO's column order 0 to 14.
 */
package cn.welnovel.lhzm.db;

/**
 * TABLE "COMMON_LIGHT_INFO" // 设备常用数据
 */
public class CommonLightInfo {
    /**
     * 设备Code   唯一标识
     */
    private String deviceCode;
    /**
     * RGB 值
     */
    private String rgbColors;
    /**
     * 色温值
     */
    private String cctColors;
    /**
     * 动态值
     */
    private String dynamicColors;
    /**
     * 色温值
     */
    private String cctValues;
    /**
     * 彩光界面code id index
     */
    private String colorfulPageCode;
    /**
     * 色温限制最小值
     */
    private int cctValueMin;
    /**
     * 色温限制最大值
     */
    private int cctValueMax;
    /**
     * 动态信息
     */
    private String dynamicInfo;
    /**
     * 灯版本
     */
    private String deviceVersion;
    /**
     *  是否跟灯状态
     */
    private boolean isFollowLight;
    /**
     *  是否支持遥控器MIKE
     */
    private boolean isSupportControllerMike;
    /**
     * 是否已引导
     */
    private boolean isGuided;
    /**
     * 是否已提示长按编辑
     */
    private boolean isLongPressPromptEdit;
    /**
     * 灯界面场景列表
     */
    private String sceneList;


    /**
     * Takes all fields in the DAO's column order, so readEntity can pass cursor values straight
     * in; for example the seventh argument is cctValueMin, read from column offset + 6. Values are
     * stored as given, with no check that cctValueMin is at most cctValueMax.
     */
    public CommonLightInfo(String deviceCode, String rgbColors, String cctColors, String dynamicColors, String cctValues, String colorfulPageCode, int cctValueMin, int cctValueMax, String dynamicInfo, String deviceVersion, boolean isFollowLight, boolean isSupportControllerMike, boolean isGuided, boolean isLongPressPromptEdit, String sceneList) {
        this.deviceCode = deviceCode;
        this.rgbColors = rgbColors;
        this.cctColors = cctColors;
        this.dynamicColors = dynamicColors;
        this.cctValues = cctValues;
        this.colorfulPageCode = colorfulPageCode;
        this.cctValueMin = cctValueMin;
        this.cctValueMax = cctValueMax;
        this.dynamicInfo = dynamicInfo;
        this.deviceVersion = deviceVersion;
        this.isFollowLight = isFollowLight;
        this.isSupportControllerMike = isSupportControllerMike;
        this.isGuided = isGuided;
        this.isLongPressPromptEdit = isLongPressPromptEdit;
        this.sceneList = sceneList;
    }


    /**
     * Getters and setters only read and write their field, with no copy or validation, and the DAO
     * calls these exact names when binding and reading.
     */
    public String getCctColors() {
        return this.cctColors;
    }

    public int getCctValueMax() {
        return this.cctValueMax;
    }

    public int getCctValueMin() {
        return this.cctValueMin;
    }

    public String getCctValues() {
        return this.cctValues;
    }

    public String getColorfulPageCode() {
        return this.colorfulPageCode;
    }

    /**
     * The device code is the primary key in the DAO, so it must be non-null before the entity is
     * saved; getKey and hasKey both read it through this getter.
     */
    public String getDeviceCode() {
        return this.deviceCode;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getDynamicColors() {
        return this.dynamicColors;
    }

    public String getDynamicInfo() {
        return this.dynamicInfo;
    }

    /**
     * Boolean getters keep the Is in their names, as in getIsFollowLight, and the DAO stores their
     * results as 1 or 0.
     */
    public boolean getIsFollowLight() {
        return this.isFollowLight;
    }

    public boolean getIsGuided() {
        return this.isGuided;
    }

    public boolean getIsLongPressPromptEdit() {
        return this.isLongPressPromptEdit;
    }

    public boolean getIsSupportControllerMike() {
        return this.isSupportControllerMike;
    }

    public String getRgbColors() {
        return this.rgbColors;
    }

    public String getSceneList() {
        return this.sceneList;
    }

    public void setCctColors(String cctColors) {
        this.cctColors = cctColors;
    }

    public void setCctValueMax(int cctValueMax) {
        this.cctValueMax = cctValueMax;
    }

    public void setCctValueMin(int cctValueMin) {
        this.cctValueMin = cctValueMin;
    }

    public void setCctValues(String cctValues) {
        this.cctValues = cctValues;
    }

    public void setColorfulPageCode(String colorfulPageCode) {
        this.colorfulPageCode = colorfulPageCode;
    }

    /**
     * Changing the device code of a loaded entity changes its key, so a later save addresses the
     * row with the new code rather than the old one.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDynamicColors(String dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    public void setDynamicInfo(String dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setIsFollowLight(boolean isFollowLight) {
        this.isFollowLight = isFollowLight;
    }

    public void setIsGuided(boolean isGuided) {
        this.isGuided = isGuided;
    }

    public void setIsLongPressPromptEdit(boolean isLongPressPromptEdit) {
        this.isLongPressPromptEdit = isLongPressPromptEdit;
    }

    public void setIsSupportControllerMike(boolean isSupportControllerMike) {
        this.isSupportControllerMike = isSupportControllerMike;
    }

    public void setRgbColors(String rgbColors) {
        this.rgbColors = rgbColors;
    }

    public void setSceneList(String sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * Lists every field in declaration order; strings are wrapped in single quotes, null fields
     * print as null, and numbers and booleans are unquoted.
     */
    @Override
    public String toString() {
        return "CommonLightInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", rgbColors='" + rgbColors + '\'' +
                ", cctColors='" + cctColors + '\'' +
                ", dynamicColors='" + dynamicColors + '\'' +
                ", cctValues='" + cctValues + '\'' +
                ", colorfulPageCode='" + colorfulPageCode + '\'' +
                ", cctValueMin=" + cctValueMin +
                ", cctValueMax=" + cctValueMax +
                ", dynamicInfo='" + dynamicInfo + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", isFollowLight=" + isFollowLight +
                ", isSupportControllerMike=" + isSupportControllerMike +
                ", isGuided=" + isGuided +
                ", isLongPressPromptEdit=" + isLongPressPromptEdit +
                ", sceneList='" + sceneList + '\'' +
                '}';
    }

    /**
     * Leaves strings null, ints 0 and booleans false; the DAO's three-argument readEntity fills
     * such an instance through the setters.
     */
    public CommonLightInfo() {
    }
}
