/*
 * A JCE record for one push message, as carried in GetPushResponse.pushItemList. Tags 0 to 9 hold
 * a numeric type, id and template, two texts, a list of ImgInfo, one ImgInfo, one Button and two
 * more strings. Every tag is required on read, and the nested records are decoded through their
 * own readFrom.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushItem extends JceStruct
{
  public int type = 0;
  public long id = 0L;
  public byte pushTemplate = 0;
  public String title = "";
  public String content = "";
  /**
   * The static samples at tags 5, 6 and 7 only tell read which types to build. The list sample
   * gets its single ImgInfo in the static block.
   */
  static ArrayList<ImgInfo> iconUrlListDefault = new ArrayList();
  /**
   * Unlike the string fields, the nested fields start as null. A PushItem from the no-argument
   * constructor therefore has no icons, image or button until readFrom or the full constructor
   * sets them.
   */
  public ArrayList<ImgInfo> iconUrlList = null;
  static ImgInfo imgInfoDefault = new ImgInfo();
  public ImgInfo imgInfo = null;
  static Button buttonDefault = new Button();
  public Button button = null;
  public String actionUrl = "";
  public String detailContent = "";

  public PushItem()
  {
  }

  public PushItem(int type, long id, byte pushTemplate, String title, String content, ArrayList<ImgInfo> iconUrlList, ImgInfo imgInfo, Button button, String actionUrl, String detailContent)
  {
    this.type = type;
    this.id = id;
    this.pushTemplate = pushTemplate;
    this.title = title;
    this.content = content;
    this.iconUrlList = iconUrlList;
    this.imgInfo = imgInfo;
    this.button = button;
    this.actionUrl = actionUrl;
    this.detailContent = detailContent;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.type, 0);
    os.write(this.id, 1);
    os.write(this.pushTemplate, 2);
    os.write(this.title, 3);
    os.write(this.content, 4);
    // Tags 5 to 7 carry nested records, so their order and types have to match readFrom exactly.
    os.write(this.iconUrlList, 5);
    os.write(this.imgInfo, 6);
    os.write(this.button, 7);
    os.write(this.actionUrl, 8);
    os.write(this.detailContent, 9);
  }

  public void readFrom(JceInputStream is)
  {
    this.type = is.read(this.type, 0, true);
    this.id = is.read(this.id, 1, true);
    this.pushTemplate = is.read(this.pushTemplate, 2, true);
    this.title = is.readString(3, true);
    this.content = is.readString(4, true);
    // read returns the sample's raw type, hence the casts to ArrayList, ImgInfo and Button.
    this.iconUrlList = ((ArrayList)is.read(iconUrlListDefault, 5, true));
    this.imgInfo = ((ImgInfo)is.read(imgInfoDefault, 6, true));
    this.button = ((Button)is.read(buttonDefault, 7, true));
    this.actionUrl = is.readString(8, true);
    this.detailContent = is.readString(9, true);
  }

  static
  {
    iconUrlListDefault.add(new ImgInfo());
  }
}
