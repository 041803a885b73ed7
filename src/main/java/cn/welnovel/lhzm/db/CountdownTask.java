/*
 * Holds one countdown task for a device as a bean, stored by CountdownTaskDao, with a nullable
 * database id, the device code, a countdown id, and port, start and pow values. The device code is
 * excluded from fastjson serialization, so JSON built from this object carries only the other
 * fields.
 */
package cn.welnovel.lhzm.db;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * TABLE "COUNTDOWN_TASK" // 倒计时任务
 */
public class CountdownTask {

    /**
     * Null until inserted; CountdownTaskDao then sets it to the new row id.
     */
    private Long id;
    /**
     * Still stored in the DEVICE_CODE column; only fastjson output leaves it out.
     */
    @JSONField(serialize = false)
    private String deviceCode;
    /**
     * The field name starts with a capital letter, and the DAO's Property keeps that name,
     * CountdownId.
     */
    private int CountdownId;
    private int port;
    private long start;
    private int pow;

    public CountdownTask(Long id, String deviceCode, int countdownId, int port, long start, int pow) {
        this.id = id;
        this.deviceCode = deviceCode;
        CountdownId = countdownId;
        this.port = port;
        this.start = start;
        this.pow = pow;
    }

    public CountdownTask() {
    }

    public int getCountdownId() {
        return CountdownId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public Long getId() {
        return id;
    }

    public int getPort() {
        return port;
    }

    public int getPow() {
        return pow;
    }

    public long getStart() {
        return start;
    }

    public void setCountdownId(int countdownId) {
        CountdownId = countdownId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPow(int pow) {
        this.pow = pow;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "CountdownTask{" +
                "id=" + id +
                ", deviceCode='" + deviceCode + '\'' +
                ", CountdownId=" + CountdownId +
                ", port=" + port +
                ", start=" + start +
                ", pow=" + pow +
                '}';
    }
}
