/*
 * Deserializes a byte array into a new instance of the given JceStruct subclass, decoding strings
 * as UTF-8.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

public class JceUtils
{
  public static JceStruct parseStruct(byte[] data, Class<? extends JceStruct> structClass)
  {
    // Null input yields null, and so does any failure in instantiation or decoding.
    if (data == null) {
      return null;
    }
    try
    {
      JceInputStream stream = new JceInputStream(data);
      stream.setServerEncoding("utf-8");
      // Needs an accessible no-argument constructor; otherwise the catch returns null.
      JceStruct struct = structClass.newInstance();
      struct.readFrom(stream);
      return struct;
    }
    catch (Throwable e)
    {
      return null;
    }
  }
}
