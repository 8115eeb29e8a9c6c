/*
 * A JCE record of scheduling numbers plus two lists, one of Integer and one of String, at tags 0
 * to 6. The first five fields and their tags match ActiveProcessConfig, with switchList in place
 * of its single switchStatus. Every tag is required on read.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushConfig extends JceStruct
{
  public long interval = 0L;
  public int upperTimes = 0;
  public long delayTime = 0L;
  public int startTime = 0;
  public int endTime = 0;
  /**
   * These sample lists only tell read the element types. The static block adds one zero Integer
   * here and creates romWhiteListDefault with one empty String.
   */
  static ArrayList<Integer> switchListDefault = new ArrayList();
  public ArrayList<Integer> switchList = null;
  static ArrayList<String> romWhiteListDefault;
  public ArrayList<String> romWhiteList = null;

  public PushConfig()
  {
  }

  public PushConfig(long interval, int upperTimes, long delayTime, int startTime, int endTime, ArrayList<Integer> switchList, ArrayList<String> romWhiteList)
  {
    this.interval = interval;
    this.upperTimes = upperTimes;
    this.delayTime = delayTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.switchList = switchList;
    this.romWhiteList = romWhiteList;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.interval, 0);
    os.write(this.upperTimes, 1);
    os.write(this.delayTime, 2);
    os.write(this.startTime, 3);
    os.write(this.endTime, 4);
    // The lists are written as held, and they are still null after the no-argument constructor.
    os.write(this.switchList, 5);
    os.write(this.romWhiteList, 6);
  }

  public void readFrom(JceInputStream is)
  {
    this.interval = is.read(this.interval, 0, true);
    this.upperTimes = is.read(this.upperTimes, 1, true);
    this.delayTime = is.read(this.delayTime, 2, true);
    this.startTime = is.read(this.startTime, 3, true);
    this.endTime = is.read(this.endTime, 4, true);
    // Both lists are required, so a message without tag 5 or tag 6 cannot be read into this type.
    this.switchList = ((ArrayList)is.read(switchListDefault, 5, true));
    this.romWhiteList = ((ArrayList)is.read(romWhiteListDefault, 6, true));
  }

  static
  {
    switchListDefault.add(Integer.valueOf(0));
    romWhiteListDefault = new ArrayList();
    romWhiteListDefault.add("");
  }
}
