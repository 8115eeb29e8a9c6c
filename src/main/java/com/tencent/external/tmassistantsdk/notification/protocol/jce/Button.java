/*
 * A JCE record for a button: a label string at tag 0 and an action URL string at tag 1.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Button extends JceStruct
{
  public String content = "";
  public String actionUrl = "";

  public Button()
  {
  }

  public Button(String content, String actionUrl)
  {
    this.content = content;
    this.actionUrl = actionUrl;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.content, 0);
    os.write(this.actionUrl, 1);
  }

  public void readFrom(JceInputStream is)
  {
    // Both tags are required. readString returns the decoded text, so no fallback value is passed.
    this.content = is.readString(0, true);
    this.actionUrl = is.readString(1, true);
  }
}
