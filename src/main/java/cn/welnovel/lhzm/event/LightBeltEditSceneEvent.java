/*
 * Pairs a CommonLightScenesInfo.PackageSceneInfo with an int action; setters can replace both, and
 * toString prints both for logging.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;

public class LightBeltEditSceneEvent {
    private int action;
    private CommonLightScenesInfo.PackageSceneInfo sceneInfo;

    /**
     * Takes the scene first and the action second, the reverse of the field order.
     */
    public LightBeltEditSceneEvent(CommonLightScenesInfo.PackageSceneInfo sceneInfo,int action) {
        this.sceneInfo = sceneInfo;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public CommonLightScenesInfo.PackageSceneInfo getSceneInfo() {
        return sceneInfo;
    }


    public void setAction(int action) {
        this.action = action;
    }

    public void setSceneInfo(CommonLightScenesInfo.PackageSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    /**
     * Embeds the scene info through that object's own toString.
     */
    @Override
    public String toString() {
        return "LightBeltEditSceneEvent{" +
                "sceneInfo=" + sceneInfo +
                ", action=" + action +
                '}';
    }
}
