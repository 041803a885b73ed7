/*
 * Holds a power state description: a magicNumber, a type, two brightness values named lum and
 * rgblum, red, green and blue channels, a cct value and an isDefaultState flag. All nine values
 * come from the constructor. The numeric fields each have a getter and a setter, so they can be
 * changed after construction.
 */
package cn.welnovel.lhzm.event;

public class PowerStateEvent {
    private int magicNumber;
    private int type;
    private int lum;
    private int rgblum;
    private int red;
    private int blue;
    private int green;
    private int cct;
    private boolean isDefaultState;

    /**
     * Parameters run red, green, blue while the fields are declared red, blue, green; assignment
     * is by name, so a caller must pass green before blue, for example (.., 255, 0, 128, ..) gives
     * red 255, green 0 and blue 128.
     */
    public PowerStateEvent(int magicNumber, int type, int lum, int rgblum, int red, int green, int blue, int cct,boolean isDefaultState) {
        this.magicNumber = magicNumber;
        this.type = type;
        this.lum = lum;
        this.rgblum = rgblum;
        this.red = red;
        this.blue = blue;
        this.green = green;
        this.cct = cct;
        this.isDefaultState = isDefaultState;
    }

    public int getBlue() {
        return blue;
    }

    public int getCct() {
        return cct;
    }

    public int getGreen() {
        return green;
    }

    public int getLum() {
        return lum;
    }

    public int getMagicNumber() {
        return magicNumber;
    }

    public int getRed() {
        return red;
    }

    public int getRgblum() {
        return rgblum;
    }

    public int getType() {
        return type;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setLum(int lum) {
        this.lum = lum;
    }

    public void setMagicNumber(int magicNumber) {
        this.magicNumber = magicNumber;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRgblum(int rgblum) {
        this.rgblum = rgblum;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists the color channels as red, green, blue, matching the constructor order rather than
        // the field order.
        return "PowerStateEvent{" +
                "magicNumber=" + magicNumber +
                ", type=" + type +
                ", lum=" + lum +
                ", rgblum=" + rgblum +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", cct=" + cct +
                '}';
    }
}
