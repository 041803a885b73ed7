/*
 * Immutable: every field is set in the constructor and none has a setter. version has no getter,
 * so it shows only in toString.
 */
package cn.welnovel.lhzm.bean;

/**
 * A mesh light's report on its network upgrade: whether timed upgrading is on, the window it runs
 * in, the network and upgrade states and the new version.
 */
public class MeshNetworkUpgradeInfo {
    private boolean enabled;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int networkState;
    private int state;
    private String version;

    public MeshNetworkUpgradeInfo(boolean enabled, int startHour, int startMinute, int endHour, int endMinute,
                                  int networkState, int state, String version) {
        this.enabled = enabled;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.networkState = networkState;
        this.state = state;
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getNetworkState() {
        return networkState;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        // Hours and minutes are printed without padding. A window from 8:05 to 22:30 prints as
        // "8:5-22:30", so this text is for logs, not for display.
        return "MeshNetworkUpgradeInfo{enabled=" + enabled + ", " + startHour + ":" + startMinute + "-" + endHour + ":"
                + endMinute + ", networkState=" + networkState + ", state=" + state + ", version=" + version + "}";
    }
}
