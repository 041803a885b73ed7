/*
 * Wraps a list of FamilyShareInfo entries, each holding four strings about a shared user: code,
 * name, head image and a device share number. The outer class only carries and prints the list,
 * and the entries are plain string holders.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

//所有共享我家人信息
public class MainUserFamilyShareInfo {
    public List<FamilyShareInfo> getFamilyShareInfo() {
        return familyShareInfo;
    }

    public void setFamilyShareInfo(List<FamilyShareInfo> familyShareInfo) {
        this.familyShareInfo = familyShareInfo;
    }

    @Override
    public String toString() {
        return "MainUserFamilyShareInfo{" +
                "familyShareInfo=" + familyShareInfo +
                '}';
    }

    /**
     * Stays null until setFamilyShareInfo runs, and toString then prints familyShareInfo=null
     * rather than failing.
     */
    private List<FamilyShareInfo> familyShareInfo;


    /**
     * Declared static, so entries can be created without an outer instance and hold no reference
     * to one.
     */
    public static class FamilyShareInfo {//家庭共享信息

        private String beShareUserCode;
        private String beShareUserHeadImg;

        public String getBeShareUserCode() {
            return beShareUserCode;
        }

        public String getBeShareUserHeadImg() {
            return beShareUserHeadImg;
        }

        public String getBeShareUserName() {
            return beShareUserName;
        }

        public String getDeviceShareNum() {
            return deviceShareNum;
        }

        public void setBeShareUserCode(String beShareUserCode) {
            this.beShareUserCode = beShareUserCode;
        }

        public void setBeShareUserHeadImg(String beShareUserHeadImg) {
            this.beShareUserHeadImg = beShareUserHeadImg;
        }

        public void setBeShareUserName(String beShareUserName) {
            this.beShareUserName = beShareUserName;
        }

        public void setDeviceShareNum(String deviceShareNum) {
            this.deviceShareNum = deviceShareNum;
        }

        private String beShareUserName;
        /**
         * Kept as a String, so any arithmetic on the share count needs the caller to parse it and
         * to handle text that is not a number.
         */
        private String deviceShareNum;

        @Override
        public String toString() {
            return "FamilyShareInfo{" +
                    "beShareUserCode='" + beShareUserCode + '\'' +
                    ", beShareUserName='" + beShareUserName + '\'' +
                    ", beShareUserHeadImg='" + beShareUserHeadImg + '\'' +
                    ", deviceShareNum='" + deviceShareNum + '\'' +
                    '}';
        }


    }


}
