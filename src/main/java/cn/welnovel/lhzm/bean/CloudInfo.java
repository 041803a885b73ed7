/*
 * Wraps one CloudVideoInfo.CloudVideo held in the field cloudInfo; the accessors use the name
 * cloudVideo, and toString prints the wrapped object's own toString.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class CloudInfo implements Serializable {
  private CloudVideoInfo.CloudVideo cloudInfo;

  public CloudVideoInfo.CloudVideo getCloudVideo() {
    return cloudInfo;
  }

  public void setCloudVideo(CloudVideoInfo.CloudVideo cloudInfo) {
    this.cloudInfo = cloudInfo;
  }

  @Override
  public String toString() {
    return "CloudInfo{"
        + "cloudInfo=" + cloudInfo
        + '}';
  }
}
