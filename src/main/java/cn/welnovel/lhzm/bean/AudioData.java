/*
 * Holds one audio frame's bytes with its frame number and timestamp; only the byte array setter
 * does more than assign.
 */
package cn.welnovel.lhzm.bean;

public class AudioData {
  byte[] audioData;
  int frameNumber;
  int timeStamp;

  public byte[] getAudioData() {
    return audioData;
  }

  public int getFrameNumber() {
    return frameNumber;
  }

  public int getTimeStamp() {
    return timeStamp;
  }

  /**
   * Keeps a clone of the argument, so later writes to the caller's array do not change this frame;
   * a null argument throws NullPointerException at the clone call.
   */
  public void setAudioData(byte[] audioData) {
    this.audioData =new byte[4096];
    this.audioData = audioData.clone();
  }

  public void setFrameNumber(int frameNumber) {
    this.frameNumber = frameNumber;
  }

  public void setTimeStamp(int timeStamp) {
    this.timeStamp = timeStamp;
  }
}
