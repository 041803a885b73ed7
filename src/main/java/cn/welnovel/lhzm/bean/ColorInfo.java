/*
 * Describes one color entry whose colorType is decided by which constructor runs. One int gives
 * type 1, three ints give type 2, and two ints give type 3 with tempValue forced to 255.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class ColorInfo implements Serializable{
    public int colorType = 1; //1：RGB模式  2：RGBCW模式  3：RGB+亮度(rgb-lum)

    public int colorValue;
    public int tempValue;
    public int brigValue;
    public boolean isChecked;
    public boolean isDelete;

    @Override
    public String toString() {
        return "ColorInfo{" +
                "colorType=" + colorType +
                ", colorValue=" + colorValue +
                ", tempValue=" + tempValue +
                ", brigValue=" + brigValue +
                ", isChecked=" + isChecked +
                ", isDelete=" + isDelete +
                '}';
    }

    /**
     * Leaves tempValue and brigValue at 0, so new ColorInfo(c) yields type 1 with both still 0.
     */
    public ColorInfo(int colorValue) {
        colorType = 1;
        this.colorValue = colorValue;
    }

    /**
     * Argument order is colorValue, tempValue, brigValue. Dropping the middle argument selects the
     * type 3 constructor instead of this one.
     */
    public ColorInfo(int colorValue, int tempValue, int brigValue) {
        colorType = 2;
        this.colorValue = colorValue;
        this.tempValue = tempValue;
        this.brigValue = brigValue;
    }

    //RGB+亮度类型，色温固定为255
    public ColorInfo(int colorValue, int brigValue) {
        colorType = 3;
        this.colorValue = colorValue;
        tempValue = 255;
        this.brigValue = brigValue;
    }
}
