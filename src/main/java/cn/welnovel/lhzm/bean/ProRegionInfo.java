/*
 * Holds a list of region entries, each with four string fields (id, onlyCode, regionCode,
 * regionName) and a boolean check flag. The list is kept by the same reference given to setList.
 * ProRegion is a non-static inner class, so it can only be created through an enclosing
 * ProRegionInfo.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class ProRegionInfo implements Serializable{

    private List<ProRegion> list;

    public List<ProRegion> getList() {
        return list;
    }

    public void setList(List<ProRegion> list) {
        this.list = list;
    }

    public class ProRegion implements Serializable{
        private String id, onlyCode,regionCode, regionName;
        /**
         * Starts false; only setCheck changes it, and no other code in this class reads it.
         */
        private boolean isCheck ;

        public String getId() {
            return id;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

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

        public void setId(String id) {
            this.id = id;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}
