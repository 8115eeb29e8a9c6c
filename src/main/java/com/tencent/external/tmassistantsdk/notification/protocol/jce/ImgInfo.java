/*
 * A JCE record for an image: a type byte at tag 0 and a data string at tag 1. Both are always
 * written and are required when read.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ImgInfo extends JceStruct
{
  public byte type = 0;
  public String data = "";

  public ImgInfo()
  {
  }

  public ImgInfo(byte type, String data)
  {
    this.type = type;
    this.data = data;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.type, 0);
    os.write(this.data, 1);
  }

  public void readFrom(JceInputStream is)
  {
    // Passing the current byte value makes read decode tag 0 as a byte.
    this.type = is.read(this.type, 0, true);
    this.data = is.readString(1, true);
  }
}
