/*
 * Carries one string flag, isMainUser, through a getter and setter; it is a String, not a boolean.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class CheckDeviceIsPurchaseInfo implements Serializable {

  private String isMainUser;

  public String getIsMainUser() {
    return isMainUser;
  }

  public void setIsMainUser(String isMainUser) {
    this.isMainUser = isMainUser;
  }
}
