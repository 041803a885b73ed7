/*
 * A flat list of families, rooms and groups that the caller rebuilds into a tree by matching each
 * upCode to a parent's code. check is the only field that can change after the object is built.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's families, rooms and groups in one list: grade tells the level, upCode the parent.
 */
public class MeshFamilyRoomGroupInfo implements Serializable {
    private List<ResultBean> list;

    public List<ResultBean> getList() {
        return list;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String code;
        private String upCode;
        private String upSCode;
        private String name;
        private int grade;
        private int isDefault;
        /**
         * Picked on the room chooser; not sent by the server.
         */
        private boolean check;

        /**
         * Sets only id and name. code, upCode and upSCode stay null and grade and isDefault stay
         * 0, so such an item links to no parent.
         */
        public ResultBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getUpCode() {
            return upCode;
        }

        public String getUpSCode() {
            return upSCode;
        }

        public String getName() {
            return name;
        }

        public int getGrade() {
            return grade;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
