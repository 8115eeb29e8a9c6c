/*
 * Holds one install statistics record as a JCE struct with twelve fields, tagged 0 through 11 in
 * declaration order. writeTo and readFrom must use the same tag for each field, and changing a tag
 * breaks the reading of data that is already encoded. Every field is read as optional, so a
 * missing tag leaves a primitive at the default it is given, which is its current value.
 */
package com.tencent.external.tmdownloader.internal.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InstalledStatLogInfo extends JceStruct {
    public long appId = 0;
    public String taskPackageName = "";
    public String taskVersioncode = "";
    public long time = 0;
    public byte type = 0;
    public long uin = 0;
    public String uintype = "";
    public String via = "";
    public String channelId = "";
    public long downloadDate = 0;
    public String extradata = "";
    public String sdkVersionInfo = "";

    public InstalledStatLogInfo() {
    }

    /**
     * Stores the arguments as given, so a null string is kept and later omitted by writeTo.
     */
    public InstalledStatLogInfo(long appId, String taskPackageName, String taskVersioncode, long time, byte type, long uin, String uintype, String via, String channelId, long downloadDate, String extradata, String sdkVersionInfo) {
        this.appId = appId;
        this.taskPackageName = taskPackageName;
        this.taskVersioncode = taskVersioncode;
        this.time = time;
        this.type = type;
        this.uin = uin;
        this.uintype = uintype;
        this.via = via;
        this.channelId = channelId;
        this.downloadDate = downloadDate;
        this.extradata = extradata;
        this.sdkVersionInfo = sdkVersionInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Primitive fields are always written, even when zero, but each string is written only
        // when non-null; a null string therefore reads back as whatever readString returns for an
        // absent tag.
        jceOutputStream.write(this.appId, 0);
        if (this.taskPackageName != null) {
            jceOutputStream.write(this.taskPackageName, 1);
        }
        if (this.taskVersioncode != null) {
            jceOutputStream.write(this.taskVersioncode, 2);
        }
        jceOutputStream.write(this.time, 3);
        jceOutputStream.write(this.type, 4);
        jceOutputStream.write(this.uin, 5);
        if (this.uintype != null) {
            jceOutputStream.write(this.uintype, 6);
        }
        if (this.via != null) {
            jceOutputStream.write(this.via, 7);
        }
        if (this.channelId != null) {
            jceOutputStream.write(this.channelId, 8);
        }
        jceOutputStream.write(this.downloadDate, 9);
        if (this.extradata != null) {
            jceOutputStream.write(this.extradata, 10);
        }
        if (this.sdkVersionInfo != null) {
            jceOutputStream.write(this.sdkVersionInfo, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each primitive passes its current value as the default, so reading into a fresh instance
        // gives 0 for an absent tag; each string is replaced by readString's result.
        this.appId = jceInputStream.read(this.appId, 0, false);
        this.taskPackageName = jceInputStream.readString(1, false);
        this.taskVersioncode = jceInputStream.readString(2, false);
        this.time = jceInputStream.read(this.time, 3, false);
        this.type = jceInputStream.read(this.type, 4, false);
        this.uin = jceInputStream.read(this.uin, 5, false);
        this.uintype = jceInputStream.readString(6, false);
        this.via = jceInputStream.readString(7, false);
        this.channelId = jceInputStream.readString(8, false);
        this.downloadDate = jceInputStream.read(this.downloadDate, 9, false);
        this.extradata = jceInputStream.readString(10, false);
        this.sdkVersionInfo = jceInputStream.readString(11, false);
    }
}
