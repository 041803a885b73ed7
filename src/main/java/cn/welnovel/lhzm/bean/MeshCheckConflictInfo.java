/*
 * Groups two time windows, a new one and an old one, each with start and end pairs and a repeat
 * value, plus a state int. All of these are public mutable fields with no checks.
 */
package cn.welnovel.lhzm.bean;

public class MeshCheckConflictInfo {
    public int newSh;
    public int newSm;
    public int newEh;
    public int newEm;
    public int oldSh;
    public int oldSm;
    public int oldEh;
    public int oldEm;
    public int newRe;
    public int oldRe;
    public int state;

    /**
     * The order is the four new times, then the four old times, then newRe, oldRe and state, so
     * the repeat values do not sit next to their windows.
     */
    public MeshCheckConflictInfo(int newSh, int newSm, int newEh, int newEm, int oldSh, int oldSm, int oldEh, int oldEm, int newRe, int oldRe, int state) {
        this.newSh = newSh;
        this.newSm = newSm;
        this.newEh = newEh;
        this.newEm = newEm;
        this.oldSh = oldSh;
        this.oldSm = oldSm;
        this.oldEh = oldEh;
        this.oldEm = oldEm;
        this.newRe = newRe;
        this.oldRe = oldRe;
        this.state = state;
    }

    @Override
    public String toString() {
        return "MeshCheckConflictInfo{" +
                "newSh=" + newSh +
                ", newSm=" + newSm +
                ", newEh=" + newEh +
                ", newEm=" + newEm +
                ", oldSh=" + oldSh +
                ", oldSm=" + oldSm +
                ", oldEh=" + oldEh +
                ", oldEm=" + oldEm +
                ", newRe=" + newRe +
                ", oldRe=" + oldRe +
                ", state=" + state +
                '}';
    }
}
