/*
 * Mutable record of one timer setting for a device. It holds a Long id, a device code, a timer
 * number, the int fields enable, sh, sm, eh, em, repeat and type, an RGB color and an edit flag.
 * WiFiLightTimerDao stores each field in its own column of WI_FI_LIGHT_TIMER. The accessors only
 * read and write fields, with no checks or range limits.
 */
package cn.welnovel.lhzm.db;

public class WiFiLightTimer {
    /**
     * Null until the object is inserted; WiFiLightTimerDao then sets it to the new row id.
     */
    private Long id;
    private String deviceCode;
    private int timerId;
    private int enable;
    private int sh;
    private int sm;
    private int eh;
    private int em;
    private int repeat;
    private int type;
    private int red;
    private int green;
    private int blue;
    /**
     * Persisted as 1 or 0 in IS_EDIT_TIMER.
     */
    private boolean isEditTimer;
    public int getBlue() {
        return blue;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public int getEh() {
        return this.eh;
    }

    public int getEm() {
        return this.em;
    }

    public int getEnable() {
        return this.enable;
    }

    public int getGreen() {
        return this.green;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsEditTimer() {
        return this.isEditTimer;
    }

    public int getRed() {
        return this.red;
    }

    public int getRepeat() {
        return this.repeat;
    }

    public int getSh() {
        return this.sh;
    }

    public int getSm() {
        return this.sm;
    }

    public int getTimerId() {
        return this.timerId;
    }

    public int getType() {
        return this.type;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Writes the same field as setIsEditTimer, so either name has the same effect.
     */
    public void setEditTimer(boolean isEditTimer) {
        this.isEditTimer = isEditTimer;
    }

    public void setEh(int eh) {
        this.eh = eh;
    }

    public void setEm(int em) {
        this.em = em;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsEditTimer(boolean isEditTimer) {
        this.isEditTimer = isEditTimer;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Returns the same field as getIsEditTimer, which is the one WiFiLightTimerDao reads when
     * binding.
     */
    public boolean isEditTimer() {
        return this.isEditTimer;
    }
    /**
     * The parameter order matches the table's column order, and WiFiLightTimerDao.readEntity
     * passes cursor columns 0 to 13 by position. Reordering parameters of the same type, such as
     * red and green, would swap values without a compile error.
     */
    public WiFiLightTimer(Long id, String deviceCode, int timerId, int enable,
            int sh, int sm, int eh, int em, int repeat, int type, int red,
            int green, int blue, boolean isEditTimer) {
        this.id = id;
        this.deviceCode = deviceCode;
        this.timerId = timerId;
        this.enable = enable;
        this.sh = sh;
        this.sm = sm;
        this.eh = eh;
        this.em = em;
        this.repeat = repeat;
        this.type = type;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.isEditTimer = isEditTimer;
    }
    /**
     * Leaves id and deviceCode null, every int at 0 and the flag false.
     */
    public WiFiLightTimer() {
    }
    @Override
    public String toString() {
        return "WiFiLightTimer{" +
                "id=" + id +
                ", deviceCode='" + deviceCode + '\'' +
                ", timerId=" + timerId +
                ", enable=" + enable +
                ", sh=" + sh +
                ", sm=" + sm +
                ", eh=" + eh +
                ", em=" + em +
                ", repeat=" + repeat +
                ", type=" + type +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", isEditTimer=" + isEditTimer +
                '}';
    }

}
