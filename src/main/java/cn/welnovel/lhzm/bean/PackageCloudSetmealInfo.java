/*
 * Groups a package name and a videoCycleDay string with a list of CloudSetmealInfo.CloudSetmeal
 * entries, all null until set and returned as stored.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class PackageCloudSetmealInfo implements  Serializable{

    private String packageName;
    /**
     * Kept as a String, so no numeric parsing or range check happens here.
     */
    private String videoCycleDay;
    private List<CloudSetmealInfo.CloudSetmeal> cloudSetmeals;

    public List<CloudSetmealInfo.CloudSetmeal> getCloudSetmeals() {
        return cloudSetmeals;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVideoCycleDay() {
        return videoCycleDay;
    }

    public void setCloudSetmeals(List<CloudSetmealInfo.CloudSetmeal> cloudSetmeals) {
        this.cloudSetmeals = cloudSetmeals;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVideoCycleDay(String videoCycleDay) {
        this.videoCycleDay = videoCycleDay;
    }

}
