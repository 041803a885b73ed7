/*
 * Lists the functional entries of a device, each with a code, a name, an int page flag and an int
 * sort number. Fields are public and also wrapped by getters and setters, so both routes see the
 * same values.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceFunctionalInfo implements Serializable {
    public List<FunctionalInfo> functionalList;

    public List<FunctionalInfo> getFunctionalList() {
        return functionalList;
    }

    public void setFunctionalList(List<FunctionalInfo> functionalList) {
        this.functionalList = functionalList;
    }

    /**
     * Non-static inner class, so instances are created through a DeviceFunctionalInfo and keep a
     * reference to it.
     */
    public class FunctionalInfo implements Serializable {
        public String functionalCode;
        public String functionalName;
        public int functionalIsPage;
        /**
         * Nothing in this class orders the list by sortNum, so callers that need that order must
         * sort it themselves.
         */
        public int sortNum;

        public String getFunctionalCode() {
            return functionalCode;
        }

        public int getFunctionalIsPage() {
            return functionalIsPage;
        }

        public String getFunctionalName() {
            return functionalName;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setFunctionalCode(String functionalCode) {
            this.functionalCode = functionalCode;
        }

        public void setFunctionalIsPage(int functionalIsPage) {
            this.functionalIsPage = functionalIsPage;
        }

        public void setFunctionalName(String functionalName) {
            this.functionalName = functionalName;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        /**
         * Quotes the two int fields as if they were strings, so functionalIsPage 1 prints as
         * functionalIsPage='1'.
         */
        @Override
        public String toString() {
            return "FunctionalInfo{" +
                    "functionalCode='" + functionalCode + '\'' +
                    ", functionalName='" + functionalName + '\'' +
                    ", functionalIsPage='" + functionalIsPage + '\'' +
                    ", sortNum='" + sortNum + '\'' +
                    '}';
        }
    }
}
