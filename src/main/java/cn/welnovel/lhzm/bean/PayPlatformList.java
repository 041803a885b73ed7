/*
 * Wraps a list of payment platform entries, each carrying an id, integer default and open flags,
 * two text fields and a checked flag. The outer object only holds and exposes the list. Platform
 * is a non-static inner class, so each entry keeps a reference to a PayPlatformList; because both
 * are Serializable, serializing an entry also serializes that enclosing object.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPlatformList implements Serializable {


    /**
     * Package-private and stored by reference: the setter keeps the caller's list, so later
     * changes to that list show through the getter.
     */
    ArrayList<Platform>payPlatformList;

    public ArrayList<Platform> getPayPlatformList() {
        return payPlatformList;
    }

    public void setPayPlatformList(ArrayList<Platform> payPlatformList) {
        this.payPlatformList = payPlatformList;
    }

    @Override
    public String toString() {
        return "PayPlatformList{" +
                "payPlatformList=" + payPlatformList +
                '}';
    }

    public class Platform implements Serializable{
        /**
         * isDefault and payIsOpen are ints, not booleans, so callers compare them against numeric
         * values.
         */
        private int id,isDefault,payIsOpen;
        private String payMark,payPlatform;
        private boolean isChecked;

        public int getId() {
            return id;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getPayIsOpen() {
            return payIsOpen;
        }

        public String getPayMark() {
            return payMark;
        }

        public String getPayPlatform() {
            return payPlatform;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setPayIsOpen(int payIsOpen) {
            this.payIsOpen = payIsOpen;
        }

        public void setPayMark(String payMark) {
            this.payMark = payMark;
        }

        public void setPayPlatform(String payPlatform) {
            this.payPlatform = payPlatform;
        }

        /**
         * Leaves out isDefault and isChecked, so these two fields never appear in log output.
         */
        @Override
        public String toString() {
            return "Platform{" +
                    "id=" + id +
                    ", payMark='" + payMark + '\'' +
                    ", payPlatform='" + payPlatform + '\'' +
                    ", payIsOpen=" + payIsOpen +
                    '}';
        }

    }
}
