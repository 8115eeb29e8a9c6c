/*
 * A JCE record with a daily limit at tag 0, an optional list of PushMsgItem at tag 1 and an
 * optional version at tag 2. Only the limit is required when read.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushMsgCfg extends JceStruct
{
  public int dayLimit = 0;
  static ArrayList<PushMsgItem> pushMsgListDefault;
  public ArrayList<PushMsgItem> pushMsgList = null;
  public int version = 0;

  public PushMsgCfg()
  {
  }

  public PushMsgCfg(int dayLimit, ArrayList<PushMsgItem> pushMsgList, int version)
  {
    this.dayLimit = dayLimit;
    this.pushMsgList = pushMsgList;
    this.version = version;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.dayLimit, 0);
    // A null list is not written, so a reader finds tag 1 absent.
    if (null != this.pushMsgList)
      os.write(this.pushMsgList, 1);
    os.write(this.version, 2);
  }

  public void readFrom(JceInputStream is)
  {
    this.dayLimit = is.read(this.dayLimit, 0, true);
    // The sample list is built on the first readFrom rather than in a static block. It holds one
    // default PushMsgItem, only to give read the element type.
    if (null == pushMsgListDefault)
    {
      pushMsgListDefault = new ArrayList();
      PushMsgItem item = new PushMsgItem();
      pushMsgListDefault.add(item);
    }
    this.pushMsgList = ((ArrayList)is.read(pushMsgListDefault, 1, false));
    // If tag 2 is absent, version keeps its current value, which is 0 on a new object.
    this.version = is.read(this.version, 2, false);
  }
}
