/*
 * Holds a list of FriendsEntity groups plus one MesDTOEntity. Each group pairs an indexWord string
 * with a list of AppUsrRelationEntity records, so the data is walked through friends first and
 * then each group's appUsrRelation. All nested classes are static, so each can be created on its
 * own. The code only stores fields; it does no sorting or grouping by indexWord.
 */
package cn.welnovel.lhzm.dto;

import java.util.List;

public class FriendListDto {

    /**
     * May be null until setFriends runs; getFriends returns it as is, without substituting an
     * empty list.
     */
    private List<FriendsEntity> friends;
    /**
     * A single MesDTOEntity, held apart from the friends list.
     */
    private MesDTOEntity mesDTO;

    public List<FriendsEntity> getFriends() {
        return friends;
    }

    public MesDTOEntity getMesDTO() {
        return mesDTO;
    }

    public void setFriends(List<FriendsEntity> friends) {
        this.friends = friends;
    }

    public void setMesDTO(MesDTOEntity mesDTO) {
        this.mesDTO = mesDTO;
    }

    public static class FriendsEntity {
        /**
         * Inner list of records for this group; like the outer list, it is stored and returned by
         * reference.
         */
        private List<AppUsrRelationEntity> appUsrRelation;
        /**
         * indexWord is plain text; nothing here ties it to the entries of appUsrRelation or checks
         * that they match it.
         */
        private String indexWord;

        public List<AppUsrRelationEntity> getAppUsrRelation() {
            return appUsrRelation;
        }

        public String getIndexWord() {
            return indexWord;
        }

        public void setAppUsrRelation(List<AppUsrRelationEntity> appUsrRelation) {
            this.appUsrRelation = appUsrRelation;
        }

        public void setIndexWord(String indexWord) {
            this.indexWord = indexWord;
        }

        /**
         * Every field here is a String, including startTime and endTime, so ordering or comparing
         * them needs parsing by the caller.
         */
        public static class AppUsrRelationEntity {
            private String avatar;
            private String email;
            private String endTime;
            private String firstName;
            /**
             * hxid, uid and shareId are three separate String identifiers; nothing here links them
             * or checks them against each other.
             */
            private String hxid;
            private String nickName;
            /**
             * noteName, nickName, firstName and userName are separate fields, and choosing which
             * one to display is left to the caller.
             */
            private String noteName;
            private String phone;
            private String shareId;
            private String startTime;
            private String uid;
            private String userName;

            public String getAvatar() {
                return avatar;
            }

            public String getEmail() {
                return email;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getHxid() {
                return hxid;
            }

            public String getNickName() {
                return nickName;
            }

            public String getNoteName() {
                return noteName;
            }

            public String getPhone() {
                return phone;
            }

            public String getShareId() {
                return shareId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setHxid(String hxid) {
                this.hxid = hxid;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setNoteName(String noteName) {
                this.noteName = noteName;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setShareId(String shareId) {
                this.shareId = shareId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }

    /**
     * Static nested record with three text fields and an unread count.
     */
    public static class MesDTOEntity {
        private String avatar;
        private String content;
        private String name;
        /**
         * Primitive int, so it reads 0 when never set; nothing here stops a negative value from
         * being stored.
         */
        private int unread;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }
}
