/*
 * Holds a list of customer service contact entries. Each entry has an id, a creation time, email,
 * head image, csHxId, name, phone, and odm id and name. Entries are plain values with getters and
 * setters and no checks.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceInfo implements Serializable {
    /**
     * Starts null, and the getter returns this reference directly.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, unlike the inner classes in the neighboring beans, so entries can be built
     * without a CustomerServiceInfo instance and keep no reference to one.
     */
    public static class ListBean implements Serializable {
        /**
         * A long rather than a string, so this time is numeric, and it reads 0 when unset.
         */
        private long createTime;
        private String csEmail;
        private String csHeadImg;
        private String csHxId;
        private String csName;
        private String csPhone;
        private int id;
        private String odmId;
        private String odmName;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCsEmail() {
            return csEmail;
        }

        public void setCsEmail(String csEmail) {
            this.csEmail = csEmail;
        }

        public String getCsHeadImg() {
            return csHeadImg;
        }

        public void setCsHeadImg(String csHeadImg) {
            this.csHeadImg = csHeadImg;
        }

        public String getCsHxId() {
            return csHxId;
        }

        public void setCsHxId(String csHxId) {
            this.csHxId = csHxId;
        }

        public String getCsName() {
            return csName;
        }

        public void setCsName(String csName) {
            this.csName = csName;
        }

        public String getCsPhone() {
            return csPhone;
        }

        public void setCsPhone(String csPhone) {
            this.csPhone = csPhone;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOdmId() {
            return odmId;
        }

        public void setOdmId(String odmId) {
            this.odmId = odmId;
        }

        public String getOdmName() {
            return odmName;
        }

        public void setOdmName(String odmName) {
            this.odmName = odmName;
        }
    }
}
