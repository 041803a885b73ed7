/*
 * Plain holder for thirteen int settings of a light, each read and written through one getter and
 * one setter, with a toString that prints every field in declaration order. There is no
 * constructor, so a fresh instance has every value at 0 until its setters run. Unlike most
 * neighbouring beans it does not implement Serializable.
 */
package cn.welnovel.lhzm.bean;

public class LightInfo {

    /**
     * The fields have package access, so code in cn.welnovel.lhzm.bean can read or write them
     * directly without going through the accessors.
     */
    int onff;
    int brightness;
    int mode;
    int lux;
    int pir_time;
    int pir_len;
    int pir_alarm;
    /**
     * Three start and end pairs follow (auto, shimmer and timing). Each value is stored as given,
     * with no check that a start comes before its end or lies in any range.
     */
    int auto_start;
    int auto_end;
    int shimmer_start;
    int shimmer_end;
    int timing_start;
    int timing_end;

    public int getAuto_end() {
        return auto_end;
    }

    public int getAuto_start() {
        return auto_start;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getLux() {
        return lux;
    }

    public int getMode() {
        return mode;
    }

    public int getOnff() {
        return onff;
    }

    public int getPir_alarm() {
        return pir_alarm;
    }

    public int getPir_len() {
        return pir_len;
    }

    public int getPir_time() {
        return pir_time;
    }

    public int getShimmer_end() {
        return shimmer_end;
    }

    public int getShimmer_start() {
        return shimmer_start;
    }

    public int getTiming_end() {
        return timing_end;
    }

    public int getTiming_start() {
        return timing_start;
    }

    public void setAuto_end(int auto_end) {
        this.auto_end = auto_end;
    }

    public void setAuto_start(int auto_start) {
        this.auto_start = auto_start;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnff(int onff) {
        this.onff = onff;
    }

    public void setPir_alarm(int pir_alarm) {
        this.pir_alarm = pir_alarm;
    }

    public void setPir_len(int pir_len) {
        this.pir_len = pir_len;
    }

    public void setPir_time(int pir_time) {
        this.pir_time = pir_time;
    }

    public void setShimmer_end(int shimmer_end) {
        this.shimmer_end = shimmer_end;
    }

    public void setShimmer_start(int shimmer_start) {
        this.shimmer_start = shimmer_start;
    }

    public void setTiming_end(int timing_end) {
        this.timing_end = timing_end;
    }

    public void setTiming_start(int timing_start) {
        this.timing_start = timing_start;
    }

    /**
     * Builds the text by concatenation, so an instance whose setters were never called prints as
     * LightInfo{onff=0, brightness=0, ... timing_end=0}.
     */
    @Override
    public String toString() {
        return "LightInfo{" +
                "onff=" + onff +
                ", brightness=" + brightness +
                ", mode=" + mode +
                ", lux=" + lux +
                ", pir_time=" + pir_time +
                ", pir_len=" + pir_len +
                ", pir_alarm=" + pir_alarm +
                ", auto_start=" + auto_start +
                ", auto_end=" + auto_end +
                ", shimmer_start=" + shimmer_start +
                ", shimmer_end=" + shimmer_end +
                ", timing_start=" + timing_start +
                ", timing_end=" + timing_end +
                '}';
    }
}
