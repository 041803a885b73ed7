/*
 * Pairs a series code, name and icon with two device lists, one of DevicelightInfo.ResultBean
 * entries and one of scanned Telink DeviceInfo objects. Everything is set by the constructor or
 * setters and read back through getters with no checks.
 */
package cn.welnovel.lhzm.bean;

import com.telink.bluetooth.light.DeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Writing this object with Java serialization throws NotSerializableException unless the element
 * types of both lists are serializable too.
 */
public class AutoSearchSeriesInfo implements Serializable {

  private String seriesCode;
  private String seriesName;
  private String seriesIcon;
  private ArrayList<DevicelightInfo.ResultBean> returnDevicesList;
  private ArrayList<DeviceInfo> scanDevicesList;

  /**
   * Both lists are kept by reference, not copied, so later changes the caller makes to them show
   * up through the getters.
   */
  public AutoSearchSeriesInfo(String seriesCode, String seriesName, String seriesIcon,
      ArrayList<DevicelightInfo.ResultBean> returnDevicesList,
      ArrayList<DeviceInfo> scanDevicesList) {
    this.seriesCode = seriesCode;
    this.seriesName = seriesName;
    this.seriesIcon = seriesIcon;
    this.returnDevicesList = returnDevicesList;
    this.scanDevicesList = scanDevicesList;
  }

  public ArrayList<DevicelightInfo.ResultBean> getReturnDevicesList() {
    return returnDevicesList;
  }

  public ArrayList<DeviceInfo> getScanDevicesList() {
    return scanDevicesList;
  }

  public String getSeriesCode() {
    return seriesCode;
  }

  public String getSeriesIcon() {
    return seriesIcon;
  }

  public String getSeriesName() {
    return seriesName;
  }

  public void setReturnDevicesList(
      ArrayList<DevicelightInfo.ResultBean> returnDevicesList) {
    this.returnDevicesList = returnDevicesList;
  }

  public void setScanDevicesList(
      ArrayList<DeviceInfo> scanDevicesList) {
    this.scanDevicesList = scanDevicesList;
  }

  public void setSeriesCode(String seriesCode) {
    this.seriesCode = seriesCode;
  }


  public void setSeriesIcon(String seriesIcon) {
    this.seriesIcon = seriesIcon;
  }


  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

}
