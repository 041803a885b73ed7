/*
 * Serializable snapshot of one lamp's state: a current mode number, a manual entry, an auto entry
 * and a list of timing entries, each entry a LinearLampMesh. getCacheKey builds the key under
 * which a snapshot is filed for an id.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LinearLampCacheInfo implements Serializable {

    public static final String LINEARLAMPCACHEINFO = "linearlampcacheinfo_";
    /**
     * Prefixes the id, so id "12" gives "linearlampcacheinfo_12". A null id yields
     * "linearlampcacheinfo_null" through string concatenation.
     */
    public static String getCacheKey(String id){
        return LINEARLAMPCACHEINFO+id;
    }
    private int currentMode;//当前模式
    /**
     * All three entry fields start null, and timingInfos is not created here, so callers must
     * check for null before iterating.
     */
    private LinearLampMesh manualModeInfo;
    private LinearLampMesh autoModeInfo;
    private ArrayList<LinearLampMesh> timingInfos;

    public int getCurrentMode() {
        return currentMode;
    }

    public LinearLampMesh getManualModeInfo() {
        return manualModeInfo;
    }

    public LinearLampMesh getAutoModeInfo() {
        return autoModeInfo;
    }

    public ArrayList<LinearLampMesh> getTimingInfos() {
        return timingInfos;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public void setManualModeInfo(LinearLampMesh manualModeInfo) {
        this.manualModeInfo = manualModeInfo;
    }

    public void setAutoModeInfo(LinearLampMesh autoModeInfo) {
        this.autoModeInfo = autoModeInfo;
    }

    public void setTimingInfos(ArrayList<LinearLampMesh> timingInfos) {
        this.timingInfos = timingInfos;
    }

    @Override
    public String toString() {
        return "LinearLampCacheInfo{" +
                "currentMode=" + currentMode +
                ", manualModeInfo=" + manualModeInfo +
                ", autoModeInfo=" + autoModeInfo +
                ", timingInfos=" + timingInfos +
                '}';
    }
}
