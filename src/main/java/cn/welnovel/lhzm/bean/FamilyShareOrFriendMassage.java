/*
 * Carries a list of message records in one container, each record a MessageInfo holding the sender
 * (userCode, userName, userHeadImg), the target (targetUserCode), a numeric type, status codes, a
 * family code, and a title, content and creation time. The classes only store and return values.
 * No setter checks ranges or nulls, so the codes hold whatever a caller or deserializer put there.
 * The container's toString prints the list, which in turn prints every field of each record.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyShareOrFriendMassage implements Serializable{

    /**
     * Null until setList is called; getList hands back this same list object, so changes made
     * through it show up here.
     */
    private List<MessageInfo> list;



    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FamilyShareOrFriendMassage{" +
                "list=" + list +
                '}';
    }

    /**
     * MessageInfo is an inner, non-static class, so each instance holds a hidden reference to an
     * enclosing FamilyShareOrFriendMassage, and code outside must create one as outer.new
     * MessageInfo(). Java serialization of a record therefore also writes that enclosing object.
     */
    public class MessageInfo implements Serializable{

        private int id;
        /**
         * A plain int with no check, so codes outside the listed ones are kept as given.
         */
        private int type;//消息类型: 1:家庭分享; 2:好友申请; 3 添加好友; 4移除户主成员; 5 离开家庭
        private String userCode;
        private String targetUserCode;
        /**
         * A fresh record holds 0 here, the first of the listed states.
         */
        private int targetUserReceiveStatus;//针对户主用，  0 未处理，1接受，2拒绝
        private int targetUserIsRead;//用户本地已经读了数据

        private String content;
        /**
         * The class fixes no unit for this long; it is zero when never set.
         */
        private long createTime;
        private int isFamilyCreateUser;//0 不是都创建者  1是
        private String familyCode;
        private String userName;
        private String userHeadImg;
        private String title;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFamilyCode() {
            return familyCode;
        }

        public int getId() {
            return id;
        }

        public int getIsFamilyCreateUser() {
            return isFamilyCreateUser;
        }

        public String getTargetUserCode() {
            return targetUserCode;
        }

        public int getTargetUserIsRead() {
            return targetUserIsRead;
        }

        public int getTargetUserReceiveStatus() {
            return targetUserReceiveStatus;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFamilyCode(String familyCode) {
            this.familyCode = familyCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFamilyCreateUser(int isFamilyCreateUser) {
            this.isFamilyCreateUser = isFamilyCreateUser;
        }

        public void setTargetUserCode(String targetUserCode) {
            this.targetUserCode = targetUserCode;
        }

        public void setTargetUserIsRead(int targetUserIsRead) {
            this.targetUserIsRead = targetUserIsRead;
        }

        public void setTargetUserReceiveStatus(int targetUserReceiveStatus) {
            this.targetUserReceiveStatus = targetUserReceiveStatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and ints are printed bare, so an unset name
            // shows as userName='null'.
            return "MessageInfo{" +
                    "id=" + id +
                    ", type=" + type +
                    ", userCode='" + userCode + '\'' +
                    ", targetUserCode='" + targetUserCode + '\'' +
                    ", targetUserReceiveStatus=" + targetUserReceiveStatus +
                    ", targetUserIsRead=" + targetUserIsRead +
                    ", content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", isFamilyCreateUser=" + isFamilyCreateUser +
                    ", familyCode='" + familyCode + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userHeadImg='" + userHeadImg + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

}
