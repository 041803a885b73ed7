/*
 * Carries a room code together with group codes and device codes as three plain strings, filled
 * either through the no-argument constructor and setters or all at once through the three-argument
 * constructor; toString prints all three for logging.
 */
package cn.welnovel.lhzm.bean;

public class AddFamilyShareRoomInfo {
  private String roomCode;
  private String groupCodes;
  private String deviceCodes;

  public AddFamilyShareRoomInfo() {
  }

  public String getDeviceCodes() {
    return deviceCodes;
  }

  public String getGroupCodes() {
    return groupCodes;
  }

  public String getRoomCode() {
    return roomCode;
  }


  public void setDeviceCodes(String deviceCodes) {
    this.deviceCodes = deviceCodes;
  }


  public void setGroupCodes(String groupCodes) {
    this.groupCodes = groupCodes;
  }


  public void setRoomCode(String roomCode) {
    this.roomCode = roomCode;
  }

  @Override
  public String toString() {
    return "AddFamilyShareRoomInfo{"
        + "roomCode='" + roomCode + '\''
        + ", groupCodes='" + groupCodes + '\''
        + ", deviceCodes='" + deviceCodes + '\''
        + '}';
  }

  /**
   * Stores the three arguments as given, so null values stay null.
   */
  public AddFamilyShareRoomInfo(String roomCode, String groupCodes, String deviceCodes) {
    this.roomCode = roomCode;
    this.groupCodes = groupCodes;
    this.deviceCodes = deviceCodes;
  }
}
