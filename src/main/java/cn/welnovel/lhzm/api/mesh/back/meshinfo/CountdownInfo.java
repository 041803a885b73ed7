/*
 * Mutable record for a countdown command: an id, an action, a delay and switch_ids, set by
 * constructor or setters, read through getters and printed by toString.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

public class CountdownInfo {
    /** id  ：组地址 或者 设备地址 */
    private int id;
    /** action : 第N路开 或关 */
    private int action;
    /** delay : 延时 */
    private int delay;
    /** switch_ids : 第N路 */
    private int switch_ids;

    /**
     * Sets only delay; id, action and switch_ids stay 0.
     */
    public CountdownInfo(int delay) {
        this.delay = delay;
    }


    /**
     * Leaves switch_ids at 0; neither constructor sets it, so only setSwitch_ids changes it.
     */
    public CountdownInfo(int id, int action, int delay) {
        this.id = id;
        this.action = action;
        this.delay = delay;
    }

    public int getAction() {
        return action;
    }

    public int getDelay() {
        return delay;
    }

    public int getId() {
        return id;
    }

    public int getSwitch_ids() {
        return switch_ids;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSwitch_ids(int switch_ids) {
        this.switch_ids = switch_ids;
    }

    @Override
    public String toString() {
        return "CountdownInfo{" +
                "id=" + id +
                ", action=" + action +
                ", delay=" + delay +
                ", switch_ids=" + switch_ids +
                '}';
    }
}
