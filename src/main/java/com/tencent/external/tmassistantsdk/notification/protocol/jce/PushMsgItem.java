/*
 * A JCE record of one message kind: a type byte, ten double weight and gap values, initFlag and an
 * optional list of ContextItem, at tags 0 to 12. Only the type is required on read. Each other
 * primitive tag falls back to the field's current value, so reading into a new object leaves an
 * absent number at 0.0 and an absent initFlag at true. PushMsgCfg carries a list of these.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushMsgItem extends JceStruct
{
  public byte type = 0;
  public double weight = 0.0D;
  public double minWeight = 0.0D;
  public double maxWeight = 0.0D;
  public double timeGap = 0.0D;
  public double minGap = 0.0D;
  public double maxGap = 0.0D;
  public double clickWeight = 0.0D;
  public double cancelWeight = 0.0D;
  public double refreshWeight = 0.0D;
  public double weightReduce = 0.0D;
  /**
   * initFlag is the only field whose default is not zero, false or null, so an absent tag 11
   * leaves it true.
   */
  public boolean initFlag = true;
  static ArrayList<ContextItem> contextListDefault;
  public ArrayList<ContextItem> contextList = null;

  public PushMsgItem()
  {
  }

  public PushMsgItem(byte type, double weight, double minWeight, double maxWeight, double timeGap, double minGap, double maxGap, double clickWeight, double cancelWeight, double refreshWeight, double weightReduce, boolean initFlag, ArrayList<ContextItem> contextList)
  {
    this.type = type;
    this.weight = weight;
    this.minWeight = minWeight;
    this.maxWeight = maxWeight;
    this.timeGap = timeGap;
    this.minGap = minGap;
    this.maxGap = maxGap;
    this.clickWeight = clickWeight;
    this.cancelWeight = cancelWeight;
    this.refreshWeight = refreshWeight;
    this.weightReduce = weightReduce;
    this.initFlag = initFlag;
    this.contextList = contextList;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.type, 0);
    os.write(this.weight, 1);
    os.write(this.minWeight, 2);
    os.write(this.maxWeight, 3);
    os.write(this.timeGap, 4);
    os.write(this.minGap, 5);
    os.write(this.maxGap, 6);
    os.write(this.clickWeight, 7);
    os.write(this.cancelWeight, 8);
    os.write(this.refreshWeight, 9);
    os.write(this.weightReduce, 10);
    os.write(this.initFlag, 11);
    // contextList is the only field here that can be null, and a null list is left out of the
    // stream.
    if (null != this.contextList)
      os.write(this.contextList, 12);
  }

  public void readFrom(JceInputStream is)
  {
    // Tag 0 is the one required read, so a message without a type cannot be decoded into this
    // record.
    this.type = is.read(this.type, 0, true);
    this.weight = is.read(this.weight, 1, false);
    this.minWeight = is.read(this.minWeight, 2, false);
    this.maxWeight = is.read(this.maxWeight, 3, false);
    this.timeGap = is.read(this.timeGap, 4, false);
    this.minGap = is.read(this.minGap, 5, false);
    this.maxGap = is.read(this.maxGap, 6, false);
    this.clickWeight = is.read(this.clickWeight, 7, false);
    this.cancelWeight = is.read(this.cancelWeight, 8, false);
    this.refreshWeight = is.read(this.refreshWeight, 9, false);
    this.weightReduce = is.read(this.weightReduce, 10, false);
    this.initFlag = is.read(this.initFlag, 11, false);
    // The sample list is created on the first read and shared by all instances afterwards. Its
    // single default ContextItem only tells read the element type of tag 12.
    if (null == contextListDefault)
    {
      contextListDefault = new ArrayList();
      ContextItem item = new ContextItem();
      contextListDefault.add(item);
    }
    this.contextList = ((ArrayList)is.read(contextListDefault, 12, false));
  }
}
