/*
 * Wraps the profile fields in a nested UserInfo object, so callers reach them through getUserInfo,
 * which is null if the data had no userInfo entry. Setters cover the fields the app can change
 * locally: names, head image, phone, email, hobby and sex. hxId, onlyCode and area have getters
 * only.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A user's profile as the server sends it; the signed-in user's copy is kept in Hawk under
 * "hawk_user".
 */
public class UserDetailInfo implements Serializable {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Serializable as well because the outer class holds it as a field, and Java serialization
     * needs every stored object to be serializable.
     */
    public static class UserInfo implements Serializable {
        private String userName;
        private String nickName;
        private String headImage;
        private String phone;
        private String email;
        private String hxId;
        private String onlyCode;
        private String hobby;
        private String area;
        /**
         * Kept as a plain int with no range check; setSex stores whatever number it is given.
         */
        private int sex;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getHxId() {
            return hxId;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public String getArea() {
            return area;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
