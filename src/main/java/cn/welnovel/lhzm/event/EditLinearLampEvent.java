/*
 * Carries lamp settings as public fields in one of two shapes, chosen by the constructor: a single
 * brightness, or the full set of auto-mode parameters.
 */
package cn.welnovel.lhzm.event;

public class EditLinearLampEvent {
    //亮度
    public int lum;

    //是否自动模式
    public boolean isAutoMode;

    /*以下是自动模式参数*/
    //环境亮度
    public int lux;
    //触发亮度
    public int lumFull;
    //关灯时间
    public int delayFull;
    //微亮亮度
    public int lumMicro;
    //微亮关灯时间
    public int delayMicro;


    /**
     * Leaves lum at 0; only the flag and the auto-mode fields are filled.
     */
    public EditLinearLampEvent(boolean isAutoMode, int lux, int lumFull, int delayFull, int lumMicro, int delayMicro) {
        this.isAutoMode = isAutoMode;
        this.lux = lux;
        this.lumFull = lumFull;
        this.delayFull = delayFull;
        this.lumMicro = lumMicro;
        this.delayMicro = delayMicro;
    }

    /**
     * Leaves every auto-mode parameter at 0.
     */
    public EditLinearLampEvent(boolean isAutoMode, int lum) {
        this.isAutoMode = isAutoMode;
        this.lum = lum;
    }
}
