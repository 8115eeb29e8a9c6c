/*
 * A JCE response holding an int return code at tag 0 and a list of PushItem at tag 1, both
 * required when read.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetPushResponse extends JceStruct
{
  public int ret = 0;
  /**
   * Holds one default PushItem so that read knows to decode each list element as a PushItem.
   */
  static ArrayList<PushItem> pushItemListDefault = new ArrayList();
  public ArrayList<PushItem> pushItemList = null;

  public GetPushResponse()
  {
  }

  public GetPushResponse(int ret, ArrayList<PushItem> pushItemList)
  {
    this.ret = ret;
    this.pushItemList = pushItemList;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.ret, 0);
    os.write(this.pushItemList, 1);
  }

  public void readFrom(JceInputStream is)
  {
    this.ret = is.read(this.ret, 0, true);
    // The cast is needed because read hands back the raw type of the sample list.
    this.pushItemList = ((ArrayList)is.read(pushItemListDefault, 1, true));
  }

  static
  {
    pushItemListDefault.add(new PushItem());
  }
}
