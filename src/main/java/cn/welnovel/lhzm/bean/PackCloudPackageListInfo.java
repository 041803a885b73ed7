/*
 * Pairs a content string and a cycle-days string with a list of
 * CloudPackageListInfo.CloudPackageInfo entries. All three start null and are returned as stored.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class PackCloudPackageListInfo implements Serializable {

    private String content;


    /**
     * The field is named CycleDays with a capital C, so the setter assigns it without this.
     */
    private String CycleDays;
    private List<CloudPackageListInfo.CloudPackageInfo> list;


    public String getContent() {
        return content;
    }

    public String getCycleDays() {
        return CycleDays;
    }

    public List<CloudPackageListInfo.CloudPackageInfo> getList() {
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCycleDays(String cycleDays) {
        CycleDays = cycleDays;
    }

    public void setList(List<CloudPackageListInfo.CloudPackageInfo> list) {
        this.list = list;
    }


}
