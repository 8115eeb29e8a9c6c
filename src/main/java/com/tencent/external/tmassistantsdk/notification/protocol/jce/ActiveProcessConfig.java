/*
 * A JCE-serialisable record of six numeric scheduling settings. writeTo and readFrom use the same
 * tags, 0 to 5 in field order, so a field's tag has to match on both sides of the wire. PushConfig
 * uses the same first five tags for the same fields.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActiveProcessConfig extends JceStruct
{
  public long interval = 0L;
  public int upperTimes = 0;
  public long delayTime = 0L;
  public int startTime = 0;
  public int endTime = 0;
  public int switchStatus = 0;

  public ActiveProcessConfig()
  {
  }

  public ActiveProcessConfig(long interval, int upperTimes, long delayTime, int startTime, int endTime, int switchStatus)
  {
    this.interval = interval;
    this.upperTimes = upperTimes;
    this.delayTime = delayTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.switchStatus = switchStatus;
  }

  /**
   * Every field is written unconditionally, since primitives cannot be null.
   */
  public void writeTo(JceOutputStream paramJceOutputStream)
  {
    paramJceOutputStream.write(this.interval, 0);
    paramJceOutputStream.write(this.upperTimes, 1);
    paramJceOutputStream.write(this.delayTime, 2);
    paramJceOutputStream.write(this.startTime, 3);
    paramJceOutputStream.write(this.endTime, 4);
    paramJceOutputStream.write(this.switchStatus, 5);
  }

  public void readFrom(JceInputStream paramJceInputStream)
  {
    // Each read is marked required, so an absent tag is an error rather than falling back to the
    // default. The current field value passed in only selects the type to decode.
    this.interval = paramJceInputStream.read(this.interval, 0, true);
    this.upperTimes = paramJceInputStream.read(this.upperTimes, 1, true);
    this.delayTime = paramJceInputStream.read(this.delayTime, 2, true);
    this.startTime = paramJceInputStream.read(this.startTime, 3, true);
    this.endTime = paramJceInputStream.read(this.endTime, 4, true);
    this.switchStatus = paramJceInputStream.read(this.switchStatus, 5, true);
  }
}
