/*
 * Holds a list of friend-request entries, each a ListBean of five strings (add content, friend
 * code, head image, name and isReceive) with plain getters and setters. The list is null until
 * set, and getList returns the stored reference, so edits made through it change this object.
 * isReceive is a String rather than a boolean, and no value is checked here.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class MyAddNewFriendsListInfo implements Serializable {


    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * No constructor is declared, so every field starts null.
     */
    public static class ListBean implements Serializable {

        private String addContent;
        private String friendCode;
        private String friendHeadImg;
        private String friendName;
        private String isReceive;

        public String getAddContent() {
            return addContent;
        }

        public String getFriendCode() {
            return friendCode;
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

        public void setAddContent(String addContent) {
            this.addContent = addContent;
        }

        public void setFriendCode(String friendCode) {
            this.friendCode = friendCode;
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
    }
}
