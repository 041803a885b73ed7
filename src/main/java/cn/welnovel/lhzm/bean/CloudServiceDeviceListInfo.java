/*
 * Splits devices into two lists, cloudList and unCloudList, whose entries each carry a device
 * code, name, logo, package name and remaining time. Fields are public as well as having getters
 * and setters, so callers can read or replace them directly.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class CloudServiceDeviceListInfo implements Serializable {
  /**
   * Both lists start null; the getters return the stored lists themselves, not copies.
   */
  public List<CloudServiceDeviceInfo> cloudList;
  public List<CloudServiceDeviceInfo> unCloudList;

  public List<CloudServiceDeviceInfo> getCloudList() {
    return cloudList;
  }

  public List<CloudServiceDeviceInfo> getUnCloudList() {
    return unCloudList;
  }

  public void setCloudList(
      List<CloudServiceDeviceInfo> cloudList) {
    this.cloudList = cloudList;
  }

  public void setUnCloudList(
      List<CloudServiceDeviceInfo> unCloudList) {
    this.unCloudList = unCloudList;
  }

  public static class CloudServiceDeviceInfo implements Serializable {
    public String deviceCode;
    public String name;
    public String logo;
    public String packageName;
    /**
     * An int, so it is 0 when never set; toString still wraps it in quotes like the string fields.
     */
    public int remainingTime;

    public String getDeviceCode() {
      return deviceCode;
    }

    public String getLogo() {
      return logo;
    }

    public String getName() {
      return name;
    }

    public String getPackageName() {
      return packageName;
    }

    public int getRemainingTime() {
      return remainingTime;
    }

    public void setDeviceCode(String deviceCode) {
      this.deviceCode = deviceCode;
    }

    public void setLogo(String logo) {
      this.logo = logo;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public void setRemainingTime(int remainingTime) {
      this.remainingTime = remainingTime;
    }

    @Override
    public String toString() {
      return "CloudServiceDeviceInfo{"
          + "deviceCode='" + deviceCode + '\''
          + ", name='" + name + '\''
          + ", logo='" + logo + '\''
          + ", packageName='" + packageName + '\''
          + ", remainingTime='" + remainingTime + '\''
          + '}';
    }
  }
}
