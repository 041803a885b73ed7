/*
 * Carries a list of code strings, stored by reference. The setter swaps in a different list.
 */
package cn.welnovel.lhzm.event;

import java.util.List;

public class RhythmListChangeEvent {

    public List<String> getEviceCodes() {
        return eviceCodes;
    }

    public void setEviceCodes(List<String> eviceCodes) {
        this.eviceCodes = eviceCodes;
    }

    private List<String> eviceCodes;


    public RhythmListChangeEvent(List<String> eviceCodes) {
        this.eviceCodes = eviceCodes;
    }
}
