/*
 * Holds one timer entry for a device: port, start and end times, repeat and pow values, and a
 * name. It is the entity that TimedTaskDao stores in the TIMED_TASK table. It is also annotated
 * for fastjson, which leaves deviceCode out of the JSON it produces, so JSON output carries no
 * deviceCode while the database row keeps it.
 */
package cn.welnovel.lhzm.db;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TimedTask implements Serializable {
    /**
     * Boxed so it can be null before the first insert. TimedTaskDao treats null as no key and,
     * after an insert, sets it to the row id SQLite assigned.
     */
    private Long id;
    /**
     * Excluded from fastjson serialization only; deserialization still reads it, and the DAO still
     * stores it.
     */
    @JSONField(serialize = false)
    private String deviceCode;
    /**
     * Together with deviceCode, this must be unique per row, which TimedTaskDao enforces with a
     * unique index on the pair.
     */
    private int timerId;
    private int port;
    private int active;
    private long startTime;
    private long endTime;
    private int repeat;
    private int pow;
    private String name;

    private static final long serialVersionUID = 5906697395364937143L;
    /**
     * Argument order matches TimedTaskDao's column order 0 to 9, which its readEntity relies on
     * when it passes cursor values by position.
     */
    public TimedTask(Long id, String deviceCode, int timerId, int port, int active, long startTime, long endTime, int repeat, int pow, String name) {
        this.id = id;
        this.deviceCode = deviceCode;
        this.timerId = timerId;
        this.port = port;
        this.active = active;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
        this.pow = pow;
        this.name = name;
    }
    public TimedTask() {
    }
    public int getActive() {
        return this.active;
    }
    public String getDeviceCode() {
        return this.deviceCode;
    }
    public long getEndTime() {
        return this.endTime;
    }
    public Long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public int getPort() {
        return this.port;
    }
    public int getPow() {
        return this.pow;
    }
    public int getRepeat() {
        return this.repeat;
    }
    public long getStartTime() {
        return this.startTime;
    }
    public int getTimerId() {
        return this.timerId;
    }
    public void setActive(int active) {
        this.active = active;
    }
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPort(int port) {
        this.port = port;
    }
    public void setPow(int pow) {
        this.pow = pow;
    }
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }
    @Override
    public String toString() {
        return "TimedTask{" +
                "id=" + id +
                ", deviceCode='" + deviceCode + '\'' +
                ", timerId=" + timerId +
                ", port=" + port +
                ", active=" + active +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", repeat=" + repeat +
                ", pow=" + pow +
                ", name='" + name + '\'' +
                '}';
    }
}
