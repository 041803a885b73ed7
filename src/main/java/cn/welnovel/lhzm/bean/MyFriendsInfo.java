/*
 * Holds one friends payload: a single NewFriendBean plus a list of ListBean friend records, both
 * plain beans with getters and setters. NewFriendBean and ListBean share some field names
 * (content, friendHeadImg, friendName) but are separate types with no conversion between them.
 * Both top-level fields start null and are returned as stored, so a caller must null-check them,
 * and any change to the returned list edits this object. ListBean adds a selected flag that
 * defaults to false and changes only through setSelected.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class MyFriendsInfo implements Serializable {


    /**
     * May be null independently of list, so one being set says nothing about the other.
     */
    private NewFriendBean newFriend;
    private List<ListBean> list;
    public NewFriendBean getNewFriend() {
        return newFriend;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNewFriend(NewFriendBean newFriend) {
        this.newFriend = newFriend;
    }

    /**
     * All five fields are Strings, including isReceive and messageId, so no numeric or boolean
     * parsing happens here, and each starts null.
     */
    public static class NewFriendBean implements Serializable {

        private String content;
        private String friendHeadImg;
        private String friendName;
        private String isReceive;
        private String messageId;

        public String getContent() {
            return content;
        }

        public String getFriendHeadImg() {
            return friendHeadImg;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFriendHeadImg(String friendHeadImg) {
            this.friendHeadImg = friendHeadImg;
        }

        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
    }


    /**
     * One friend record: the ints default to 0, createTime to 0L, the strings to null and selected
     * to false until they are set.
     */
    public static class ListBean implements Serializable {

        /**
         * applyStatus, isShareDevice and status are plain ints with no range checks, and this
         * class does not interpret their values.
         */
        private int applyStatus;
        private String content;
        /**
         * A raw long, with no unit conversion in this class.
         */
        private long createTime;
        private String friendCode;
        private String friendHeadImg;
        /**
         * The four Hx fields form two pairs, friend and user, each with an account string and an
         * id string. userCode and userHeadImg follow the same friend/user split.
         */
        private String friendHxAccount;
        private String friendHxId;
        private String friendName;
        /**
         * friendRemark is a separate string from friendName, and neither falls back to the other
         * here.
         */
        private String friendRemark;
        private int id;
        private int isShareDevice;
        private int status;
        private String userCode;
        private String userHeadImg;
        private String userHxAccount;
        private String userHxId;
        /**
         * The only boolean field and the only one with an is-getter. It plays no part in equality
         * or ordering, since ListBean defines neither.
         */
        private boolean selected;

        public int getApplyStatus() {
            return applyStatus;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFriendCode() {
            return friendCode;
        }

        public String getFriendHeadImg() {
            return friendHeadImg;
        }

        public String getFriendHxAccount() {
            return friendHxAccount;
        }

        public String getFriendHxId() {
            return friendHxId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendRemark() {
            return friendRemark;
        }

        public int getId() {
            return id;
        }

        public int getIsShareDevice() {
            return isShareDevice;
        }

        public int getStatus() {
            return status;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserHxAccount() {
            return userHxAccount;
        }

        public String getUserHxId() {
            return userHxId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFriendCode(String friendCode) {
            this.friendCode = friendCode;
        }

        public void setFriendHeadImg(String friendHeadImg) {
            this.friendHeadImg = friendHeadImg;
        }

        public void setFriendHxAccount(String friendHxAccount) {
            this.friendHxAccount = friendHxAccount;
        }

        public void setFriendHxId(String friendHxId) {
            this.friendHxId = friendHxId;
        }

        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }

        public void setFriendRemark(String friendRemark) {
            this.friendRemark = friendRemark;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsShareDevice(int isShareDevice) {
            this.isShareDevice = isShareDevice;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public void setUserHxAccount(String userHxAccount) {
            this.userHxAccount = userHxAccount;
        }

        public void setUserHxId(String userHxId) {
            this.userHxId = userHxId;
        }

    }

}
