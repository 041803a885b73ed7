/*
 * Serializable bag of int settings for one lamp operation or cached state, with a function code
 * saying whether it belongs to manual, auto or timing. Light, colour temperature, delay and timing
 * values share this one class, so an entry for one function simply holds whatever it was given for
 * the others. The isCacheInfo flag marks whether the instance is cached state rather than an
 * operation, and it is the only field outside the full constructor.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

//存储几个状态
public class LinearLampMesh implements Serializable {

    /**
     * All arguments are ints and purely positional, so two swapped values compile without error
     * and land in the wrong fields. The order is function, mode, status, lum, ct, lux, the two lum
     * values, the two delay values, ctMode, timingId, sh, sm, eh, em, timingState, timingRepeat.
     * isCacheInfo is not a parameter and stays false until setCacheInfo is called.
     */
    public LinearLampMesh(int function, int mode, int status, int lum,int ct, int lux, int lumFull, int lumMicro, int delayFull, int delayMicro,int ctMode, int timingId, int sh, int sm, int eh, int em, int timingState, int timingRepeat) {
        this.function = function;
        this.mode = mode;
        this.status = status;
        this.lum = lum;
        this.ct = ct;
        this.lux = lux;
        this.lumFull = lumFull;
        this.lumMicro = lumMicro;
        this.delayFull = delayFull;
        this.delayMicro = delayMicro;
        this.ctMode = ctMode;
        this.timingId = timingId;
        this.sh = sh;
        this.sm = sm;
        this.eh = eh;
        this.em = em;
        this.timingState = timingState;
        this.timingRepeat = timingRepeat;
    }

    /**
     * Leaves every int at 0 and isCacheInfo false. By the function comment below, a default
     * instance therefore counts as manual, and by the status comment it has no gradual change.
     */
    public LinearLampMesh() {
    }

    private  int function ;// 区分 手动 自动 定时 0 手动   1 自动  2 定时
    private int mode;
    private int status;//0 不渐变
    private int lum;
    private int ct;
    private int lux;
    private int lumFull;
    private int lumMicro;
    private int delayFull;
    private int delayMicro;
    private int ctMode;//开灯时关联的色温 0默认色温   1 关联色温

    private int timingId;//定时id
    /**
     * The start and end are kept as separate sh/sm and eh/em ints with no range check, so a caller
     * comparing times must read both values of each pair.
     */
    private int sh;//开始时间
    private int sm;
    private int eh;//结束时间
    private int em;
    private int timingState;//定时状态 0 不可修改 ,1 可修改
    private int timingRepeat;//重复

    //用于判断该信息是操作还是缓存信息
    private boolean isCacheInfo;
    public int getCt() {
        return ct;
    }

    public int getCtMode() {
        return ctMode;
    }

    public int getDelayFull() {
        return delayFull;
    }

    public int getDelayMicro() {
        return delayMicro;
    }

    public int getEh() {
        return eh;
    }

    public int getEm() {
        return em;
    }

    public int getFunction() {
        return function;
    }

    public int getLum() {
        return lum;
    }

    public int getLumFull() {
        return lumFull;
    }

    public int getLumMicro() {
        return lumMicro;
    }

    public int getLux() {
        return lux;
    }

    public int getMode() {
        return mode;
    }

    public int getSh() {
        return sh;
    }

    public int getSm() {
        return sm;
    }

    public int getStatus() {
        return status;
    }

    public int getTimingId() {
        return timingId;
    }


    public int getTimingRepeat() {
        return timingRepeat;
    }

    public int getTimingState() {
        return timingState;
    }

    /**
     * Only setCacheInfo changes this flag.
     */
    public boolean isCacheInfo() {
        return isCacheInfo;
    }

    public void setCacheInfo(boolean cacheInfo) {
        isCacheInfo = cacheInfo;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setCtMode(int ctMode) {
        this.ctMode = ctMode;
    }

    public void setDelayFull(int delayFull) {
        this.delayFull = delayFull;
    }

    public void setDelayMicro(int delayMicro) {
        this.delayMicro = delayMicro;
    }

    public void setEh(int eh) {
        this.eh = eh;
    }

    public void setEm(int em) {
        this.em = em;
    }


    public void setFunction(int function) {
        this.function = function;
    }

    public void setLum(int lum) {
        this.lum = lum;
    }

    public void setLumFull(int lumFull) {
        this.lumFull = lumFull;
    }

    public void setLumMicro(int lumMicro) {
        this.lumMicro = lumMicro;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimingId(int timingId) {
        this.timingId = timingId;
    }

    public void setTimingRepeat(int timingRepeat) {
        this.timingRepeat = timingRepeat;
    }

    public void setTimingState(int timingState) {
        this.timingState = timingState;
    }

    /**
     * Lists the fields in constructor order and then isCacheInfo, which makes it easy to match a
     * logged instance against the arguments that built it.
     */
    @Override
    public String toString() {
        return "LinearLampMesh{" +
                "function=" + function +
                ", mode=" + mode +
                ", status=" + status +
                ", lum=" + lum +
                ", ct=" + ct +
                ", lux=" + lux +
                ", lumFull=" + lumFull +
                ", lumMicro=" + lumMicro +
                ", delayFull=" + delayFull +
                ", delayMicro=" + delayMicro +
                ", ctMode=" + ctMode +
                ", timingId=" + timingId +
                ", sh=" + sh +
                ", sm=" + sm +
                ", eh=" + eh +
                ", em=" + em +
                ", timingState=" + timingState +
                ", timingRepeat=" + timingRepeat +
                ", isCacheInfo=" + isCacheInfo +
                '}';
    }
}
