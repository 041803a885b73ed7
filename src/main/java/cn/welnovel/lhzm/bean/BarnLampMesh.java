/*
 * Describes one timed lighting entry: a mode, start and end hour and minute, brightness, colour
 * temperature and a timer id. Identity is the timer id alone, used by both equals and hashCode,
 * while ordering follows the start time of day. It travels between Android components as a
 * Parcelable, written and read field by field in one fixed order.
 */
package cn.welnovel.lhzm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

public class BarnLampMesh implements Parcelable, Comparable<BarnLampMesh> {
  private int mode;
  private int startHour;
  private int startMin;
  private int endHour;
  private int endMin;
  private int timerId;
  private int brightness;
  private int colorTemp;

  public BarnLampMesh() {
  }

  @Override
  public boolean equals(Object obj) {
    // Only timerId is compared, so two entries with different times but the same id count as
    // equal, for example in List.contains or a HashSet; each comparison also logs the other
    // entry's id.
    if (obj instanceof BarnLampMesh) {
      BarnLampMesh barnLampMesh = (BarnLampMesh) obj;
      Logger.d("equal--" + barnLampMesh.timerId);
      return this.timerId == barnLampMesh.timerId;
    }
    // For any other type, or null, this falls back to Object identity, which gives false.
    return super.equals(obj);
  }

  public int getBrightness() {
    return brightness;
  }

  public int getColorTemp() {
    return colorTemp;
  }

  public int getEndHour() {
    return endHour;
  }

  public int getEndMin() {
    return endMin;
  }

  public int getMode() {
    return mode;
  }

  public int getStartHour() {
    return startHour;
  }

  public int getStartMin() {
    return startMin;
  }

  public int getTimerId() {
    return timerId;
  }

  @Override
  public int hashCode() {
    // Returning timerId keeps hashCode consistent with equals, which also looks only at timerId.
    return timerId;
  }

  public void setBrightness(int brightness) {
    this.brightness = brightness;
  }

  public void setColorTemp(int colorTemp) {
    this.colorTemp = colorTemp;
  }

  public void setEndHour(int endHour) {
    this.endHour = endHour;
  }

  public void setEndMin(int endMin) {
    this.endMin = endMin;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setStartHour(int startHour) {
    this.startHour = startHour;
  }

  public void setStartMin(int startMin) {
    this.startMin = startMin;
  }

  public void setTimerId(int timerId) {
    this.timerId = timerId;
  }

  @Override
  public String toString() {
    return "BarnLampMesh{"
        + "mode=" + mode
        + ", startHour=" + startHour
        + ", startMin=" + startMin
        + ", endHour=" + endHour
        + ", endMin=" + endMin
        + ", timerId=" + timerId
        + ", brightness=" + brightness
        + ", colorTemp=" + colorTemp
        + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mode);
    dest.writeInt(this.startHour);
    dest.writeInt(this.startMin);
    dest.writeInt(this.endHour);
    dest.writeInt(this.endMin);
    dest.writeInt(this.timerId);
    dest.writeInt(this.brightness);
    dest.writeInt(this.colorTemp);
  }

  public BarnLampMesh(int mode, int startHour,
      int startMin, int endHour, int endMin, int timerId, int brightness, int colorTemp) {
    this.mode = mode;
    this.startHour = startHour;
    this.startMin = startMin;
    this.endHour = endHour;
    this.endMin = endMin;
    this.timerId = timerId;
    this.brightness = brightness;
    this.colorTemp = colorTemp;
  }

  /**
   * Orders by start time converted to minutes since midnight: 7:30 gives 450 and 6:45 gives 405,
   * so the result is 45 and the 7:30 entry sorts after; entries starting at the same minute
   * compare as 0 whatever their timerId.
   */
  @Override
  public int compareTo(@NonNull BarnLampMesh barnLampMesh) {
    int startMin = this.getStartHour() * 60 + this.getStartMin();
    int anotherStartMin = barnLampMesh.getStartHour() * 60 + barnLampMesh.getStartMin();
    return startMin - anotherStartMin;
  }

  /**
   * Reads the eight ints back in exactly the order writeToParcel wrote them.
   */
  protected BarnLampMesh(Parcel in) {
    this.mode = in.readInt();
    this.startHour = in.readInt();
    this.startMin = in.readInt();
    this.endHour = in.readInt();
    this.endMin = in.readInt();
    this.timerId = in.readInt();
    this.brightness = in.readInt();
    this.colorTemp = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Lets Parcel readers rebuild instances through the protected Parcel constructor and allocate
   * typed arrays.
   */
  public static final Parcelable.Creator<BarnLampMesh> CREATOR = new Parcelable.Creator<BarnLampMesh>() {

    @Override
    public BarnLampMesh createFromParcel(Parcel source) {
      return new BarnLampMesh(source);
    }

    @Override
    public BarnLampMesh[] newArray(int size) {
      return new BarnLampMesh[size];
    }


  };
}
