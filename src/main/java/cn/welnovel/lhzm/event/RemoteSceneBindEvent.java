/*
 * Carries a bind flag, a mesh address, a group key, a scene key, a scene id and a scene name, each
 * public and set by the constructor in declaration order.
 */
package cn.welnovel.lhzm.event;

public class RemoteSceneBindEvent {
    public boolean bind;
    public int meshAddress;
    public int groupKey;
    public int sceneKey;
    public int sceneId;
    public String sceneName;

    public RemoteSceneBindEvent(boolean bind, int meshAddress, int groupKey, int sceneKey, int sceneId, String sceneName) {
        this.bind = bind;
        this.meshAddress = meshAddress;
        this.groupKey = groupKey;
        this.sceneKey = sceneKey;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
    }

    @Override
    public String toString() {
        // Only sceneName is quoted; a null name prints as sceneName='null', which reads the same
        // as a name spelled null.
        return "RemoteSceneBindEvent{" +
                "bind=" + bind +
                ", meshAddress=" + meshAddress +
                ", groupKey=" + groupKey +
                ", sceneKey=" + sceneKey +
                ", sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                '}';
    }
}
