/*
 * A JCE record with an id byte, two strings and a weight, in which every tag is optional. writeTo
 * leaves out null strings and readFrom tolerates any tag being absent.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ContextItem extends JceStruct
{
  public byte id = 0;
  public String title = "";
  public String context = "";
  public double weight = 0.0D;

  public ContextItem()
  {
  }

  public ContextItem(byte id, String title, String context, double weight)
  {
    this.id = id;
    this.title = title;
    this.context = context;
    this.weight = weight;
  }

  public void writeTo(JceOutputStream paramJceOutputStream)
  {
    paramJceOutputStream.write(this.id, 0);
    // A null title or context is not written, so a reader finds that tag absent instead of
    // failing.
    if (null != this.title)
      paramJceOutputStream.write(this.title, 1);
    if (null != this.context)
      paramJceOutputStream.write(this.context, 2);
    paramJceOutputStream.write(this.weight, 3);
  }

  public void readFrom(JceInputStream paramJceInputStream)
  {
    // An optional read falls back to the value passed in, so an absent tag 0 leaves id at 0 on a
    // new object, and an absent tag 3 leaves weight at 0.0.
    this.id = paramJceInputStream.read(this.id, 0, false);
    this.title = paramJceInputStream.readString(1, false);
    this.context = paramJceInputStream.readString(2, false);
    this.weight = paramJceInputStream.read(this.weight, 3, false);
  }
}
