/*
 * Holds a list of AreaInfo entries, each with a code, a name and a boolean check flag. The outer
 * getter and setter expose that list under the name AreaInfo.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;
import java.util.List;

public class AreaDto implements Serializable {
    private List<AreaInfo> regionList;


    public List<AreaInfo> getAreaInfo() {
        return regionList;
    }

    public void setAreaInfo(List<AreaInfo> regionList) {
        this.regionList = regionList;
    }

    /**
     * AreaInfo is a non-static inner class, so building one directly needs an enclosing AreaDto
     * instance, as in dto.new AreaInfo().
     */
    public class AreaInfo implements Serializable {
        private String regionCode;
        private String regionName;
        private boolean isCheck;

        public String getRegionCode() {
            return regionCode;
        }

        public String getRegionName() {
            return regionName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }


}
