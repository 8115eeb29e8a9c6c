/*
 * A JCE request body: a map from Integer to Integer at tag 0, the yybQua string at tag 1 and a
 * list of Long ids at tag 2. All three tags are required when read.
 */
package com.tencent.external.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetPushRequest extends JceStruct
{
  /**
   * These static sample collections are passed to read only so that JceInputStream knows the key,
   * value and element types. The static block gives each one a single zero entry.
   */
  static Map<Integer, Integer> typeMapDefault = new HashMap();
  public Map<Integer, Integer> typeMap = null;
  public String yybQua = "";
  static ArrayList<Long> idListDefault;
  public ArrayList<Long> idList = null;

  public GetPushRequest()
  {
  }

  public GetPushRequest(Map<Integer, Integer> typeMap, String yybQua, ArrayList<Long> idList)
  {
    this.typeMap = typeMap;
    this.yybQua = yybQua;
    this.idList = idList;
  }

  public void writeTo(JceOutputStream os)
  {
    os.write(this.typeMap, 0);
    os.write(this.yybQua, 1);
    os.write(this.idList, 2);
  }

  public void readFrom(JceInputStream is)
  {
    // read returns the sample's raw collection type, hence the casts to Map and ArrayList.
    this.typeMap = ((Map)is.read(typeMapDefault, 0, true));
    this.yybQua = is.readString(1, true);
    this.idList = ((ArrayList)is.read(idListDefault, 2, true));
  }

  static
  {
    typeMapDefault.put(Integer.valueOf(0), Integer.valueOf(0));
    idListDefault = new ArrayList();
    idListDefault.add(Long.valueOf(0L));
  }
}
