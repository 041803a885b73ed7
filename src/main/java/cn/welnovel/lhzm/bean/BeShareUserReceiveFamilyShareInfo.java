/*
 * Wraps a list of family share records; each record names a family, its main user with name and
 * head image, and a share count, all kept as strings. The outer toString prints the list, which in
 * turn uses each record's own toString.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

public class BeShareUserReceiveFamilyShareInfo {
  /**
   * Null until setFamilyShareInfo is called; the getter returns the stored list itself, so edits
   * through it change this object.
   */
  private List<FamilyShareInfo> familyShareInfo;

  public List<FamilyShareInfo> getFamilyShareInfo() {
    return familyShareInfo;
  }

  public void setFamilyShareInfo(
      List<FamilyShareInfo> familyShareInfo) {
    this.familyShareInfo = familyShareInfo;
  }

  @Override
  public String toString() {
    return "BeShareUserReceiveFamilyShareInfo{"
        + "familyShareInfo=" + familyShareInfo
        + '}';
  }


  /**
   * Static nested, so records can be created without an outer instance.
   */
  public static class FamilyShareInfo {
    private String familyCode;
    private String familyName;
    private String mainUserCode;
    private String mainUserName;
    private String mainUserHeadImg;
    /**
     * Kept as a String, so a caller wanting a number must parse it, and parsing a non-numeric
     * value throws NumberFormatException.
     */
    private String deviceShareNum;

    public String getDeviceShareNum() {
      return deviceShareNum;
    }

    public String getFamilyCode() {
      return familyCode;
    }

    public String getFamilyName() {
      return familyName;
    }

    public String getMainUserCode() {
      return mainUserCode;
    }

    public String getMainUserHeadImg() {
      return mainUserHeadImg;
    }

    public String getMainUserName() {
      return mainUserName;
    }

    public void setDeviceShareNum(String deviceShareNum) {
      this.deviceShareNum = deviceShareNum;
    }

    public void setFamilyCode(String familyCode) {
      this.familyCode = familyCode;
    }

    public void setFamilyName(String familyName) {
      this.familyName = familyName;
    }

    public void setMainUserCode(String mainUserCode) {
      this.mainUserCode = mainUserCode;
    }

    public void setMainUserHeadImg(String mainUserHeadImg) {
      this.mainUserHeadImg = mainUserHeadImg;
    }

    public void setMainUserName(String mainUserName) {
      this.mainUserName = mainUserName;
    }


    @Override
    public String toString() {
      return "FamilyShareInfo{"
          + "familyCode='" + familyCode + '\''
          + ", familyName='" + familyName + '\''
          + ", mainUserCode='" + mainUserCode + '\''
          + ", mainUserName='" + mainUserName + '\''
          + ", mainUserHeadImg='" + mainUserHeadImg + '\''
          + ", deviceShareNum='" + deviceShareNum + '\''
          + '}';
    }
  }
}
