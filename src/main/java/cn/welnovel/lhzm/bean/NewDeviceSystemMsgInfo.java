/*
 * Groups three messages of the same NewMsg type, one each for the device, family-share and system
 * slots, and each message holds only a content string. Neither class implements Serializable.
 */
package cn.welnovel.lhzm.bean;

public class NewDeviceSystemMsgInfo {

    private NewMsg deviceNewMsg;
    private NewMsg familyShareNewMsg;
    private NewMsg systemNewMsg;

    public NewMsg getDeviceNewMsg() {
        return deviceNewMsg;
    }

    public NewMsg getFamilyShareNewMsg() {
        return familyShareNewMsg;
    }

    public NewMsg getSystemNewMsg() {
        return systemNewMsg;
    }

    public void setDeviceNewMsg(NewMsg deviceNewMsg) {
        this.deviceNewMsg = deviceNewMsg;
    }

    public void setFamilyShareNewMsg(NewMsg familyShareNewMsg) {
        this.familyShareNewMsg = familyShareNewMsg;
    }

    public void setSystemNewMsg(NewMsg systemNewMsg) {
        this.systemNewMsg = systemNewMsg;
    }

    /**
     * A non-static inner class, so a new instance needs an enclosing object, as in info.new
     * NewMsg().
     */
    public class NewMsg {

        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
