/*
 * Mutable record for a scene model: a mesh address, an id, brightness, temperature, red, green and
 * blue levels, a total, a dynamic id, a switch id and a list of ids. The constructor fills eight
 * scene values, and meshAddress, switchId and ids are left for their setters. isEmpty judges the
 * record from total alone.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import java.util.List;

public class SceneModelInfo {

    private int meshAddress;
    private int id;
    private int brightness;
    private int temperature;
    private int red;
    private int green;
    private int blue;
    /**
     * Drives isEmpty: a total of 0 marks the whole record as empty, whatever the other fields
     * hold.
     */
    private int total;
    private int dynamicId;
    private int switchId;
    /**
     * Null until setIds is called; stored and returned as the same list object.
     */
    private List<Integer> ids;

    /**
     * Leaves meshAddress and switchId at 0 and ids null. There are no range checks, so any int,
     * negative values included, is kept as given.
     */
    public SceneModelInfo(int id, int brightness, int temperature, int red, int green, int blue, int total, int dynamicId) {
        this.id = id;
        this.brightness = brightness;
        this.temperature = temperature;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.total = total;
        this.dynamicId = dynamicId;
    }

    public int getBlue() {
        return blue;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getGreen() {
        return green;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getRed() {
        return red;
    }

    public int getSwitchId() {
        return switchId;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Checks total only: a record with total 0 and brightness 100 still counts as empty, and one
     * with total 1 and every color 0 does not.
     */
    public boolean isEmpty(){
        return total == 0;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // The StringBuilder is seeded with the finished string and returned unchanged, so the
        // result equals the concatenation itself.
        StringBuilder sb = new StringBuilder("SceneModelInfo{" +
                "meshAddress=" + meshAddress +
                ", id=" + id +
                ", brightness=" + brightness +
                ", temperature=" + temperature +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", total=" + total +
                ", dynamicId=" + dynamicId +
                ", switchId=" + switchId +
                ", ids=" + ids +
                '}');
        return sb.toString();
    }


}
