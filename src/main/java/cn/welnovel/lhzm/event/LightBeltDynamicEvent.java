/*
 * Describes one light-belt step in one of two shapes: a colour block (scene, colour id, RGB,
 * colour temperature, brightness) or a dynamic effect (scene, mode, point value, delay).
 * isColorBlock records which shape a constructor filled, and the fields of the other shape stay 0.
 * The no-argument constructor plus setters lets a caller build either shape field by field,
 * isEmpty tests whether any numeric value was stored, and oldModeTransformNewMode rewrites mode in
 * place.
 */
package cn.welnovel.lhzm.event;

public class LightBeltDynamicEvent {

    private int sceneId;//场景Id
    private int colorId;//颜色Id
    private int red;//红色
    private int green;//绿色
    private int blue;//蓝色
    private int cct;//色温
    private int brightness;//亮度
    private int mode;//模式
    private int spotNumber;//点值
    private int delayTime;//延时
    private boolean isColorBlock;//是否是颜色块
    private boolean isGateway;//是否是网关

    /**
     * Colour-block shape: sets isColorBlock true and leaves mode, spotNumber and delayTime at 0;
     * isGateway stays false.
     */
    public LightBeltDynamicEvent(int sceneId, int colorId, int red, int green, int blue, int cct, int brightness) {
        this.sceneId = sceneId;
        this.colorId = colorId;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.cct = cct;
        this.brightness = brightness;
        this.isColorBlock = true;
    }

    /**
     * Dynamic shape: sets isColorBlock false and leaves the colour id, RGB, cct and brightness
     * fields at 0.
     */
    public LightBeltDynamicEvent(int sceneId, int mode, int spotNumber, int delayTime) {
        this.sceneId = sceneId;
        this.mode = mode;
        this.spotNumber = spotNumber;
        this.delayTime = delayTime;
        this.isColorBlock = false;
    }

    /**
     * Leaves every field at its default, including isColorBlock false, so isEmpty returns true
     * until a setter stores a non-zero number.
     */
    public LightBeltDynamicEvent() {
    }

    public int getBlue() {
        return blue;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getCct() {
        return cct;
    }

    public int getColorId() {
        return colorId;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getGreen() {
        return green;
    }

    public int getMode() {
        return mode;
    }

    public int getRed() {
        return red;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSpotNumber() {
        return spotNumber;
    }

    public boolean isColorBlock() {
        return isColorBlock;
    }

    public boolean isGateway() {
        return isGateway;
    }

    //旧模式1~3转换为新模式7~9
    public void oldModeTransformNewMode(){
        // Only modes 1, 2 and 3 change, to 7, 8 and 9 respectively; any other value, including 0
        // or a mode already in 7 to 9, is left as it is, so a second call changes nothing.
        switch (mode){
            case 1:
                mode = 7;
                break;
            case 2:
                mode = 8;
                break;
            case 3:
                mode = 9;
                break;
        }
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public void setColorBlock(boolean colorBlock) {
        isColorBlock = colorBlock;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * No constructor sets isGateway, so this setter is the only way to make it true.
     */
    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSpotNumber(int spotNumber) {
        this.spotNumber = spotNumber;
    }

    /**
     * Checks the ten numeric fields only and ignores both flags, so a colour-block event built
     * with all-zero arguments still counts as empty.
     */
    public boolean isEmpty(){
        return sceneId == 0 && colorId == 0 && red == 0 && green == 0 && blue == 0
                && cct == 0 && brightness == 0 && mode == 0
                && spotNumber == 0 && delayTime == 0;
    }


    @Override
    public String toString() {
        return "LightBeltDynamicEvent{" +
                "sceneId=" + sceneId +
                ", colorId=" + colorId +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", cct=" + cct +
                ", brightness=" + brightness +
                ", mode=" + mode +
                ", spotNumber=" + spotNumber +
                ", delayTime=" + delayTime +
                ", isColorBlock=" + isColorBlock +
                ", isGateway=" + isGateway +
                '}';
    }
}
