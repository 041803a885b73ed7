/*
 * Wraps a single SceneModelInfo passed in at construction; the setter lets the same event object
 * carry a different value later.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;

public class MeshLightSceneInfoEvent {
    private SceneModelInfo sceneModelInfo;

    public MeshLightSceneInfoEvent(SceneModelInfo sceneModelInfo) {
        this.sceneModelInfo = sceneModelInfo;
    }

    public SceneModelInfo getSceneModelInfo() {
        return sceneModelInfo;
    }

    public void setSceneModelInfo(SceneModelInfo sceneModelInfo) {
        this.sceneModelInfo = sceneModelInfo;
    }
}
