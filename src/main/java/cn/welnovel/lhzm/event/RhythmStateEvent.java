/*
 * Signals either an all-start/all-stop change or a single stop for one mesh address, depending on
 * which constructor is used.
 */
package cn.welnovel.lhzm.event;

public class RhythmStateEvent {
    public boolean isAllStart;
    public boolean isAllStop;

    public boolean isSingleStop;
    public int singleMeshAddress;

    /**
     * Leaves isSingleStop false and singleMeshAddress 0.
     */
    public RhythmStateEvent(boolean isAllStart, boolean isAllStop) {
        this.isAllStart = isAllStart;
        this.isAllStop = isAllStop;
    }

    @Override
    public String toString() {
        return "RhythmStateEvent{" +
                "isAllStart=" + isAllStart +
                ", isAllStop=" + isAllStop +
                ", isSingleStop=" + isSingleStop +
                ", singleMeshAddress=" + singleMeshAddress +
                '}';
    }

    /**
     * Leaves isAllStart and isAllStop false.
     */
    public RhythmStateEvent(boolean isSingleStop, int singleMeshAddress) {
        this.isSingleStop = isSingleStop;
        this.singleMeshAddress = singleMeshAddress;
    }
}
