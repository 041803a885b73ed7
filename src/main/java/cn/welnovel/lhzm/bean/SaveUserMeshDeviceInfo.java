/*
 * Holds one success string and a list of error strings, with accessors and a toString.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class SaveUserMeshDeviceInfo implements Serializable {

    private String successData ;
    private List<String> errorData ;

    /**
     * Returns List<?> although the field holds List<String>, so callers read elements as Object
     * and cannot add to the list through this reference.
     */
    public List<?> getErrorData() {
        return errorData;
    }

    public String getSuccessData() {
        return successData;
    }

    public void setErrorData(List<String> errorData) {
        this.errorData = errorData;
    }

    public void setSuccessData(String successData) {
        this.successData = successData;
    }

    @Override
    public String toString() {
        return "SaveUserMeshDeviceInfo{" +
                "successData='" + successData + '\'' +
                ", errorData=" + errorData +
                '}';
    }
}
