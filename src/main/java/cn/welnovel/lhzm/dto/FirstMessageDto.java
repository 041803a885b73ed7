/*
 * Holds three message slots: devMes and sysMes share the DevMesEntity shape, while friendsMes is
 * typed only as Object. Each DevMesEntity carries text fields, an id, a status int and an unread
 * count.
 */
package cn.welnovel.lhzm.dto;

public class FirstMessageDto {

    private DevMesEntity devMes;
    /**
     * friendsMes is typed as Object, so a caller must check its runtime type with instanceof
     * before casting, or a ClassCastException follows.
     */
    private Object friendsMes;
    private DevMesEntity sysMes;

    public DevMesEntity getDevMes() {
        return devMes;
    }

    public Object getFriendsMes() {
        return friendsMes;
    }

    public DevMesEntity getSysMes() {
        return sysMes;
    }

    public void setDevMes(DevMesEntity devMes) {
        this.devMes = devMes;
    }

    public void setFriendsMes(Object friendsMes) {
        this.friendsMes = friendsMes;
    }

    public void setSysMes(DevMesEntity sysMes) {
        this.sysMes = sysMes;
    }

    /**
     * Static nested, so it can be built without a FirstMessageDto. The same class backs both
     * devMes and sysMes.
     */
    public static class DevMesEntity {
        private String avatar;
        private String content;
        /**
         * cteateDate keeps this spelling in the field, getter and setter alike, and is held as a
         * String without parsing.
         */
        private String cteateDate;
        private String id;
        /**
         * targetStatus and unread are primitive ints, so both read 0 when never set, which cannot
         * be told apart from an explicit 0.
         */
        private int targetStatus;
        private String title;
        private int unread;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCteateDate() {
            return cteateDate;
        }

        public String getId() {
            return id;
        }

        public int getTargetStatus() {
            return targetStatus;
        }

        public String getTitle() {
            return title;
        }

        public int getUnread() {
            return unread;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCteateDate(String cteateDate) {
            this.cteateDate = cteateDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTargetStatus(int targetStatus) {
            this.targetStatus = targetStatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }


}
